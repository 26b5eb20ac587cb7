/*
 * Exercises several small screens under Robolectric: the image help pages, the by-context sort
 * picker, the About screen, the icon grid and the duration summary. Each test builds a screen,
 * drives it by clicking its views, and checks either the intent it started or the result code and
 * finishing state it leaves. The started intents are taken from the shadow's queue of started
 * activities. Screen names are checked by comparing them with DashboardTest.screen of the intent.
 */
package com.dordador.goals.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.GridView;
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
public class ScreensTest {
	/**
	 * Robolectric gives each test method a fresh application, so the content provider's rows and
	 * the latest toast start over per test.
	 */
	final Application APP = RuntimeEnvironment.getApplication();
	/**
	 * A bare, set-up Activity that acts as the caller for VisualHelpManager and
	 * SortingContextPicker, so the intents they start can be read back from its shadow.
	 */
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Returns null if the click started nothing. getNextStartedActivity removes the intent from
	 * the shadow's queue, so each call sees only the starts caused since the previous one.
	 */
	Intent click(Activity on, int id) {
		on.findViewById(id).performClick();
		return shadowOf(on).getNextStartedActivity();
	}

	@Test
	public void imageHelpShowsTheLayoutsFromTheStartingScreenOn() {
		// Help starts at index 1 of the three layouts, so the pages expected are the second and
		// third, inbox then projects, and not help_todo.
		VisualHelpManager.getInstance().startActivity(a, 1, new int[0],
			new int[] { R.layout.help_todo, R.layout.help_inbox, R.layout.help_projects });
		Intent intent = shadowOf(a).getNextStartedActivity();
		// The intent VisualHelpManager started is replayed to build ImageHelp, as the system would
		// hand it over.
		ImageHelp help = Robolectric.buildActivity(ImageHelp.class, intent).setup().get();
		ViewGroup content = (ViewGroup)help.findViewById(android.R.id.content);
		for (int title : new int[] { R.string.help_inbox_title, R.string.help_projects_title }) {
			// The content's first child is read afresh each round, because a click on a page is
			// expected to put the next layout in its place.
			ViewGroup page = (ViewGroup)content.getChildAt(0);
			assertEquals(help.getString(title), ((TextView)page.getChildAt(0)).getText().toString());
			page.performClick();
		}
		// A click on the last page finishes the help screen instead of showing another.
		assertTrue(help.isFinishing());
	}

	/** The list that SortingContextPicker opens for a choice in the by-context dialog. */
	Intent pick(int choice) {
		// getResult shows the dialog that getLatestDialog finds next, so it must run before the
		// click. The shadow's queue is consumed, so each call to pick returns only its own launch.
		new SortingContextPicker(a).getResult(3);
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	@Test
	public void byDistanceNeedsAGpsFixAndNoContextHasItsOwnList() {
		// With no last known GPS location, the distance choice opens the plain contexts list and
		// toasts that the location is unavailable.
		assertEquals(Consts.CONTEXTS_URI, pick(R.id.by_context_dialog_radio_distance).getData());
		assertEquals(APP.getString(R.string.location_unavailable), ShadowToast.getTextOfLatestToast());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// A last known GPS fix, whatever its coordinates, switches the same choice to the
		// by-distance list.
		shadowOf((LocationManager)APP.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		assertEquals(Consts.CONTEXTS_BY_DISTANCE_URI, pick(R.id.by_context_dialog_radio_distance).getData());
		Intent without = pick(R.id.by_context_dialog_radio_without);
		assertEquals(Consts.WITHOUT_CONTEXT_URI, without.getData());
		// The without-context choice has its own URI, and it resolves to the WithoutContext
		// screen.
		assertEquals("WithoutContext", DashboardTest.screen(without));
	}

	@Test
	public void aboutLeadsToAuthorsWhatsNextAndTheFullVersion() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("AboutAuthors", DashboardTest.screen(click(about, R.id.about_authors_button)));
		assertEquals("AboutWhatsNext", DashboardTest.screen(click(about, R.id.about_whatsnext_button)));
		// The full-version button opens the market link string as its data, not a screen of this
		// app.
		assertEquals(about.getString(R.string.market_link_full), click(about, R.id.about_get_full).getDataString());
	}

	@Test
	public void iconsGridAnswersTheTappedIcon() {
		IconsGrid grid = Robolectric.buildActivity(IconsGrid.class).setup().get();
		GridView view = (GridView)grid.findViewById(R.id.icons_grid);
		// The view for position 1 comes from the grid's own adapter, so its click handler is the
		// one the grid installs.
		view.getAdapter().getView(1, null, view).performClick();
		// getItemId returns a long while the result code is an int, hence the cast. The tapped
		// item's id is the answer.
		assertEquals((int)view.getAdapter().getItemId(1), shadowOf(grid).getResultCode());
		assertTrue(grid.isFinishing());
	}

	@Test
	public void durationSummaryAddsUpTheListByFocus() {
		// Pairs of focus and duration. Immediate gives DURATION_H1 plus DURATION_HH, expected as 1
		// h 30 min. Soon gives 15 min. The overall 1 h 45 min equals immediate plus soon, so the
		// later DURATION_H2 action adds to neither the next row (00 min) nor the overall.
		int[][] actions = { { Consts.FOCUS_IMMEDIATE, Consts.DURATION_H1 }, { Consts.FOCUS_IMMEDIATE, Consts.DURATION_HH },
			{ Consts.FOCUS_SOON, Consts.DURATION_15MIN }, { Consts.FOCUS_LATER, Consts.DURATION_H2 } };
		for (int[] action : actions) {
			ContentValues values = new ContentValues();
			values.put("focusId", action[0]);
			values.put("durationHours", action[1]);
			APP.getContentResolver().insert(Consts.ACTIONS_URI, values);
		}
		APP.getContentResolver().query(Consts.TODO_URI, new String[] { "a._id" }, null, null, null).close();
		DurationSummary summary = Robolectric.buildActivity(DurationSummary.class).setup().get();
		String[] expected = { "immediate", "1 h 30 min", "soon", "15 min", "next", "00 min", "overall", "1 h 45 min" };
		for (int i = 0; i < expected.length; i += 2) {
			// Each view id is looked up by its name, duration_summary_text_<label>_time. So
			// expected holds pairs of label and shown text, and the loop steps by two.
			TextView time = (TextView)summary.findViewById(APP.getResources().getIdentifier(
				"duration_summary_text_" + expected[i] + "_time", "id", APP.getPackageName()));
			assertEquals(expected[i + 1], time.getText().toString());
		}
	}
}
