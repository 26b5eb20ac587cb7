package com.dordador.goals.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordador.goals.free.activities.Dashboard;
import com.dordador.goals.free.activities.forms.NotificationWindow;
import com.dordador.goals.free.database.DatabaseCreator;
import com.dordador.goals.free.database.DatabaseInfo;
import com.dordador.goals.free.utils.AlarmHelper;
import com.dordador.goals.free.widgets.TodoListWidget;
import com.dordador.goals.free.widgets.WidgetUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

/** The home-screen widget and the reminders: the app's parts that run without the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAndRemindersTest {
	/**
	 * The application Robolectric creates for this test; every insert, alarm and shadow lookup
	 * below goes through it.
	 */
	final Application APP = RuntimeEnvironment.getApplication();

	@Test
	public void alarmPostsANotificationOrOpensThePopup() throws Exception {
		ContentValues values = new ContentValues();
		values.put("name", "Call Anna");
		// parseId reads the new row's id from the last segment of the returned URI; that id then
		// serves as the alarm's action id and, cast to int, as the notification id looked up
		// below.
		long id = ContentUris.parseId(APP.getContentResolver().insert(Consts.ACTIONS_URI, values));
		Uri action = ContentUris.withAppendedId(Consts.ACTIONS_URI, id);
		values.put("name", "Buy paint");
		// A second action fired afterwards; the first action's notification, looked up by its own
		// id, must still show the first name.
		long later = ContentUris.parseId(APP.getContentResolver().insert(Consts.ACTIONS_URI, values));

		// One call per value of the standard flag; the activity started by these calls is kept in
		// popup and later used to build NotificationWindow.
		for (boolean standard : new boolean[] { true, false }) // fire the alarm that AlarmHelper sets
			new GoalsBroadcastReceiver().onReceive(APP,
				shadowOf(AlarmHelper.getAlarmIntent(APP, id, "Call Anna", standard)).getSavedIntent());
		Intent popup = shadowOf(APP).getNextStartedActivity();
		new GoalsBroadcastReceiver().onReceive(APP,
			shadowOf(AlarmHelper.getAlarmIntent(APP, later, "Buy paint", true)).getSavedIntent());

		// tapping the older notification opens its own action through the dashboard
		Notification n = shadowOf((NotificationManager)APP.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int)id);
		assertEquals("Call Anna", shadowOf(n).getContentText().toString());
		// Sending the content intent starts its activity, whose intent then builds the Dashboard
		// on the next line.
		n.contentIntent.send();
		ActivityController<Dashboard> dashboard = Robolectric.buildActivity(Dashboard.class, shadowOf(APP).getNextStartedActivity()).setup();
		// The dashboard passes the notification on: the activity it starts carries the action's
		// own URI as data.
		assertEquals(action, shadowOf(dashboard.get()).getNextStartedActivity().getData());
		// recreate() acts like a rotation; the null check shows the action is opened once per
		// notification, not on every onCreate.
		dashboard.recreate(); // turned: the action is not opened again
		assertNull(shadowOf(dashboard.get()).getNextStartedActivity());

		NotificationWindow window = Robolectric.buildActivity(NotificationWindow.class, popup).setup().get();
		assertEquals("Call Anna", ((TextView)window.findViewById(R.id.notification_window_text_action)).getText().toString());
		// Edit must start ACTION_EDIT on the same action URI and finish the popup.
		window.findViewById(R.id.notification_window_button_edit).performClick();
		Intent edit = shadowOf(window).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(action, edit.getData());
		assertTrue(window.isFinishing());
	}


	/** The widget as the update service builds it (started by intent), applied to a view. */
	View widget(Intent start) {
		// startCommand(0, 1) passes flags 0 and start id 1 together with the given intent.
		// buildUpdate returns RemoteViews, and apply() inflates them into a real view so
		// findViewById works on the result.
		TodoListWidget.UpdateService service = Robolectric.buildService(TodoListWidget.UpdateService.class, start)
			.create().startCommand(0, 1).get();
		return service.buildUpdate(service).apply(APP, new FrameLayout(APP));
	}

	@Test
	public void updateFillsTheRowsFromTheTodoList() {
		// With three focus values inserted, the expected rows name only two and leave the third
		// row empty, so one of the three is left off the widget's list.
		int[] focuses = { Consts.FOCUS_SOON, Consts.FOCUS_LATER, Consts.FOCUS_IMMEDIATE };
		for (int focus : focuses) {
			ContentValues values = new ContentValues();
			values.put("name", "focus " + focus);
			values.put("focusId", focus);
			APP.getContentResolver().insert(Consts.ACTIONS_URI, values);
		}
		// updateWidget only starts the service; idling lets that start take effect, and the
		// started-service intent it leaves is replayed through widget().
		WidgetUpdater.updateWidget(APP); // the dashboard's refresh: no next alarm
		shadowOf(Looper.getMainLooper()).idle();
		View w = widget(shadowOf(APP).getNextStartedService());
		AlarmManager alarms = (AlarmManager)APP.getSystemService(Context.ALARM_SERVICE);
		// This refresh schedules no alarm, unlike the home-screen start further down.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertEquals(View.GONE, w.findViewById(R.id.widget_billboard_layout).getVisibility());
		int[] rows = { R.id.TextView_Act1, R.id.TextView_Act2, R.id.TextView_Act3 };
		String[] names = { "focus 3", "focus 2", "" };
		for (int i = 0; i < rows.length; i++)
			assertEquals(names[i], ((TextView)w.findViewById(rows[i])).getText().toString());

		widget(new Intent(APP, TodoListWidget.UpdateService.class)); // the home screen's update: next one after midnight
		// The next trigger, read in the default time zone, must fall in hour 0.
		assertEquals(0, new Date(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs()).getHours());
		// the system restarts a killed service with no intent
		Robolectric.buildService(TodoListWidget.UpdateService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
	}

	@Test
	public void expiredTrialShowsTheBillboard() {
		// Database 2 is recreated with a start 31 days back (31 × 86 400 000 ms), which the test
		// expects to count as an expired trial; close() releases the creator before the service
		// opens the database.
		DatabaseInfo.setDatabaseId(2, APP);
		new DatabaseCreator(APP, 2, new Date(System.currentTimeMillis() - 31 * 86400000L), false).close();
		View w = widget(new Intent(APP, TodoListWidget.UpdateService.class));
		// With the trial over, the billboard replaces the list entirely.
		assertEquals(View.VISIBLE, w.findViewById(R.id.widget_billboard_layout).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.widget_list_layout).getVisibility());
	}
}
