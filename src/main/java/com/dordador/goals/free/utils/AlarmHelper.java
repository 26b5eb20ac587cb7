package com.dordador.goals.free.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.GoalsBroadcastReceiver;
import com.dordador.goals.free.types.ECLDate;
import com.dordador.goals.free.types.ECLTime;

import java.util.Calendar;

public class AlarmHelper 
{
	/** 
	 * Get pending intent to set or cancel alarm.<br/> 
	 * The action's uri is used as intent data, so each action gets its own pending intent.<br/> 	
	 * For a popup window (<i>standardNotification == false</i>) the "popupWindow" extra is added.
	 * 
	 * @param context - Context
	 * @param actionId - ID of the action.
	 * @param actionName - User defined name of the action.
	 * @param standardNotification - Boolean type that specifies if this is a notification or a popup window.
	 */
	public static PendingIntent getAlarmIntent(
			Context	context,
			long	actionId,
			String	actionName,
			boolean	standardNotification)
	{
		Intent alarmIntent = new Intent(context, GoalsBroadcastReceiver.class);
		// The uri makes each action's intent distinct under Intent.filterEquals, which ignores
		// extras. Without it, every action would share one PendingIntent, and setting one alarm
		// would replace another.
		alarmIntent.setData(ContentUris.withAppendedId(Consts.NOTIFICATION_URI, actionId));
		alarmIntent.putExtra(Consts.EXTRA_ACTION_ID, actionId);
		alarmIntent.putExtra(Consts.EXTRA_ACTION_NAME, actionName);
		if (!standardNotification)
			alarmIntent.putExtra(Consts.EXTRA_POPUP_WINDOW, true);

		// FLAG_CANCEL_CURRENT drops any existing PendingIntent for the same uri so the new extras
		// take effect.
		return PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);		
	}

	/** 
	 * Sets an alarm using the AlarmManager service, to trigger a notification or popup window.
	 */
	public static void setAlarm(
			Context	context,
			long	actionId,
			String	actionName,
			ECLDate	popupDate,
			ECLTime	popupTime,
			boolean	standardNotification)
	{
		Calendar cal = Calendar.getInstance();
		// Calendar.set expects a zero-based month; getMonth() is passed unchanged. Seconds and
		// milliseconds keep the current time's values.
		cal.set(popupDate.getYear(), popupDate.getMonth(), popupDate.getDay(), 
				popupTime.getHour(), popupTime.getMinute());
		long alarmTime = cal.getTimeInMillis();

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = getAlarmIntent(context, actionId, actionName, standardNotification);

		// RTC_WAKEUP uses wall-clock time and wakes the device. A time already past fires at once.
		am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
	}

	/** 
	 * Removes a previously set alarm.
	 * 
	 * @param context
	 * @param actionId - ID of the action.
	 * @param actionName - User defined name of the action.
	 * @param alarmType - Type of the alarm to be canceled; 1 means a standard notification.
	 */
	public static void removeAlarm(
			Context	context,
			long	actionId,
			String	actionName,
			int		alarmType)
	{
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Extras do not affect matching, so the action's uri alone decides which alarm is
		// cancelled.
		am.cancel(getAlarmIntent(context, actionId, actionName, (alarmType == 1)));
	}
}
