package com.dordador.goals.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dordador.goals.free.activities.Dashboard;
import com.dordador.goals.free.activities.forms.NotificationWindow;
import com.dordador.goals.free.utils.AlarmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoalsBroadcastReceiverTest {
	Application mApp = RuntimeEnvironment.getApplication();

	/** Fires the alarm that AlarmHelper sets for the action. */
	void fire(long id, boolean standardNotification) {
		Intent alarm = shadowOf(AlarmHelper.getAlarmIntent(mApp, id, "Call Anna", standardNotification)).getSavedIntent();
		new GoalsBroadcastReceiver().onReceive(mApp, alarm);
	}

	@Test
	public void alarmPostsANotificationOrOpensThePopup() {
		ContentValues values = new ContentValues();
		values.put("name", "Call Anna");
		long id = ContentUris.parseId(mApp.getContentResolver().insert(Consts.ACTIONS_URI, values));

		fire(id, true);
		NotificationManager nm = (NotificationManager)mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification((int)id);
		assertEquals("Call Anna", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Dashboard.class.getName(), open.getComponent().getClassName());
		assertEquals((int)id, open.getIntExtra("actionId", 0));
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, open).setup().get();
		assertEquals(ContentUris.withAppendedId(Consts.ACTIONS_URI, id), shadowOf(dashboard).getNextStartedActivity().getData());

		fire(id, false);
		Intent popup = shadowOf(mApp).getNextStartedActivity();
		assertEquals(NotificationWindow.class.getName(), popup.getComponent().getClassName());
		NotificationWindow window = Robolectric.buildActivity(NotificationWindow.class, popup).setup().get();
		assertEquals("Call Anna", ((TextView)window.findViewById(R.id.notification_window_text_action)).getText().toString());
		window.findViewById(R.id.notification_window_button_edit).performClick();
		Intent edit = shadowOf(window).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(ContentUris.withAppendedId(Consts.ACTIONS_URI, id), edit.getData());
		assertTrue(window.isFinishing());
	}
}
