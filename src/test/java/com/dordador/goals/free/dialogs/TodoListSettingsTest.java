package com.dordador.goals.free.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.R;
import com.dordador.goals.free.interfaces.OnResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodoListSettingsTest {
	private AppPreferences mPrefs;
	private TodoListSettings mDialog;
	/**
	 * Collects every result code the dialog reports, so a test can check both how many arrived and
	 * which ones.
	 */
	private final List<Integer> mResults = new ArrayList<Integer>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mPrefs = new AppPreferences(activity);
		// These are the values Cancel must leave in place: events hidden, all past events, 2 past
		// days and 4 future days.
		mPrefs.SetShowCalendarEvents(false, true, 2, false, 4);
		mDialog = new TodoListSettings(activity);
		mDialog.setOnResultListener(new OnResultListener() {
			public void onResult(Object sender, int result) {
				mResults.add(result);
			}
		});
		mDialog.show();

		EditText futureDays = (EditText) mDialog.findViewById(R.id.todo_list_settings_future_events_edit_text_days);
		assertEquals("4", futureDays.getText().toString());
		// While events are hidden, the day fields start out disabled.
		assertFalse(futureDays.isEnabled());
		// Showing events enables the choices; "starting" with a day count was stored for the future.
		((CheckBox) mDialog.findViewById(R.id.todo_list_settings_show_calendar_events_checkbox)).setChecked(true);
		assertTrue(futureDays.isEnabled());
		futureDays.setText("9");
		((RadioButton) mDialog.findViewById(R.id.todo_list_settings_past_events_radiobutton_starting)).setChecked(true);
		((EditText) mDialog.findViewById(R.id.todo_list_settings_past_events_edit_text_days)).setText("x");
	}

	@Test
	public void okSavesWhatTheDialogShows() {
		mDialog.findViewById(R.id.button_ok).performClick();
		assertTrue(mPrefs.getShowEvents());
		assertFalse(mPrefs.getShowAllPastEvents());
		// The past days field holds x, which is not a number, so it is saved as 0.
		assertEquals(0, mPrefs.getPastEventsDays()); // not a number
		assertFalse(mPrefs.getShowAllFutureEvents());
		assertEquals(9, mPrefs.getFutureEventsDays());
		// OK reports exactly one result, with code 1.
		assertEquals(1, mResults.size());
		assertEquals(1, (int) mResults.get(0));
		assertFalse(mDialog.isShowing());
	}

	@Test
	public void cancelSavesNothing() {
		mDialog.findViewById(R.id.button_cancel).performClick();
		assertFalse(mPrefs.getShowEvents());
		assertTrue(mPrefs.getShowAllPastEvents());
		assertEquals(2, mPrefs.getPastEventsDays());
		assertEquals(4, mPrefs.getFutureEventsDays());
		assertTrue(mResults.isEmpty());
		assertFalse(mDialog.isShowing());
	}
}
