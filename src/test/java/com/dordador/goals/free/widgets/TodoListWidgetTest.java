package com.dordador.goals.free.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
	Application mApp = RuntimeEnvironment.getApplication();

	void action(String name, int focus) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("focusId", focus);
		mApp.getContentResolver().insert(Consts.ACTIONS_URI, values);
	}

	/** The widget as the update service builds it, applied to a view. */
	View widget(TodoListWidget.UpdateService service) {
		return service.buildUpdate(service).apply(mApp, new FrameLayout(mApp));
	}

	String row(View widget, int id) {
		return ((TextView)widget.findViewById(id)).getText().toString();
	}

	@Test
	public void updateFillsTheRowsFromTheTodoList() {
		action("Buy milk", Consts.FOCUS_SOON);
		action("Later thing", Consts.FOCUS_LATER);
		action("Call Anna", Consts.FOCUS_IMMEDIATE);

		// the dashboard's refresh: a broadcast that starts the service without a next alarm
		WidgetUpdater.updateWidget(mApp);
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(mApp).getNextStartedService();
		assertEquals(TodoListWidget.UpdateService.class.getName(), start.getComponent().getClassName());
		TodoListWidget.UpdateService service =
			Robolectric.buildService(TodoListWidget.UpdateService.class, start).create().startCommand(0, 1).get();
		AlarmManager alarms = (AlarmManager)mApp.getSystemService(Context.ALARM_SERVICE);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		View w = widget(service);
		assertEquals(View.VISIBLE, w.findViewById(R.id.widget_list_layout).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.widget_billboard_layout).getVisibility());
		assertEquals("Call Anna", row(w, R.id.TextView_Act1));
		assertEquals("Buy milk", row(w, R.id.TextView_Act2));
		assertEquals("", row(w, R.id.TextView_Act3));

		// the home screen's own update schedules the next one for just after midnight
		Robolectric.buildService(TodoListWidget.UpdateService.class, new Intent(mApp, TodoListWidget.UpdateService.class))
			.create().startCommand(0, 2);
		assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis());
	}

	@Test
	public void expiredTrialShowsTheBillboard() {
		DatabaseInfo.setDatabaseId(2, mApp);
		new DatabaseCreator(mApp, 2, new Date(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000), false).close();
		View w = widget(Robolectric.buildService(TodoListWidget.UpdateService.class).create().get());
		assertEquals(View.VISIBLE, w.findViewById(R.id.widget_billboard_layout).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.widget_list_layout).getVisibility());
	}
}
