/*
 * Sends the to-do list widget's update action as a broadcast so the widget refreshes at once,
 * marked so that its update service does not schedule another daily alarm.
 */
package com.dordador.goals.free.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.Consts;

public class WidgetUpdater 
{
	public static void updateWidget(Context context)
	{
		Log.v(Consts.TAG, "updateWidget() Sending broadcast to widget ...");
    	
	    Intent intent = new Intent(AppActions.UPDATE_WIDGET); 
    	int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, TodoListWidget.class)); 
	       	
    	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);       	
    	intent.putExtra(TodoListWidget.EXTRA_DO_NOT_REQUEST_UPDATE, true);
    	       	
    	context.sendBroadcast(intent);        	
	}
}
