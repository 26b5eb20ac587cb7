/*
 * Runs the goals content provider directly through the resolver, without screens. It covers
 * reference tables, trials and licences per database, inserts, updates and deletes that must keep
 * linked rows in step, and the selection of every list. It also checks the jobs the provider runs
 * on request, such as refresh, activation, repeating and auto next action. useDatabase switches
 * databases as the app does, value and names read single values or sorted names, and day builds
 * dates in ECLDate's string form relative to today.
 */
package com.dordador.goals.free.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.types.ECLDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoalsProviderTest {
	/**
	 * One day in milliseconds, 86,400,000.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;
	Context mContext;
	ContentResolver mResolver;

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
		mResolver = mContext.getContentResolver();
	}

	/** Opens database id (the guided tour for 0) as the Dashboard's spinner does. */
	void useDatabase(int id) {
		DatabaseInfo.setDatabaseId(id, mContext);
		// The provider learns of the switch through this query, whose projection carries the id.
		mResolver.query(Consts.DATABASE_ID_CHANGED_URI, new String[] { "" + id }, null, null, null).close();
	}

	long value(Uri uri, String column, String selection, String... args) {
		// A null column leaves the projection to the provider; the assertion names the URI when no
		// row comes back.
		Cursor c = mResolver.query(uri, column == null ? null : new String[] { column }, selection, args, null);
		assertTrue(uri.toString(), c.moveToFirst());
		long v = c.getLong(0);
		c.close();
		return v;
	}

	long idOf(Uri uri, String name) {
		return value(uri, "e._id", "e.name=?", name);
	}

	static List<String> names(Cursor c) {
		List<String> names = new ArrayList<String>();
		// Reads the name column by name, then sorts, so list order never matters.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			names.add(c.getString(c.getColumnIndexOrThrow("name")));
		Collections.sort(names);
		return names;
	}

	List<String> names(Uri uri) {
		Cursor c = mResolver.query(uri, new String[] { "e._id", "e.name" }, null, null, null);
		List<String> names = names(c);
		c.close();
		return names;
	}

	static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		// Today plus offset days in ECLDate's integer string form; day(0) is today.
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return ECLDate.toStringInt(calendar.getTime());
	}

	void update(Uri uri, String name, Object value) {
		ContentValues values = new ContentValues();
		// The value is stored as a string, and exactly one row must change.
		values.put(name, value.toString());
		assertEquals(1, mResolver.update(uri, values, null, null));
	}

	@Test
	public void newDatabaseHasReferenceRowsAndATrialThatExpires() {
		// Each reference table has a fixed row count, and no row may have a zero icon resource.
		Object[][] tables = { { Consts.ACTION_STATUSES_URI, 5 }, { Consts.FOCUSES_URI, 4 }, { Consts.DURATIONS_URI, 9 },
				{ Consts.ICONS_URI, 12 }, { Consts.PROJECT_STATUSES_URI, 5 }, { Consts.PROJECT_STATUSES_AI_URI, 2 },
				{ Consts.PROJ_CAT_STATUSES_URI, 2 } };
		for (Object[] t : tables) {
			assertEquals(t[0].toString(), (long) (Integer) t[1], value((Uri) t[0], "count(*)", null));
			assertEquals(0, value((Uri) t[0], "count(*)", "resourceId16=0 or resourceId32=0"));
		}
		assertEquals(Consts.FOCUS_LATER_SORTORDER1, value(Consts.FOCUSES_URI, "sortOrder1", "_id=4"));
		assertEquals(60, value(Consts.DURATIONS_URI, "valueInMinutes", "_id=" + Consts.DURATION_H1));
		assertEquals(Arrays.asList("Inbox"), names(ContentUris.withAppendedId(Consts.PROJECTS_URI, Consts.INBOX_PROJECT_ID)));
		assertEquals(Arrays.asList("Inbox"), names(Consts.PROJECT_CATS_WITH_INBOX_URI));
		// The inbox category only shows through PROJECT_CATS_WITH_INBOX_URI; the plain category
		// list counts 0.
		assertEquals(0, value(Consts.PROJECT_CATS_URI, "count(*)", null));
		long created = value(Consts.GET_DB_CREATION_DATE_URI, null, null);
		// A new database dates itself within one minute of now.
		assertTrue(Math.abs(created - System.currentTimeMillis()) < 60000);
		assertFalse(new ExpirationHelper(mContext).demoExpired());

		// A database created 31 days ago without a licence counts as expired.
		new DatabaseCreator(mContext, 1, new Date(System.currentTimeMillis() - 31 * DAY), false).close();
		useDatabase(1);
		assertTrue(new ExpirationHelper(mContext).demoExpired());
	}

	@Test
	public void switchingDatabaseKeepsCreationDateAndLicence() {
		Date created = new Date(System.currentTimeMillis() - 5 * DAY);
		new DatabaseCreator(mContext, 1, created, true).close();
		useDatabase(1);
		useDatabase(0);
		assertEquals(created.getTime(), value(Consts.GET_DB_CREATION_DATE_URI, null, null));
		// After switching to database 1 and back to 0, the creation date and licence value of
		// database 1 are still read, so the values come from stored data rather than the first
		// database opened.
		assertEquals(2, value(Consts.GET_LICENSED_URI, null, null));
		assertFalse(new ExpirationHelper(mContext).demoExpired());
		assertTrue(mContext.getDatabasePath(DatabaseCreator.DATABASE_NAME + 0).exists());
	}

	@Test
	public void recordsKeepEntryInStep() {
		// Each kind is a base URI, its table alias, a column to update and the value to store.
		Object[][] kinds = { { Consts.ACTIONS_URI, "t", "focusId", 3 }, { Consts.PROJECTS_URI, "p", "status", 2 },
				{ Consts.PROJECT_CATS_URI, "pc", "status", 2 }, { Consts.CONTEXTS_URI, "c", "lat", 5 } };
		for (Object[] k : kinds) {
			Uri base = (Uri) k[0];
			String column = (String) k[2];
			ContentValues values = new ContentValues();
			values.put("name", "New " + column);
			// A key that is not a column is included, and the insert must still return an id.
			values.put("unknownKey", 1);
			long id = ContentUris.parseId(mResolver.insert(base, values));
			// For every kind, ACTIONS_GETID_URI reports the id just inserted.
			assertEquals(id, value(Consts.ACTIONS_GETID_URI, null, null));
			Uri item = ContentUris.withAppendedId(base, id);
			assertEquals(Arrays.asList("New " + column), names(item));

			values = new ContentValues();
			values.put("name", "Renamed");
			values.put(column, (Integer) k[3]);
			assertEquals(1, mResolver.update(item, values, null, null));
			Cursor c = mResolver.query(item, new String[] { "e.name", k[1] + "." + column }, null, null, null);
			c.moveToFirst();
			assertEquals("Renamed", c.getString(0));
			assertEquals((int) (Integer) k[3], c.getInt(1));
			c.close();

			// Only actions get a context link and a contact link, so the delete below must also
			// remove them; for other kinds, the link counts at 778 and 779 are trivially zero.
			if (base == Consts.ACTIONS_URI) {
				values = new ContentValues();
				values.put("_id", id);
				values.put("contextId", 3);
				mResolver.insert(Consts.CONTEXTS_OF_TASK_URI, values);
				values = new ContentValues();
				values.put("_id", "7");
				mResolver.insert(ContentUris.withAppendedId(Consts.ACTION_CONTACTS_URI, id), values);
			}
			assertEquals(1, mResolver.delete(item, null, null));
			assertEquals(0, value(base, "count(*)", "e._id=" + id));
			assertEquals(0, value(Consts.CONTEXTS_OF_TASK_URI, "count(*)", "_id=" + id));
			assertEquals(0, value(Consts.CONTACTS_URI, "count(*)", "actionId=" + id));
		}
		// After the four inserts and deletes, ACTIONS_GETID_URI reads 2.
		assertEquals(2, value(Consts.ACTIONS_GETID_URI, null, null));
	}

	@Test
	public void eachListSelectsItsRule() {
		useDatabase(0);
		long computer = idOf(Consts.CONTEXTS_URI, "Computer");
		long website = idOf(Consts.PROJECTS_URI, "Launch the website");
		String write = "Write the home page text", choose = "Choose a hosting company", book = "Book the flights";
		// Each row is a list URI followed by the names it must select, in sorted order.
		Object[][] lists = {
				{ Consts.INBOX_URI, "Call the dentist", "Idea: a new bike" },
				{ Consts.TODO_URI, book, "Call the dentist", choose, "Idea: a new bike", "Sort the tools", "Water the plants", write },
				{ Consts.REFOCUS_LIST_URI, book, "Call the dentist", choose, "Idea: a new bike", "Renew the passports",
						"Sort the tools", "Water the plants", write },
				{ Consts.NEXT_ACTIONS_URI, book, write },
				{ Consts.WAITING_FOR_URI, "Review the design with Anna" },
				{ Consts.SOMEDAY_MAYBE_URI, "Read a good novel" },
				{ Consts.WITHOUT_CONTEXT_URI, "Idea: a new bike" },
				{ ContentUris.withAppendedId(Consts.BY_CONTEXT_URI, computer), book, choose, write },
				{ ContentUris.withAppendedId(Consts.BY_CONTACT_URI, 1), "Review the design with Anna" },
				{ ContentUris.withAppendedId(Consts.ACTIONS_OF_PROJECT_URI, website), choose, "Review the design with Anna", write },
				{ Consts.SOMEDAY_PROJECTS_URI, "Learn Spanish" },
				{ Consts.STALLED_PROJECTS_URI, "Learn Spanish", "Tidy the garage" },
				{ Consts.REFOCUS_PROJECTS_URI, "Launch the website", "Plan the holiday", "Tidy the garage" } };
		for (Object[] list : lists) {
			List<String> expected = new ArrayList<String>();
			for (int i = 1; i < list.length; i++)
				expected.add((String) list[i]);
			assertEquals(list[0].toString(), expected, names((Uri) list[0]));
		}
		assertEquals(12, names(Consts.ACTIONS_URI).size());
		assertEquals(8, value(Consts.PREPARE_CANDIDATE_LIST_URI, null, null));
		// Inbox clean-up removes one action, leaving only the bike.
		assertEquals(1, value(Consts.CLEAN_UP_INBOX_URI, null, null)); // the dentist has a context
		assertEquals(Arrays.asList("Idea: a new bike"), names(Consts.INBOX_URI));
	}

	@Test
	public void changedRowStaysOnRequeryAndLeavesOnRefresh() {
		useDatabase(0);
		Cursor list = mResolver.query(Consts.NEXT_ACTIONS_URI, new String[] { "t._id", "e.name" }, null, null, "e.name");
		assertEquals(2, list.getCount());
		update(ContentUris.withAppendedId(Consts.ACTIONS_URI, idOf(Consts.SEARCH_ACTIONS_URI, "Book the flights")), "status",
				Consts.ACTION_STATUS_DONE);
		// Requery keeps the done action, so the list holds its membership until refreshed.
		list.requery();
		assertEquals(2, list.getCount());
		// Refresh reruns the selection, so the next requery drops the done action.
		mResolver.query(Consts.REFRESH_NEXT_ACTIONS_URI, null, null, null, null).close();
		list.requery();
		assertEquals(Arrays.asList("Write the home page text"), names(list));
		list.close();
	}

	@Test
	public void activateProjectsWhoseDateHasCome() {
		// Each row is a URI, a date column, its date, a start status and the expected status;
		// yesterday's project and today's category change, while tomorrow's and "<someday>" keep
		// status 3.
		Object[][] rows = { { Consts.PROJECTS_URI, "inactiveBeforeDate", day(-1), 3, 1 },
				{ Consts.PROJECTS_URI, "inactiveBeforeDate", day(1), 3, 3 },
				{ Consts.PROJECTS_URI, "inactiveBeforeDate", "<someday>", 3, 3 },
				{ Consts.PROJECT_CATS_URI, "inactiveUntilDate", day(0), 2, 1 } };
		long[] ids = new long[rows.length];
		for (int i = 0; i < rows.length; i++) {
			ContentValues values = new ContentValues();
			values.put("name", "p" + i);
			values.put((String) rows[i][1], (String) rows[i][2]);
			values.put("status", (Integer) rows[i][3]);
			ids[i] = ContentUris.parseId(mResolver.insert((Uri) rows[i][0], values));
		}
		// ACTIVATE_PROJECTS_URI reports 2 changed rows, matching the two rows whose date has come.
		assertEquals(2, value(Consts.ACTIVATE_PROJECTS_URI, null, null));
		for (int i = 0; i < rows.length; i++)
			assertEquals((long) (Integer) rows[i][4], value(ContentUris.withAppendedId((Uri) rows[i][0], ids[i]),
					(rows[i][0] == Consts.PROJECTS_URI ? "p" : "pc") + ".status", null));
	}

	@Test
	public void doneRepeatingActionIsCopiedOnceUntilItsEnd() {
		useDatabase(0);
		long plants = idOf(Consts.SEARCH_ACTIONS_URI, "Water the plants");
		update(ContentUris.withAppendedId(Consts.ACTIONS_URI, plants), "status", Consts.ACTION_STATUS_DONE);
		// The first run copies the done action; a second run copies nothing, so the copy is made
		// once.
		assertEquals(1, value(Consts.REPEAT_ACTIONS_URI, null, null));
		assertEquals(0, value(Consts.REPEAT_ACTIONS_URI, null, null));
		Cursor c = mResolver.query(Consts.ACTIONS_URI, new String[] { "t._id", "t.startDate", "t.status", "t.copyDate" },
				"e.name=?", new String[] { "Water the plants" }, "t._id");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		// The original now has today as its copy date, and the copy starts 7 days later with
		// status 1.
		assertEquals(day(0), c.getString(3));
		c.moveToNext();
		long copy = c.getLong(0);
		assertEquals(day(7), c.getString(1));
		assertEquals(1, c.getInt(2));
		c.close();
		// The copy keeps the original's context link.
		assertEquals(1, value(Consts.CONTEXTS_OF_TASK_URI, "count(*)", "_id=" + copy));

		Uri copyUri = ContentUris.withAppendedId(Consts.ACTIONS_URI, copy);
		// With the repeat end 10 days out, marking the copy, which starts on day 7, done makes no
		// further copy.
		update(copyUri, "repeatUntilDate", day(10));
		update(copyUri, "status", Consts.ACTION_STATUS_DONE);
		assertEquals(0, value(Consts.REPEAT_ACTIONS_URI, null, null));
	}

	@Test
	public void autoNextActionPicksTheFirstOpenAction() {
		useDatabase(0);
		update(ContentUris.withAppendedId(Consts.ACTIONS_URI, idOf(Consts.SEARCH_ACTIONS_URI, "Write the home page text")),
				"status", Consts.ACTION_STATUS_DONE);
		// With the website's text done, the update changes one action, leaving book and choose as
		// next actions; a second run changes nothing.
		assertEquals(1, value(Consts.UPDATE_AUTO_NEXT_ACTION_URI, null, null));
		assertEquals(Arrays.asList("Book the flights", "Choose a hosting company"), names(Consts.NEXT_ACTIONS_URI));
		assertEquals(0, value(Consts.UPDATE_AUTO_NEXT_ACTION_URI, null, null));
	}
}
