/*
 * Seeds a freshly created SQLite database through the Android SQLiteDatabase API. createDatabase
 * must run first because it stores the database in mDb, which every helper writes through. It
 * writes the icon reference tables, then the inbox category and project, and, for the guided-tour
 * id only, the sample data. Sample entities take ids by pre-incrementing mLastId, and each gets an
 * Entry row plus a row with the same _id in its own table. values turns alternating name/value
 * pairs into the ContentValues used by these inserts and updates.
 */
package com.dordador.goals.free.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.types.ECLDate;

import java.util.Calendar;

/**
 * Fills a new database: the reference rows of the icon tables and the inbox category and project
 * for every database id, and sample contexts, categories, projects and actions for the guided
 * tour.
 */
public class SampleDatabasesGenerator {
	/**
	 * Visible icons for contexts and categories; ids start at 1 (Consts.DEFAULT_CONTEXT_ICON is
	 * home, Consts.DEFAULT_CATEGORY_ICON is folder).
	 */
	protected static final String[] ICONS = { "home", "folder", "office", "phone", "computer", "car", "shop",
			"star", "heart", "book", "money", "sport" };
	/**
	 * Hidden Icon rows whose sortOrder holds the creation date, its code and the licensed flag.
	 */
	protected static final String[][] MARKERS = { { ExpirationHelper.DATE_ICON, "project_status_inactive_32_mp" },
			{ ExpirationHelper.CODE_ICON, "clean_up_inbox_32_rj" }, { "cat_16_gf", "cat_32_gf" } };
	/**
	 * Row ids are the array index plus one, so "stopped" is id 1 and "cancelled" is id 5.
	 */
	protected static final String[] ACTION_STATUSES = { "stopped", "done", "started", "delegated", "cancelled" };
	protected static final String[] FOCUSES = { "next", "soon", "immediate", "later" };
	/**
	 * Parallel to FOCUSES, so both arrays must keep the same length and order.
	 */
	protected static final int[] FOCUS_SORT_ORDERS = { Consts.FOCUS_NEXT_SORTORDER1, Consts.FOCUS_SOON_SORTORDER1,
			Consts.FOCUS_IMMEDIATE_SORTORDER1, Consts.FOCUS_LATER_SORTORDER1 };
	protected static final String[] DURATIONS = { "15min", "30min", "1h", "2h", "3h", "4h", "5h", "6h", "day" };
	/**
	 * Parallel to DURATIONS, so "2h" maps to 120 and "day" maps to 480.
	 */
	protected static final int[] DURATION_MINUTES = { 15, 30, 60, 120, 180, 240, 300, 360, 480 };
	protected static final String[] PROJECT_STATUSES = { "active", "inactive", "inactive_until", "finished", "dropped" };
	protected static final String[] CATEGORY_STATUSES = { "active", "inactive" };
	/**
	 * The leading and trailing commas make contains(",x,") match whole names only, so "notify"
	 * matches but "not" does not.
	 */
	protected static final String ACTION_COLUMNS = ",inbox,isNextActions,notify,notDate,notTime,scheduledDate,";

	protected SQLiteDatabase mDb;
	/**
	 * Starts at the inbox project id and is pre-incremented, so the first sample context gets
	 * INBOX_PROJECT_ID + 1; it is never reset, so a second createDatabase on this instance
	 * continues from the last id.
	 */
	protected long mLastId = Consts.INBOX_PROJECT_ID;

	public void createDatabase(SQLiteDatabase db, int dbId, Context context) {
		mDb = db;
		// Ids and sort orders both run 1 to 12, matching the ICONS order that the tour's icon
		// numbers refer to.
		for (int i = 0; i < ICONS.length; i++)
			icon("Icon", i + 1, "icon_" + ICONS[i], "sortOrder", i + 1, "visible", 1);
		// Marker rows take the ids after the visible icons (13, 14, 15) and pass a null base, so
		// their drawable names come only from the pairs.
		for (int i = 0; i < MARKERS.length; i++)
			icon("Icon", ICONS.length + i + 1, null, "rIdName16", MARKERS[i][0], "rIdName32", MARKERS[i][1],
					"sortOrder", 0, "visible", 0);
		for (int i = 0; i < ACTION_STATUSES.length; i++)
			icon("ActionStatusIcon", i + 1, "status_" + ACTION_STATUSES[i]);
		for (int i = 0; i < FOCUSES.length; i++)
			icon("FocusIcon", i + 1, "focus_" + FOCUSES[i], "sortOrder1", FOCUS_SORT_ORDERS[i]);
		for (int i = 0; i < DURATIONS.length; i++)
			icon("Duration", i + 1, "duration_" + DURATIONS[i], "valueInMinutes", DURATION_MINUTES[i]);
		for (int i = 0; i < PROJECT_STATUSES.length; i++)
			icon("ProjectStatusIcon", i + 1, "project_status_" + PROJECT_STATUSES[i]);
		for (int i = 0; i < CATEGORY_STATUSES.length; i++)
			icon("ProjCatStatusIcon", i + 1, "category_status_" + CATEGORY_STATUSES[i]);

		// The inbox category and project use fixed ids rather than mLastId, so the tour ids start
		// above them.
		entity(Consts.INBOX_CATEGORY_ID, GoalsProvider.KIND_CATEGORY, "Inbox", "ProjectCat",
				"iconId", Consts.DEFAULT_CATEGORY_ICON, "status", Consts.PROJECT_CAT_STATUS_ACTIVE);
		entity(Consts.INBOX_PROJECT_ID, GoalsProvider.KIND_PROJECT, "Inbox", "Project",
				"projectCatId", Consts.INBOX_CATEGORY_ID, "status", Consts.PROJECT_STATUS_ACTIVE, "sortActions", 1,
				"autoSelectNext", 0);
		if (dbId == Consts.GUIDED_TOUR_DB)
			guidedTour();
		Log.v(DatabaseCreator.TAG, "Sample data created (databaseId = " + dbId + ")");
	}

