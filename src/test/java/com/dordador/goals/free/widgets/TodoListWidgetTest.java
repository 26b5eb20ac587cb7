package com.dordador.goals.free.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.database.DatabaseCreator;
import com.dordador.goals.free.database.DatabaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TodoListWidgetTest {
	final Application APP = RuntimeEnvironment.getApplication();

	/** The widget as the update service builds it (started by intent), applied to a view. */
	View widget(Intent start) {
		TodoListWidget.UpdateService service = Robolectric.buildService(TodoListWidget.UpdateService.class, start)
			.create().startCommand(0, 1).get();
		return service.buildUpdate(service).apply(APP, new FrameLayout(APP));
	}

	@Test
	public void updateFillsTheRowsFromTheTodoList() {
		int[] focuses = { Consts.FOCUS_SOON, Consts.FOCUS_LATER, Consts.FOCUS_IMMEDIATE };
		for (int focus : focuses) {
			ContentValues values = new ContentValues();
			values.put("name", "focus " + focus);
			values.put("focusId", focus);
			APP.getContentResolver().insert(Consts.ACTIONS_URI, values);
		}
		WidgetUpdater.updateWidget(APP); // the dashboard's refresh: no next alarm
		shadowOf(Looper.getMainLooper()).idle();
		View w = widget(shadowOf(APP).getNextStartedService());
		AlarmManager alarms = (AlarmManager)APP.getSystemService(Context.ALARM_SERVICE);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertEquals(View.GONE, w.findViewById(R.id.widget_billboard_layout).getVisibility());
		int[] rows = { R.id.TextView_Act1, R.id.TextView_Act2, R.id.TextView_Act3 };
		String[] names = { "focus 3", "focus 2", "" };
		for (int i = 0; i < rows.length; i++)
			assertEquals(names[i], ((TextView)w.findViewById(rows[i])).getText().toString());

		widget(new Intent(APP, TodoListWidget.UpdateService.class)); // the home screen's update: next one after midnight
		assertEquals(0, new Date(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs()).getHours());
	}

	@Test
	public void expiredTrialShowsTheBillboard() {
		DatabaseInfo.setDatabaseId(2, APP);
		new DatabaseCreator(APP, 2, new Date(System.currentTimeMillis() - 31 * 86400000L), false).close();
		View w = widget(new Intent(APP, TodoListWidget.UpdateService.class));
		assertEquals(View.VISIBLE, w.findViewById(R.id.widget_billboard_layout).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.widget_list_layout).getVisibility());
	}
}
