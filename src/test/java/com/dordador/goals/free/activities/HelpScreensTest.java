package com.dordador.goals.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.pickLists.SortingContextPicker;
import com.dordador.goals.free.managers.VisualHelpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

	@Test
	public void imageHelpShowsTheLayoutsFromTheStartingScreenOn() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		VisualHelpManager.getInstance().startActivity(caller, 1, new int[0],
			new int[] {R.layout.help_todo, R.layout.help_inbox, R.layout.help_projects});
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(ImageHelp.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
			.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

		ImageHelp help = Robolectric.buildActivity(ImageHelp.class, intent).setup().get();
		ViewGroup content = (ViewGroup)help.findViewById(android.R.id.content);
		assertEquals(help.getString(R.string.help_inbox_title), ((TextView)((ViewGroup)content.getChildAt(0)).getChildAt(0)).getText().toString());
		content.getChildAt(0).performClick();
		assertEquals(help.getString(R.string.help_projects_title), ((TextView)((ViewGroup)content.getChildAt(0)).getChildAt(0)).getText().toString());
		content.getChildAt(0).performClick();
		assertTrue(help.isFinishing());
	}

	/** Picks option radioId in the by-context dialog and returns the intent started for result 3. */
	private Intent pickContext(Activity activity, int radioId) {
		new SortingContextPicker(activity).getResult(3);
		((RadioButton)ShadowDialog.getLatestDialog().findViewById(radioId)).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		return started.intent;
	}

	@Test
	public void byContextDialogChoicesStartTheirLists() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		Intent byName = pickContext(activity, R.id.by_context_dialog_radio_name);
		assertEquals(Intent.ACTION_PICK, byName.getAction());
		assertEquals(Consts.CONTEXTS_URI, byName.getData());

		Intent byContact = pickContext(activity, R.id.by_context_dialog_radio_contact);
		assertEquals(Consts.ASSIGNED_CONTACTS_URI, byContact.getData());

		Intent without = pickContext(activity, R.id.by_context_dialog_radio_without);
		assertEquals("android.intent.action.ecl.WITHOUT_CONTEXT", without.getAction());
		assertEquals(Consts.WITHOUT_CONTEXT_URI, without.getData());

		// by distance: without a GPS fix the plain list opens with a toast, with one the sorted list
		assertEquals(Consts.CONTEXTS_URI, pickContext(activity, R.id.by_context_dialog_radio_distance).getData());
		assertNotNull(ShadowToast.getLatestToast());
		LocationManager lm = (LocationManager)activity.getSystemService(Activity.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.2);
		fix.setLongitude(16.37);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		assertEquals(Consts.CONTEXTS_BY_DISTANCE_URI, pickContext(activity, R.id.by_context_dialog_radio_distance).getData());
	}
}
