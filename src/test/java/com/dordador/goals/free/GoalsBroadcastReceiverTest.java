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
import android.net.Uri;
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
	final Application APP = RuntimeEnvironment.getApplication();

	@Test
	public void alarmPostsANotificationOrOpensThePopup() {
		ContentValues values = new ContentValues();
		values.put("name", "Call Anna");
		long id = ContentUris.parseId(APP.getContentResolver().insert(Consts.ACTIONS_URI, values));
		Uri action = ContentUris.withAppendedId(Consts.ACTIONS_URI, id);

		for (boolean standard : new boolean[] { true, false }) // fire the alarm that AlarmHelper sets
			new GoalsBroadcastReceiver().onReceive(APP,
				shadowOf(AlarmHelper.getAlarmIntent(APP, id, "Call Anna", standard)).getSavedIntent());

		Notification n = shadowOf((NotificationManager)APP.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int)id);
		assertEquals("Call Anna", shadowOf(n).getContentText().toString());
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		assertEquals(action, shadowOf(dashboard).getNextStartedActivity().getData());

		Intent popup = shadowOf(APP).getNextStartedActivity();
		NotificationWindow window = Robolectric.buildActivity(NotificationWindow.class, popup).setup().get();
		assertEquals("Call Anna", ((TextView)window.findViewById(R.id.notification_window_text_action)).getText().toString());
		window.findViewById(R.id.notification_window_button_edit).performClick();
		Intent edit = shadowOf(window).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(action, edit.getData());
		assertTrue(window.isFinishing());
	}
}