	protected void guidedTour() {
		// Icon numbers index ICONS from 1 (3 is office, 7 is shop); a null latitude or longitude
		// is stored as SQL NULL.
		final long home = context("Home", 1, 48137154, 11576124);
		final long office = context("Office", 3, 48150000, 11580000);
		final long phone = context("Phone", 4, null, null);
		final long computer = context("Computer", 5, null, null);
		final long errands = context("Errands", 7, 48130000, 11560000);

		final long work = category("Work", 3);
		final long personal = category("Personal", 1);

		// The trailing pairs are applied by a second update, so this project ends with sortActions
		// 3 and autoSelectNext 1 instead of the defaults 1 and 0.
		final long website = project("Launch the website", work, Consts.PROJECT_STATUS_ACTIVE, "outcome",
				"The new site is online", "deadlineDate", day(14), "nextReviewDate", day(7), "sortActions", 3,
				"autoSelectNext", 1);
		final long holiday = project("Plan the holiday", personal, Consts.PROJECT_STATUS_ACTIVE, "nextReviewDate", day(3));
		final long garage = project("Tidy the garage", personal, Consts.PROJECT_STATUS_ACTIVE, "nextReviewDate", day(1));
		project("Learn Spanish", personal, Consts.PROJECT_STATUS_INACTIVE_UNTIL, "inactiveBeforeDate", ECLDate.INT_SOMEDAY);
		final long report = project("Quarterly report", work, Consts.PROJECT_STATUS_FINISHED, "complDate", day(-10));

		final int inbox = Consts.INBOX_PROJECT_ID;
		// The numbers are status, focus and context id; a context id of 0 leaves the action
		// without a ContextOfTask row.
		action("Call the dentist", inbox, 1, 1, phone, "inbox", 1);
		action("Idea: a new bike", inbox, 1, 1, 0, "inbox", 1, "note", "Light, with a basket");
		action("Read a good novel", inbox, 1, 1, home, "startDate", ECLDate.INT_SOMEDAY);
		action("Water the plants", inbox, 1, 1, home, "startDate", day(0), "repeatKind", 1,
				"repeatEveryTimeUnit", Consts.REPEAT_WEEKS, "repeatHowManyTimeUnits", 1);
		action("Write the home page text", website, 3, 3, computer, "isNextActions", 1, "deadlineDate", day(2),
				"durationHours", Consts.DURATION_H2);
		action("Choose a hosting company", website, 1, 2, computer, "durationHours", Consts.DURATION_H1);
		// The returned id links the Contact row below to this action.
		final long review = action("Review the design with Anna", website, 4, 1, office, "deadlineDate", day(4));
		// The Contact _id is fixed at "1"; it is the only Contact row inserted here.
		mDb.insert("Contact", null, values("_id", "1", "actionId", review, "contactStatus", Consts.MS_NEEDS_CONTACT));
		action("Book the flights", holiday, 1, 1, computer, "isNextActions", 1, "deadlineDate", day(5));
		action("Buy sun cream", holiday, 2, 1, errands, "completedDate", day(-1));
		action("Renew the passports", holiday, 1, 4, errands);
		action("Sort the tools", garage, 1, 1, home, "durationHours", Consts.DURATION_HH);
		action("Send the report", report, 2, 1, office, "completedDate", day(-10));
	}

	protected long context(String name, int iconId, Integer lat, Integer lng) {
		// Distance is set to SQLHelper.MAX_REAL for each context, whether or not it has
		// coordinates.
		return entity(++mLastId, GoalsProvider.KIND_CONTEXT, name, "Context", "iconId", iconId, "lat", lat,
				"long", lng, "distance", SQLHelper.MAX_REAL);
	}

