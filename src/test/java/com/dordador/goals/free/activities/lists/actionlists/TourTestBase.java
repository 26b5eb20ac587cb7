/*
 * Shared fixture for the action list tests: it switches screens to the guided tour database before
 * each test. It also gives helpers that open a screen only if its intent resolves to the expected
 * class, read a list's rows, lay out a row for view checks and wait for background work.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.dordador.goals.free.activities.Screens;
import com.dordador.goals.free.activities.base.SimpleList;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The guided tour database and helpers for the action list tests.
 */
public abstract class TourTestBase {
	/**
	 * Action names of the tour database that several tests check against.
	 */
	static final String BOOK = "Book the flights", WRITE = "Write the home page text", CHOOSE = "Choose a hosting company",
			REVIEW = "Review the design with Anna", DENTIST = "Call the dentist", BIKE = "Idea: a new bike";
	Application mApp;
	ContentResolver mResolver;

	/**
	 * Runs before each test, so mResolver and the guided tour are ready before any screen opens.
	 */
	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mResolver = mApp.getContentResolver();
		Screens.useGuidedTour();
	}

	long id(Uri uri, String name) {
		// Returns the _id of the first row whose name matches exactly.
		Cursor c = mResolver.query(uri, new String[] { "e._id" }, "e.name=?", new String[] { name }, null);
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}

	/** Starts the screen the way its callers do: the manifest must resolve the intent to it. */
	<T extends Activity> T open(Class<T> screen, Intent intent) {
		// The intent is copied before starting, and the class check fails with the intent's text
		// as the message.
		Activity activity = Screens.start(new Intent(intent));
		assertEquals(intent.toString(), screen, activity.getClass());
		return screen.cast(activity);
	}

	/**
	 * Reads column 1 of each adapter row; with sorted set, the order becomes alphabetical rather
	 * than the screen's own.
	 */
	static List<String> names(SimpleList list, boolean sorted) {
		ListAdapter adapter = list.getListView().getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((Cursor) adapter.getItem(i)).getString(1));
		if (sorted)
			Collections.sort(names);
		return names;
	}

	static View row(SimpleList list, int position) {
		// The list is measured and laid out at 480 by 800 so that it creates child views; only
		// rows that fit are returned.
		list.getListView().measure(480, 800);
		list.getListView().layout(0, 0, 480, 800);
		return list.getListView().getChildAt(position);
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 250 times, 20 ms apart, about five seconds, idling the main looper each time
		// so posted results arrive; the final assertion fails if the condition never becomes true.
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

}
