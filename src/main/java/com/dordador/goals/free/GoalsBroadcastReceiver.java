package com.dordador.goals.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordador.goals.free.activities.Dashboard;
import com.dordador.goals.free.activities.forms.NotificationWindow;

/**
 * Alarm receiver that either posts a notification or opens a window for the action.
 */
public class GoalsBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent must carry extras; a missing "actionId" reads as 0.
		// AlarmHelper puts the id as a long.
		int actionId = (int)intent.getExtras().getLong(Consts.EXTRA_ACTION_ID);
		// Only the presence of "popupWindow" matters, not its value.
		if (!intent.hasExtra(Consts.EXTRA_POPUP_WINDOW)) {
			CharSequence text = context.getResources().getString(R.string.app_name);
			CharSequence contentTitle = text;
			CharSequence contentText = intent.getExtras().getString(Consts.EXTRA_ACTION_NAME);
			Notification notification = new Notification(R.drawable.goals_logo_icon_32, text,
					System.currentTimeMillis());

			notification.defaults = Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;

			Intent notificationIntent = new Intent(context, Dashboard.class);
			notificationIntent.putExtra(Consts.EXTRA_ACTION_ID, actionId);

			// One PendingIntent per action (request code = action id); a later alert for the same
			// action replaces it.
			PendingIntent contentIntent = PendingIntent.getActivity(context, actionId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			// The notification id used below is the action id, so a later alert for the same
			// action replaces the earlier one.
			// setLatestEventInfo is gone from the current API; the builder sets the same fields.
			notification = new Notification.Builder(context).setSmallIcon(notification.icon)
					.setTicker(text).setWhen(notification.when).setDefaults(notification.defaults)
					.setContentTitle(contentTitle).setContentText(contentText)
					.setContentIntent(contentIntent).build();

			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(actionId, notification);
		} else {
			Intent myIntent = new Intent(context, NotificationWindow.class);
			myIntent.putExtra(Consts.EXTRA_ACTION_ID, actionId);
			// Required when starting an activity from a receiver context, which has no task of its
			// own.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myIntent);
		}
	}
}