	protected long category(String name, int iconId) {
		return entity(++mLastId, GoalsProvider.KIND_CATEGORY, name, "ProjectCat", "iconId", iconId, "status",
				Consts.PROJECT_CAT_STATUS_ACTIVE);
	}

	protected long project(String name, long categoryId, int status, Object... more) {
		final long id = entity(++mLastId, GoalsProvider.KIND_PROJECT, name, "Project", "projectCatId", categoryId,
				"status", status, "sortActions", 1, "autoSelectNext", 0);
		// Extra pairs go through an update after the insert, so they override the defaults written
		// above.
		if (more.length > 0)
			mDb.update("Project", values(more), "_id=?", new String[] { String.valueOf(id) });
		return id;
	}

	/**
	 * An action with its Entry, Task and Action rows and, for a context id other than 0, its
	 * ContextOfTask row. Pairs in more go to the table that has the column.
	 */
	protected long action(String name, long projectId, int status, int focus, long contextId, Object... more) {
		// Task defaults are written first; any pair in more for the same column overrides them in
		// the loop below.
		final long id = entity(++mLastId, GoalsProvider.KIND_ACTION, name, "Task", "projectId", projectId,
				"status", status, "focusId", focus, "durationHours", Consts.DURATION_DEFAULT, "startDate", ECLDate.INT_NONE,
				"deadlineDate", ECLDate.INT_NONE, "isInList", 0);
		mDb.insert("Action", null, values("_id", id, "inbox", 0, "isNextActions", 0, "notify", 0));
		// more must hold an even number of items with String names; an odd count throws
		// ArrayIndexOutOfBoundsException. "isNextActions" goes to Action, "note" to Entry and
		// "deadlineDate" to Task.
		for (int i = 0; i < more.length; i += 2) {
			final String column = (String) more[i];
			final String table = ACTION_COLUMNS.contains("," + column + ",") ? "Action"
					: ("note".equals(column) ? "Entry" : "Task");
			mDb.update(table, values(column, more[i + 1]), "_id=?", new String[] { String.valueOf(id) });
		}
		if (contextId != 0)
			mDb.insert("ContextOfTask", null, values("_id", id, "contextId", contextId, "noOfCtxInTask", 1));
		return id;
	}

	protected long entity(long id, int kind, String name, String table, Object... columns) {
		// Each entity gets its Entry row first, stamped with today as both added and changed time.
		mDb.insert("Entry", null, values("_id", id, "kind", kind, "name", name, "isInList", 0,
				"addedTime", day(0), "changedTime", day(0)));
		final ContentValues values = values(columns);
		// _id is put after the pairs, so it replaces any _id they contain.
		values.put("_id", id);
		mDb.insert(table, null, values);
		return id;
	}

	/**
	 * An icon-table row whose drawables are base + "_16_mp" and base + "_32_mp", unless the pairs
	 * name them.
	 */
	protected void icon(String table, int id, String base, Object... more) {
		final ContentValues values = values(more);
		values.put("_id", id);
		values.put("resourceType", 1);
		if (base != null) {
			values.put("rIdName16", base + "_16_mp");
			values.put("rIdName32", base + "_32_mp");
		}
		// With a null base and no rIdName16 pair, the name is null; drawableId then logs the
		// failure and 0 is stored.
		values.put("resourceId16", drawableId(values.getAsString("rIdName16")));
		values.put("resourceId32", drawableId(values.getAsString("rIdName32")));
		mDb.insert(table, null, values);
	}

	protected static int drawableId(String name) {
		try {
			// Looks up the static field by name in the generated R.drawable class, which is why
			// getInt takes null.
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			Log.e(DatabaseCreator.TAG, "No drawable " + name);
			return 0;
		}
	}

	/**
	 * Today plus offset days in the internal date format.
	 */
	protected static String day(int offset) {
		final Calendar calendar = Calendar.getInstance();
		// Adding to DAY_OF_MONTH rolls across months, so 31 January plus 1 gives 1 February;
		// negative offsets count back.
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return ECLDate.toStringInt(calendar.getTime());
	}

	protected static ContentValues values(Object... pairs) {
		final ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			final String key = (String) pairs[i];
			final Object value = pairs[i + 1];
			// Null becomes SQL NULL and Integer or Long stay numeric; anything else, such as a
			// Double, is stored as its toString text.
			if (value == null)
				values.putNull(key);
			else if (value instanceof Integer)
				values.put(key, (Integer) value);
			else if (value instanceof Long)
				values.put(key, (Long) value);
			else
				values.put(key, value.toString());
		}
		return values;
	}
}
