package com.dordador.goals.free.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.Dashboard;
import com.dordador.goals.free.database.ExpirationHelper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class TodoListWidget extends AppWidgetProvider {
	
	public static final String  EXTRA_DO_NOT_REQUEST_UPDATE 	= "doNotRequestUpdate";
	
	protected Intent mIntent; 
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The intent is kept because onUpdate, reached either directly or through super.onReceive,
		// reads its extra.
		mIntent = intent;
		
		if (AppActions.UPDATE_WIDGET.equals(intent.getAction()))
		{
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			// The ids are null because the service updates every instance through the
			// ComponentName.
			onUpdate(context, mgr, null);
		}
		else
		{
			super.onReceive(context, intent);
		}		
	}	
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) 
	{
		Log.v(Consts.TAG, "Updating...");
		
		Intent serviceIntent = new Intent(context, UpdateService.class);
		// Refreshes sent by WidgetUpdater carry this flag so they do not schedule another midnight
		// alarm.
		if (mIntent.hasExtra(EXTRA_DO_NOT_REQUEST_UPDATE))
			serviceIntent.putExtra(EXTRA_DO_NOT_REQUEST_UPDATE, true);
		context.startService(serviceIntent);
	}	
	
	public static class UpdateService extends Service
	{
		/**
		 * Column order matters: getTodoList reads the name at index 1 and drawable ids at indexes
		 * 2 and 3.
		 */
		final String []	projection				= 
			{   "a._id",
			    "e.name",
			    "du.resourceId16",
			    "fi.resourceId16"
			};

		
		@Override
		public void onStart(Intent intent, int startId) 
		{
			RemoteViews updateViews = buildUpdate(this);
			
			// Push update for this widget to the home screen
			ComponentName thisWidget = new ComponentName(this, TodoListWidget.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			manager.updateAppWidget(thisWidget, updateViews);
	
			// The alarm intent built in requestNextUpdate lacks the flag, so each alarm run
			// schedules the next one, forming a daily chain. A restart by the system brings no
			// intent, and then the next update is requested too.
			if (intent == null || !intent.hasExtra(EXTRA_DO_NOT_REQUEST_UPDATE))
				requestNextUpdate();
			// The update is done, so the service stops until the next one starts it.
			stopSelf(startId);
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}	
		
		public RemoteViews buildUpdate(Context context) 
		{
			RemoteViews	updateViews = new RemoteViews(context.getPackageName(), R.layout.todo_list_widget);
			ExpirationHelper expHelper = new ExpirationHelper(context);
			
			if (expHelper.demoExpired())
			{
				updateViews.setViewVisibility(R.id.widget_billboard_layout, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget_list_layout, View.GONE);
				
				assignBillboardIntent(context, updateViews);
			}
			else
			{
				updateViews.setViewVisibility(R.id.widget_billboard_layout, View.GONE);
				updateViews.setViewVisibility(R.id.widget_list_layout, View.VISIBLE);
				
				getTodoList(context, updateViews);
			}
			
			return updateViews;
		}
		
		protected void getTodoList(Context context, RemoteViews updateViews)
		{
			Intent	intent;
			PendingIntent pi;
			int actionIdx;
			int rImageView1, rTextView, rImageView2;
			Field f;
			Cursor c = context.getContentResolver().query(Consts.TODO_URI, projection, null, null, 
					"fi.sortOrder1 desc,t.deadlineDate asc,e3.name asc,e2.name asc");
			
			c.moveToFirst();
			
			intent = new Intent(this, Dashboard.class);
			intent.putExtra(Consts.EXTRA_SHOW_TODO_LIST, true);  	// show TODO List activity, not Goals List
			pi = PendingIntent.getActivity(context, 0 /* no requestCode! */, intent, 0 /* no flags! */);
			
			// There are six fixed rows whose view ids are looked up by name (ImageView1_Act1 and
			// so on). Rows beyond the cursor's end are blanked so entries from a previous update
			// do not remain.
			for (actionIdx = 1; actionIdx <= 6; actionIdx++)
			{				
				try
				{
					f = R.id.class.getField("ImageView1_Act" + actionIdx);
					rImageView1 = f.getInt(null);
					
					f = R.id.class.getField("TextView_Act" + actionIdx);
					rTextView = f.getInt(null);
					
					f = R.id.class.getField("ImageView2_Act" + actionIdx);
					rImageView2 = f.getInt(null);	
					
					updateViews.setOnClickPendingIntent(rImageView1, pi);
					updateViews.setOnClickPendingIntent(rTextView, pi);
					updateViews.setOnClickPendingIntent(rImageView2, pi);

	   				if (c.isAfterLast())
	   				{
	   					updateViews.setImageViewResource(rImageView1, R.drawable.empty_16);
	   					updateViews.setTextViewText(rTextView, "");
	   					updateViews.setImageViewResource(rImageView2, R.drawable.empty_16); 
	   				}
	   				else
	   				{
						updateViews.setImageViewResource(rImageView1, c.getInt(2));
						updateViews.setTextViewText(rTextView, c.getString(1));	   				
						updateViews.setImageViewResource(rImageView2, c.getInt(3));
	   				}
				}
				catch (Exception e)
				{
					// a row whose views can't be resolved is skipped
					e.printStackTrace();
				}
				
				// This runs even after an exception, so a failed row also skips its cursor record.
				// Past the end the cursor simply stays after last.
				c.moveToNext();
			}
			
			c.close();
			
			return;
		}
		
		protected void requestNextUpdate()
		{
			Intent 			intent;
			PendingIntent	pi;
			Date			alarmDate;
			AlarmManager	am;
			
			// ------ create intentToBeBroadcasted (Intent holds broadcasted intent) ------
			intent = new Intent(AppActions.UPDATE_ALL);
			// setClass makes the intent explicit to UpdateService; the action string is only a
			// label.
			intent.setClass(this, UpdateService.class);
			// With no flags the same PendingIntent is reused, so am.set replaces any earlier
			// update alarm instead of adding one.
			pi = PendingIntent.getService(this, 0 /* requestCode or no requestCode */, intent, 0);
			
			// ------ set next alarm date ------	
			alarmDate = getAlarmDate();
		    
		    // get the AlarmManager service
			am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			
			Date d = new Date();
			Log.v(Consts.TAG, "UpdateService: Requesting update at " + alarmDate.toLocaleString() + " (current date is: " + d.toLocaleString() + ")");
			
			// set the AlarmManager off
			am.set(AlarmManager.RTC_WAKEUP, alarmDate.getTime(), pi);
		}
		
		/**
		 * This returns 00:01 of the next day, keeping the current seconds. For example, 14:30 on
		 * the 5th gives 00:01 on the 6th.
		 */
		protected Date getAlarmDate()
		{
			Date 	alarmDate;				// date/time when alarm will light	
			Date 	currentDate;			// today		
			Calendar calNextDate;			// calendar object initialized to alarmDate and used for manipulation
			
			// ------ set next alarm date ------
			calNextDate = Calendar.getInstance();	// get calendar of type appropriate for current locale
			// Both names refer to one Date, so setTime changes currentDate too; currentDate is not
			// read afterwards.
			alarmDate = currentDate = new Date();	// set brand new alarmDate to today's date/time
			
			alarmDate.setTime(currentDate.getTime() + 24 * 60 * 60 * 1000);  // add 24 hours to alarmDate
			calNextDate.setTime(alarmDate); // set calNextDate to values of alarmDate (calendar object and date object know each other ...)
			calNextDate.set(Calendar.HOUR_OF_DAY, 0);	// set calendar's hours to zero
			calNextDate.set(Calendar.MINUTE, 1);		// set calendar's minutes to 1
			alarmDate = calNextDate.getTime();	// get next alarm date back from calendar
			
			return alarmDate;
		}
		
		protected void assignBillboardIntent(Context context, RemoteViews updateViews)
		{
			Intent 			intent;
			PendingIntent	pi;
			
			intent = new Intent(Intent.ACTION_VIEW);
		  	intent.setData(Uri.parse(getResources().getString(R.string.market_link_full)));
		  	pi = PendingIntent.getActivity(context, 0 /* no requestCode */, intent, 0 /* no flags */);
		  	
		  	updateViews.setOnClickPendingIntent(R.id.widget_billboard_layout, pi);
		}
	}
}
