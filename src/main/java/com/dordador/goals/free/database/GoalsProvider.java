package com.dordador.goals.free.database;

import static com.dordador.goals.free.database.Requests.*;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.LicenseVerifier;
import com.dordador.goals.free.types.ECLDate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The content provider for authority ecl.goals, on the database file of the current database id.
 *
 * Routes and projections (the caller's projection, selection and sort order name columns by the
 * aliases below; "/#" is an id at the end of the URI):
 * <pre>
 * action lists: ACTIONS, TODO, INBOX, WAITING_FOR, NEXT_ACTIONS, SOMEDAY_MAYBE, WITHOUT_CONTEXT, REFOCUS_LIST,
 *   BY_CONTEXT/# (+ ct, c of that context), BY_CONTACT/# (+ co of that contact), ACTIONS_OF_PROJECT/#
 *   flag the list's rows (Task.isInList), then select from the action join where t.isInList=1;
 *   requery() re-runs only the select. REFRESH_* (same id) re-flag and answer the count in column 0.
 *   The action join: Task t, Action a, Entry e (the action), Project p, Entry e2 (project), ProjectCat pc,
 *   Entry e3 (category), Icon ic (category icon), ActionStatusIcon asi (t.status), FocusIcon fi
 *   (t.focusId), Duration du (t.durationHours), ProjectStatusIcon psi, ProjCatStatusIcon pcsi.
 *   ACTIONS/#, ACTION, SEARCH_ACTIONS, DURATION_SUMMARY_ISONLIST (flagged rows): the same join, no flagging.
 * project lists: SOMEDAY_PROJECTS, STALLED_PROJECTS, REFOCUS_PROJECTS flag Entry.isInList, REFRESH_* too;
 *   PROJECTS (without the inbox project 2), PROJECTS_WITH_INBOX, PROJECTS/#, PROJECT, SEARCH_PROJECTS:
 *   Project p, Entry e, ProjectCat pc, Entry e3, Icon ic (category icon), ProjectStatusIcon psi, ProjCatStatusIcon pcsi.
 * PROJECT_CATS (without the inbox category 1), PROJECT_CATS_WITH_INBOX, PROJECT_CATS/#, PROJECT_CAT:
 *   ProjectCat pc, Entry e, Icon ic, ProjCatStatusIcon pcsi.
 * CONTEXTS, CONTEXTS_NATA, CONTEXTS_BY_DISTANCE (sorted by c.distance), CONTEXTS/#, CONTEXT: Context c, Entry e, Icon ic;
 *   ACTION_CONTEXTS/(action id): the same plus ContextOfTask ct.
 * CONTEXT_OF_TASK: ContextOfTask ct. CONTACTS, CONTACTS/#, ACTION_CONTACTS/(action id): Contact co.
 *   ASSIGNED_CONTACTS: distinct Contact ids. PROJECT_OPTIONS/#: Project p.
 * icon tables (default columns _id, rIdName32, resourceId32, rIdName16, resourceId16): ACTION_STATUSES asi,
 *   FOCUSES fi (+sortOrder1), FOCUSES/#, DURATIONS du (+valueInMinutes), ICONS ic (visible only),
 *   PROJECT_STATUSES psi, PROJECT_STATUSES_AI (1 and 2), PROJ_CAT_STATUSES pcsi.
 * one-row answers in column 0: counts (CONTEXTS_COUNT, COUNT_CONTEXTS_WITH_LOCATION, PROJECTS_OF_CATEGORY/#,
 *   COUNT_ACTIONS_OF_PROJECT/#, ACTIONS_OF_CONTEXT/#), GET_DB_CREATION_DATE, GET_DATE_CODE, GET_LICENSED, and
 *   the work routes ACTIVATE_PROJECTS, REPEAT_ACTIONS, UPDATE_AUTO_NEXT_ACTION, RESET_FOCUS_TO/(focus),
 *   CHANGE_DATE, CLEAN_UP_INBOX, PREPARE_CANDIDATE_LIST, UPDATE_CONTEXTS_DISTANCE, DATABASE_ID_CHANGED
 *   (projection {"id"}), SET_NEXT_ACTION/(action), RESET_NEXT_ACTION/(project): changed rows.
 * insert: ACTIONS, PROJECTS, PROJECT_CATS, CONTEXTS (or the singular), keys split by column name over Entry and
 *   the record's tables, one id (values' _id, else max(Entry._id)+1); CONTEXT_OF_TASK, CONTACTS, ACTION_CONTACTS/#.
 * update: the record routes with the id in the URI, in values' _id or matched by the selection; ACTION_STATUS/#
 *   and FOCUSES/# (action), PROJECT_STATUS/#, UPDATE_PROJECT_OPTIONS/#, PROJ_CAT_STATUS/#; MOVE_ACTION (id1, pos1,
 *   id2, pos2 swap positions); SET_LICENSED; the contact and context-of-task routes.
 * delete: the record routes (an action also loses its ContextOfTask and Contact rows, a context its
 *   ContextOfTask rows); CONTEXT_OF_TASK, CONTACTS, CONTACTS/#, ACTION_CONTACTS/#.
 * </pre>
 */
public class GoalsProvider extends ContentProvider {
	public static final int KIND_ACTION = 1, KIND_PROJECT = 2, KIND_CATEGORY = 3, KIND_CONTEXT = 4;
	public static final String METHOD_CLOSE = "close";

	protected static final String ACTION_FROM = "Task t join Action a on a._id=t._id join Entry e on e._id=t._id"
			+ " left join Project p on p._id=t.projectId left join Entry e2 on e2._id=p._id"
			+ " left join ProjectCat pc on pc._id=p.projectCatId left join Entry e3 on e3._id=pc._id"
			+ " left join Icon ic on ic._id=pc.iconId left join ActionStatusIcon asi on asi._id=t.status"
			+ " left join FocusIcon fi on fi._id=t.focusId left join Duration du on du._id=t.durationHours"
			+ " left join ProjectStatusIcon psi on psi._id=p.status left join ProjCatStatusIcon pcsi on pcsi._id=pc.status";
	protected static final String PROJECT_FROM = "Project p join Entry e on e._id=p._id"
			+ " left join ProjectCat pc on pc._id=p.projectCatId left join Entry e3 on e3._id=pc._id"
			+ " left join Icon ic on ic._id=pc.iconId left join ProjectStatusIcon psi on psi._id=p.status"
			+ " left join ProjCatStatusIcon pcsi on pcsi._id=pc.status";
	protected static final String CATEGORY_FROM = "ProjectCat pc join Entry e on e._id=pc._id"
			+ " left join Icon ic on ic._id=pc.iconId left join ProjCatStatusIcon pcsi on pcsi._id=pc.status";
	protected static final String CONTEXT_FROM = "Context c join Entry e on e._id=c._id left join Icon ic on ic._id=c.iconId";
	protected static final String ICON_COLUMNS = "_id,rIdName32,resourceId32,rIdName16,resourceId16";
	protected static final String CLEAR_TASKS = "update Task set isInList=0 where isInList<>0";
	protected static final String CLEAR_ENTRIES = "update Entry set isInList=0 where isInList<>0";
	/** The to-do list is the candidate list without the actions whose focus is "later". */
	protected static final String TODO_LESS_LATER = "update Task set isInList=0 where focusId=" + Consts.FOCUS_LATER;

	/** Per record kind (KIND_* - 1): its tables besides Entry, the first one's alias, the defaults of a new row. */
	protected static final String[][] RECORD_TABLES = { { "Task", "Action" }, { "Project" }, { "ProjectCat" }, { "Context" } };
	protected static final String[] RECORD_ALIAS = { "t", "p", "pc", "c" };
	protected static final Object[][] RECORD_DEFAULTS = {
			{ "status", Consts.ACTION_STATUS_DEFAULT, "focusId", Consts.FOCUS_DEFAULT, "durationHours",
					Consts.DURATION_DEFAULT, "projectId", Consts.INBOX_PROJECT_ID, "isInList", 1, "inbox", 0,
					"isNextActions", 0, "notify", 0 },
			{ "projectCatId", Consts.INBOX_CATEGORY_ID, "status", Consts.PROJECT_STATUS_ACTIVE, "sortActions", 1,
					"autoSelectNext", 0 },
			{ "iconId", Consts.DEFAULT_CATEGORY_ICON, "status", Consts.PROJECT_CAT_STATUS_ACTIVE },
			{ "iconId", Consts.DEFAULT_CONTEXT_ICON, "distance", SQLHelper.MAX_REAL } };

	protected final Requests mRequests = new Requests(RQ_INVALID);
	protected final HashMap<String, Set<String>> mColumns = new HashMap<String, Set<String>>();
	protected DatabaseCreator mOpenHelper;

	@Override
	public boolean onCreate() {
		// reads the database id from the preferences, the file opens on first use
		mOpenHelper = new DatabaseCreator(getContext());
		return true;
	}

	protected synchronized SQLiteDatabase db() {
		return mOpenHelper.getWritableDatabase();
	}

	@Override
	public String getType(Uri uri) {
		return mRequests.getType(uri);
	}

	/**
	 * METHOD_CLOSE closes the database file (DatabaseBackup copies it then); the next request
	 * opens it again.
	 */
	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {
		if (METHOD_CLOSE.equals(method))
			mOpenHelper.close();
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		final int code = mRequests.match(uri);
		final long id = idOf(uri);
		switch (code) {
		// action lists and their refresh routes
		case RQ_ACTIONS:
		case RQ_TODO:
		case RQ_INBOX:
		case RQ_WAITING_FOR:
		case RQ_SOMEDAY_MAYBE:
		case RQ_NEXT_ACTIONS:
		case RQ_WITHOUT_CONTEXT:
		case RQ_REFOCUS_LIST:
		case RQ_BY_CONTEXT:
		case RQ_BY_CONTACT:
		case RQ_ACTIONS_OF_PROJECT:
			flag(CLEAR_TASKS, listQueries(code, id));
			return select(actionListFrom(code), projection, "t.isInList=1", selection, args, sortOrder, uri,
					code == RQ_BY_CONTEXT || code == RQ_BY_CONTACT ? new Object[] { id } : new Object[0]);
		case RQ_REFRESH_SIMPLE_ACTION_LIST:
		case RQ_REFRESH_TODO_LIST:
		case RQ_REFRESH_INBOX_LIST:
		case RQ_REFRESH_WAITING_FOR_LIST:
		case RQ_REFRESH_SOMEDAY_MAYBE_LIST:
		case RQ_REFRESH_NEXT_ACTIONS:
		case RQ_REFRESH_WITHOUT_CONTEXT:
		case RQ_PREPARE_CANDIDATE_LIST:
		case RQ_REFRESH_BY_CONTEXT_LIST:
		case RQ_REFRESH_BY_CONTACT:
		case RQ_REFRESH_ACTIONS_OF_PROJECT:
			flag(CLEAR_TASKS, listQueries(code, id));
			return db().rawQuery(Queries.COUNT_TASK_IS_IN_LIST_QUERY, null);
		// project lists
		case RQ_SOMEDAY_PROJECTS:
		case RQ_STALLED_PROJECTS:
		case RQ_REFOCUS_PROJECTS:
			flag(CLEAR_ENTRIES, listQueries(code, id));
			return select(PROJECT_FROM, projection, "e.isInList=1", selection, args, sortOrder, uri);
		case RQ_REFRESH_SOMEDAY_PROJECTS:
		case RQ_REFRESH_STALLED_PROJECTS:
		case RQ_REFRESH_REFOCUS_PROJECTS:
			flag(CLEAR_ENTRIES, listQueries(code, id));
			return db().rawQuery(Queries.COUNT_ENTRY_IS_IN_LIST_QUERY, null);
		// records
		case RQ_ACTION:
			return select(ACTION_FROM, projection, idWhere("t", id), selection, args, sortOrder, uri, idArg(id));
		case RQ_SEARCH_ACTIONS:
			return select(ACTION_FROM, projection, null, selection, args, sortOrder, uri);
		case RQ_DURATION_SUMMARY_ISONLIST:
			return select(ACTION_FROM, projection, "t.isInList=1", selection, args, sortOrder, uri);
		case RQ_PROJECTS:
			return select(PROJECT_FROM, projection, "p._id<>" + Consts.INBOX_PROJECT_ID, selection, args, sortOrder, uri);
		case RQ_PROJECTS_WITH_INBOX:
		case RQ_SEARCH_PROJECTS:
			return select(PROJECT_FROM, projection, null, selection, args, sortOrder, uri);
		case RQ_PROJECT:
			return select(PROJECT_FROM, projection, idWhere("p", id), selection, args, sortOrder, uri, idArg(id));
		case RQ_PROJECT_OPTIONS:
			return select("Project p", projection == null ? new String[] { "p.sortActions", "p.autoSelectNext" }
					: projection, idWhere("p", id), selection, args, sortOrder, uri, idArg(id));
		case RQ_PROJECT_CATS:
			return select(CATEGORY_FROM, projection, "pc._id<>" + Consts.INBOX_CATEGORY_ID, selection, args, sortOrder, uri);
		case RQ_PROJECT_CATS_WITH_INBOX:
			return select(CATEGORY_FROM, projection, null, selection, args, sortOrder, uri);
		case RQ_PROJECT_CAT:
			return select(CATEGORY_FROM, projection, idWhere("pc", id), selection, args, sortOrder, uri, idArg(id));
		case RQ_CONTEXTS:
		case RQ_CONTEXTS_NATA:
			return select(CONTEXT_FROM, projection, null, selection, args, sortOrder, uri);
		case RQ_CONTEXTS_BY_DISTANCE:
			return select(CONTEXT_FROM, projection, null, selection, args,
					TextUtils.isEmpty(sortOrder) ? "c.distance" : sortOrder, uri);
		case RQ_CONTEXT:
			return select(CONTEXT_FROM, projection, idWhere("c", id), selection, args, sortOrder, uri, idArg(id));
		case RQ_ACTION_CONTEXTS:
			return select(CONTEXT_FROM + " join ContextOfTask ct on ct.contextId=c._id", projection,
					"ct._id=?", selection, args, sortOrder, uri, id);
		case RQ_CONTEXT_OF_TASK:
			return select("ContextOfTask ct", projection, null, selection, args, sortOrder, uri);
		case RQ_CONTACTS:
		case RQ_CONTACT:
		case RQ_ACTION_CONTACTS:
			return select("Contact co", projection, contactWhere(code), selection, args, sortOrder, uri,
					code == RQ_CONTACTS ? new Object[0] : new Object[] { id });
		case RQ_ASSIGNED_CONTACTS:
			return select("Contact co", new String[] { "distinct " + (projection == null ? "co._id"
					: TextUtils.join(",", projection)) }, null, selection, args, sortOrder, uri);
		// icon tables
		case RQ_ACTION_STATUSES:
			return iconTable("ActionStatusIcon asi", "", null, projection, selection, args, sortOrder, uri);
		case RQ_FOCUSES:
		case RQ_FOCUS:
			return iconTable("FocusIcon fi", ",sortOrder1", idWhere("fi", id), projection, selection, args, sortOrder, uri,
					idArg(id));
		case RQ_DURATIONS:
			return iconTable("Duration du", ",valueInMinutes", null, projection, selection, args, sortOrder, uri);
		case RQ_ICONS:
			return iconTable("Icon ic", ",sortOrder", "ic.visible=1", projection, selection, args,
					TextUtils.isEmpty(sortOrder) ? "ic.sortOrder" : sortOrder, uri);
		case RQ_PROJECT_STATUSES:
			return iconTable("ProjectStatusIcon psi", "", null, projection, selection, args, sortOrder, uri);
		case RQ_PROJECT_STATUSES_AI:
			return iconTable("ProjectStatusIcon psi", "", "psi._id in (" + Consts.PROJECT_STATUS_ACTIVE + ","
					+ Consts.PROJECT_STATUS_INACTIVE + ")", projection, selection, args, sortOrder, uri);
		case RQ_PROJ_CAT_STATUSES:
			return iconTable("ProjCatStatusIcon pcsi", "", null, projection, selection, args, sortOrder, uri);
		// one value
		case RQ_ACTIONS_GETID:
			return db().rawQuery("select max(_id) from Entry", null);
		case RQ_CONTEXTS_COUNT:
			return db().rawQuery("select count(*) from Context", null);
		case RQ_COUNT_CONTEXTS_WITH_LOCATION:
			return db().rawQuery("select count(*) from Context where lat is not null and long is not null", null);
		case RQ_COUNT_PROJECTS_OF_CATEGORY:
			return db().rawQuery("select count(*) from Project where projectCatId=?", strings(id));
		case RQ_COUNT_ACTIONS_OF_PROJECT:
			return db().rawQuery("select count(*) from Task where projectId=?", strings(id));
		case RQ_COUNT_ACTIONS_OF_CONTEXT:
			return db().rawQuery("select count(*) from ContextOfTask where contextId=?", strings(id));
		case RQ_GET_DB_CREATION_DATE:
			return db().rawQuery(ExpirationHelper.GET_DB_CREATION_DATE_QUERY, null);
		case RQ_GET_DATE_CODE:
			return db().rawQuery(ExpirationHelper.GET_DATE_CODE_QUERY, null);
		case RQ_GET_LICENSED:
			return db().rawQuery(LicenseVerifier.GET_LICENSED_QUERY, null);
		// work
		case RQ_ACTIVATE_PROJECTS:
			return result(activateProjects());
		case RQ_REPEAT_ACTIONS:
			return result(repeatActions());
		case RQ_UPDATE_AUTO_NEXT_ACTION:
			return result(updateAutoNextActions());
		case RQ_RESET_FOCUS_TO:
			flag(CLEAR_TASKS, candidateListQuery());
			return result(exec("update Task set focusId=? where isInList=1", id));
		case RQ_CHANGE_DATE:
			return result(exec("update Task set startDate=? where startDate=?", day(-1), day(0)));
		case RQ_CLEAN_UP_INBOX:
			return result(cleanUpInbox());
		case RQ_UPDATE_CONTEXTS_DISTANCE:
			return result(updateContextsDistance());
		case RQ_SET_NEXT_ACTION:
		case RQ_RESET_NEXT_ACTION:
			return result(update(uri, null, null, null));
		case RQ_DATABASE_ID_CHANGED:
			return result(changeDatabase(Integer.parseInt(projection[0])));
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	/**
	 * The Queries updates that flag the rows of a list (after clearing the flags).
	 */
	protected String[] listQueries(int code, long id) {
		switch (code) {
		case RQ_ACTIONS:
		case RQ_REFRESH_SIMPLE_ACTION_LIST:
			return new String[] { Queries.SIMPLE_ACTION_LIST_QUERY };
		case RQ_TODO:
		case RQ_REFRESH_TODO_LIST:
			return new String[] { candidateListQuery(), TODO_LESS_LATER };
		case RQ_REFOCUS_LIST:
		case RQ_PREPARE_CANDIDATE_LIST:
			return new String[] { candidateListQuery() };
		case RQ_INBOX:
		case RQ_REFRESH_INBOX_LIST:
			return new String[] { Queries.INBOX_LIST_QUERY };
		case RQ_WAITING_FOR:
		case RQ_REFRESH_WAITING_FOR_LIST:
			return new String[] { Queries.WAITING_FOR_LIST_QUERY };
		case RQ_SOMEDAY_MAYBE:
		case RQ_REFRESH_SOMEDAY_MAYBE_LIST:
			return new String[] { Queries.SOMEDAY_MAYBE_LIST_QUERY };
		case RQ_NEXT_ACTIONS:
		case RQ_REFRESH_NEXT_ACTIONS:
			return new String[] { Queries.NEXT_ACTIONS_QUERY };
		case RQ_WITHOUT_CONTEXT:
		case RQ_REFRESH_WITHOUT_CONTEXT:
			return new String[] { Queries.WITHOUT_CONTEXT_LIST_QUERY };
		case RQ_BY_CONTEXT:
		case RQ_REFRESH_BY_CONTEXT_LIST:
			return new String[] { String.format(Queries.BY_CONTEXT_LIST_QUERY, id) };
		case RQ_BY_CONTACT:
		case RQ_REFRESH_BY_CONTACT:
			return new String[] { String.format(Queries.ACTIONS_BY_CONTACT, id) };
		case RQ_ACTIONS_OF_PROJECT:
		case RQ_REFRESH_ACTIONS_OF_PROJECT:
			return new String[] { Queries.ACTIONS_OF_PROJECT_QUERY + id };
		case RQ_SOMEDAY_PROJECTS:
		case RQ_REFRESH_SOMEDAY_PROJECTS:
			return new String[] { Queries.SOMEDAY_PROJECTS_QUERY };
		case RQ_STALLED_PROJECTS:
		case RQ_REFRESH_STALLED_PROJECTS:
			return new String[] { Queries.STALLED_PROJECTS_QUERY };
		default: // RQ_REFOCUS_PROJECTS, RQ_REFRESH_REFOCUS_PROJECTS
			return new String[] { Queries.REFOCUS_PROJECTS_QUERY };
		}
	}

	/**
	 * The by-context list also joins that context (ct, c), the by-contact list that contact (co).
	 */
	protected static String actionListFrom(int code) {
		if (code == RQ_BY_CONTEXT)
			return ACTION_FROM + " left join ContextOfTask ct on ct._id=t._id and ct.contextId=?"
					+ " left join Context c on c._id=ct.contextId";
		if (code == RQ_BY_CONTACT)
			return ACTION_FROM + " left join Contact co on co.actionId=t._id and co._id=?";
		return ACTION_FROM;
	}

	protected void flag(String clear, String... queries) {
		final SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			db.execSQL(clear);
			for (String sql : queries)
				db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The ? in from and where take whereArgs, those in the caller's selection take args.
	 */
	protected Cursor select(String from, String[] projection, String where, String selection, String[] args,
			String sortOrder, Uri uri, Object... whereArgs) {
		String sql = "select " + (projection == null ? defaultColumns(from) : TextUtils.join(",", projection))
				+ " from " + from;
		if (!TextUtils.isEmpty(selection))
			where = (where == null ? "" : where + " and ") + "(" + selection + ")";
		if (where != null)
			sql += " where " + where;
		if (!TextUtils.isEmpty(sortOrder))
			sql += " order by " + sortOrder;
		final String[] all = new String[whereArgs.length + (args == null ? 0 : args.length)];
		for (int i = 0; i < whereArgs.length; i++)
			all[i] = whereArgs[i].toString();
		if (args != null)
			System.arraycopy(args, 0, all, whereArgs.length, args.length);
		final Cursor cursor = db().rawQuery(sql, all);
		cursor.getCount(); // runs the select now, before another list changes the flags
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	protected static String defaultColumns(String from) {
		if (from.startsWith("Task"))
			return "e.*,t.*,a.*";
		if (!from.contains(" join Entry e "))
			return "*";
		return "e.*," + from.substring(from.indexOf(' ') + 1, from.indexOf(' ', from.indexOf(' ') + 1)) + ".*";
	}

	protected Cursor iconTable(String table, String extra, String where, String[] projection, String selection,
			String[] args, String sortOrder, Uri uri, Object... whereArgs) {
		return select(table, projection == null ? new String[] { ICON_COLUMNS + extra } : projection, where,
				selection, args, TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder, uri, whereArgs);
	}

	/** The where clause for the id at the end of a URI (bound by idArg), none without one. */
	protected static String idWhere(String alias, long id) {
		return id < 0 ? null : alias + "._id=?";
	}

	protected static Object[] idArg(long id) {
		return id < 0 ? new Object[0] : new Object[] { id };
	}

	protected static String[] strings(Object... values) {
		final String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = String.valueOf(values[i]);
		return result;
	}

	/** The Contact rows of a contact or of an action, bound to the URI's id. */
	protected static String contactWhere(int code) {
		return code == RQ_CONTACT ? "co._id=?" : (code == RQ_ACTION_CONTACTS ? "co.actionId=?" : null);
	}

	/** The number at the end of the URI, or -1. */
	protected static long idOf(Uri uri) {
		final String last = uri.getLastPathSegment();
		return last != null && TextUtils.isDigitsOnly(last) ? Long.parseLong(last) : -1;
	}

	protected static Cursor result(long value) {
		final MatrixCursor cursor = new MatrixCursor(new String[] { "result" });
		cursor.addRow(new Object[] { value });
		return cursor;
	}

	/** Runs an update with bound args and answers the number of changed rows. */
	protected int exec(String sql, Object... args) {
		final SQLiteStatement statement = db().compileStatement(sql);
		try {
			for (int i = 0; i < args.length; i++)
				DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
			return statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}

	protected long longValue(String sql, String... args) {
		final Cursor c = db().rawQuery(sql, args);
		final long value = c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : -1;
		c.close();
		return value;
	}

	protected static String day(int offset) {
		final Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return ECLDate.toStringInt(calendar.getTime());
	}

	/**
	 * The candidate list's update, for today's date.
	 */
	protected static String candidateListQuery() {
		return String.format(Queries.CANDIDATE_LIST_QUERY, day(0));
	}

	protected void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	// ----------------------------------------------------------------- records

	protected static int recordKind(int code) {
		switch (code) {
		case RQ_ACTIONS:
		case RQ_ACTION:
		case RQ_ACTION_STATUS:
		case RQ_FOCUS:
			return KIND_ACTION;
		case RQ_PROJECTS:
		case RQ_PROJECT:
		case RQ_PROJECT_STATUS:
		case RQ_UPDATE_PROJECT_OPTIONS:
			return KIND_PROJECT;
		case RQ_PROJECT_CATS:
		case RQ_PROJECT_CAT:
		case RQ_PROJ_CAT_STATUS:
			return KIND_CATEGORY;
		case RQ_CONTEXTS:
		case RQ_CONTEXT:
			return KIND_CONTEXT;
		}
		return 0;
	}

	/** The columns of a table. */
	protected synchronized Set<String> columns(String table) {
		Set<String> columns = mColumns.get(table);
		if (columns == null) {
			columns = new HashSet<String>();
			final Cursor c = db().rawQuery("pragma table_info(" + table + ")", null);
			while (c.moveToNext())
				columns.add(c.getString(1));
			c.close();
			mColumns.put(table, columns);
		}
		return columns;
	}

	/** The values whose keys are columns of the table, without _id. */
	protected ContentValues pick(String table, ContentValues values) {
		final ContentValues result = new ContentValues(values);
		final Set<String> columns = columns(table);
		for (String key : values.keySet()) {
			if (!columns.contains(key) || "_id".equals(key))
				result.remove(key);
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final int code = mRequests.match(uri);
		final int kind = recordKind(code);
		final SQLiteDatabase db = db();
		long id;
		if (kind != 0) {
			db.beginTransaction();
			try {
				id = values.containsKey("_id") ? values.getAsLong("_id") : longValue("select max(_id) from Entry") + 1;
				final String now = day(0);
				final ContentValues entry = pick("Entry", values);
				entry.put("_id", id);
				entry.put("kind", kind);
				entry.put("addedTime", now);
				entry.put("changedTime", now);
				// a new row is flagged, so the list it was added from shows it until that list is refreshed
				if (!entry.containsKey("isInList"))
					entry.put("isInList", 1);
				db.insertOrThrow("Entry", null, entry);
				final Object[] defaults = RECORD_DEFAULTS[kind - 1];
				for (String table : RECORD_TABLES[kind - 1]) {
					final ContentValues row = pick(table, values);
					for (int i = 0; i < defaults.length; i += 2) {
						if (!row.containsKey((String) defaults[i]) && columns(table).contains(defaults[i]))
							row.put((String) defaults[i], (Integer) defaults[i + 1]);
					}
					row.put("_id", id);
					db.insertOrThrow(table, null, row);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} else if (code == RQ_CONTEXT_OF_TASK) {
			id = db.insertOrThrow("ContextOfTask", null, values);
		} else if (code == RQ_CONTACTS || code == RQ_ACTION_CONTACTS) {
			final ContentValues row = new ContentValues(values);
			if (code == RQ_ACTION_CONTACTS)
				row.put("actionId", idOf(uri));
			id = db.insertOrThrow("Contact", null, row);
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	/**
	 * The ids a record route names: the URI's id, else values' _id, else the rows of the record's
	 * first table that the selection matches.
	 */
	protected ArrayList<Long> recordIds(int kind, Uri uri, ContentValues values, String selection, String[] args) {
		final ArrayList<Long> ids = new ArrayList<Long>();
		final long id = idOf(uri);
		if (id >= 0) {
			ids.add(id);
		} else if (values != null && values.containsKey("_id")) {
			ids.add(values.getAsLong("_id"));
		} else if (!TextUtils.isEmpty(selection)) {
			final Cursor c = db().rawQuery("select _id from " + RECORD_TABLES[kind - 1][0] + " "
					+ RECORD_ALIAS[kind - 1] + " where " + selection, args);
			while (c.moveToNext())
				ids.add(c.getLong(0));
			c.close();
		}
		return ids;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		final int code = mRequests.match(uri);
		final int kind = recordKind(code);
		int count = 0;
		if (kind != 0) {
			final SQLiteDatabase db = db();
			db.beginTransaction();
			try {
				for (long id : recordIds(kind, uri, values, selection, args)) {
					final String[] idArg = { String.valueOf(id) };
					final ContentValues entry = pick("Entry", values);
					entry.put("changedTime", day(0));
					count += db.update("Entry", entry, "_id=?", idArg);
					for (String table : RECORD_TABLES[kind - 1]) {
						final ContentValues row = pick(table, values);
						if (row.size() > 0)
							db.update(table, row, "_id=?", idArg);
					}
					if (kind == KIND_ACTION && values.containsKey("status") && !values.containsKey("completedDate"))
						db.execSQL("update Task set completedDate=case when status in (" + Consts.ACTION_STATUS_DONE + ","
								+ Consts.ACTION_STATUS_CANCELLED + ") then coalesce(completedDate,"
								+ "strftime('%Y-%m-%d %H:%M','now')) end where _id=?", idArg);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} else {
			switch (code) {
			case RQ_MOVE_ACTION:
				count = exec("update Entry set position=? where _id=?", values.getAsLong(Consts.POS_2),
						values.getAsLong(Consts.ID_1))
						+ exec("update Entry set position=? where _id=?", values.getAsLong(Consts.POS_1),
								values.getAsLong(Consts.ID_2));
				break;
			case RQ_SET_NEXT_ACTION:
				count = exec(String.format(Queries.SET_NEXT_ACTION, idOf(uri)));
				break;
			case RQ_RESET_NEXT_ACTION:
				count = exec(String.format(Queries.CLEAR_NEXT_ACTION, idOf(uri)));
				break;
			case RQ_SET_LICENSED:
				count = exec(LicenseVerifier.SET_LICENSED_QUERY);
				break;
			case RQ_CONTEXT_OF_TASK:
				count = db().update("ContextOfTask", values, selection, args);
				break;
			case RQ_CONTACTS:
			case RQ_CONTACT:
			case RQ_ACTION_CONTACTS:
			case RQ_UPDATE_MESSAGE_SENT:
				count = db().update("Contact", values, and(contactWhere(code), selection), idFirst(code, uri, args));
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		}
		notifyChange(uri);
		return count;
	}

	/** The URI's id before the caller's args for a contact route that names one. */
	protected static String[] idFirst(int code, Uri uri, String[] args) {
		if (contactWhere(code) == null)
			return args;
		final String[] all = new String[1 + (args == null ? 0 : args.length)];
		all[0] = String.valueOf(idOf(uri));
		if (args != null)
			System.arraycopy(args, 0, all, 1, args.length);
		return all;
	}

	protected static String and(String where, String selection) {
		if (TextUtils.isEmpty(selection))
			return where;
		return where == null ? selection : where + " and (" + selection + ")";
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		final int code = mRequests.match(uri);
		final int kind = recordKind(code);
		int count = 0;
		final SQLiteDatabase db = db();
		if (kind != 0) {
			db.beginTransaction();
			try {
				for (long id : recordIds(kind, uri, null, selection, args)) {
					final String[] idArg = { String.valueOf(id) };
					count += db.delete("Entry", "_id=?", idArg);
					for (String table : RECORD_TABLES[kind - 1])
						db.delete(table, "_id=?", idArg);
					if (kind == KIND_ACTION) {
						db.delete("ContextOfTask", "_id=?", idArg);
						db.delete("Contact", "actionId=?", idArg);
					} else if (kind == KIND_CONTEXT) {
						db.delete("ContextOfTask", "contextId=?", idArg);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} else if (code == RQ_CONTEXT_OF_TASK) {
			count = db.delete("ContextOfTask", selection, args);
		} else if (code == RQ_CONTACTS || code == RQ_CONTACT || code == RQ_ACTION_CONTACTS) {
			count = db.delete("Contact", and(contactWhere(code), selection), idFirst(code, uri, args));
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		notifyChange(uri);
		return count;
	}

	// ----------------------------------------------------------------- work

	/**
	 * Projects inactive until a date and categories inactive until a date become active once the
	 * date has come.
	 */
	protected int activateProjects() {
		final String today = day(0);
		return exec("update Project set status=" + Consts.PROJECT_STATUS_ACTIVE + " where status="
				+ Consts.PROJECT_STATUS_INACTIVE_UNTIL + " and inactiveBeforeDate<=? and inactiveBeforeDate not like '<%'",
				today)
				+ exec("update ProjectCat set status=" + Consts.PROJECT_CAT_STATUS_ACTIVE + ", inactiveUntilDate=null"
						+ " where status=" + Consts.PROJECT_CAT_STATUS_INACTIVE
						+ " and inactiveUntilDate<=? and inactiveUntilDate not like '<%'", today);
	}

	/**
	 * A done action that repeats (repeatKind > 0, a unit of Consts.REPEAT_* and a count) and has no
	 * copy yet gets a copy with its dates moved on by the count of units, unless that passes its
	 * until-date; copyDate marks it as handled.
	 */
	protected int repeatActions() {
		final SQLiteDatabase db = db();
		int copies = 0;
		final Cursor c = db.rawQuery("select _id,repeatEveryTimeUnit,repeatHowManyTimeUnits,startDate,deadlineDate,"
				+ "repeatUntilDate,completedDate from Task where status=" + Consts.ACTION_STATUS_DONE
				+ " and copyDate is null and repeatKind>0 and repeatEveryTimeUnit between " + Consts.REPEAT_DAYS
				+ " and " + Consts.REPEAT_YEARS
				+ " and repeatHowManyTimeUnits>0", null);
		db.beginTransaction();
		try {
			while (c.moveToNext()) {
				final long id = c.getLong(0);
				final int unit = c.getInt(1), count = c.getInt(2);
				String start = shift(c.getString(3), unit, count);
				final String deadline = shift(c.getString(4), unit, count);
				if (start == null && deadline == null) {
					start = shift(c.isNull(6) ? day(0) : c.getString(6), unit, count);
				}
				final String first = start != null ? start : deadline;
				final String until = c.getString(5);
				if (until == null || until.startsWith("<") || first.compareTo(until) <= 0) {
					final long copy = longValue("select max(_id) from Entry") + 1;
					copyRow(db, "Entry", "_id,name,note,kind,shortcut,contextId,isInList", "?,name,note,kind,shortcut,contextId,0", id, copy);
					db.execSQL("update Entry set addedTime=?,changedTime=? where _id=?", new Object[] { day(0), day(0), copy });
					copyRow(db, "Task", "_id,projectId,repeatKind,repeatAskForNewFrom,repeatEveryTimeUnit,repeatHowManyTimeUnits,"
							+ "repeatEveryWeekday,repeatEveryMonthday,repeatUntilDate,status,focusId,roughDuration,durationHours,"
							+ "startDate,deadlineDate,isInList",
							"?,projectId,repeatKind,repeatAskForNewFrom,repeatEveryTimeUnit,repeatHowManyTimeUnits,"
							+ "repeatEveryWeekday,repeatEveryMonthday,repeatUntilDate," + Consts.ACTION_STATUS_DEFAULT
							+ ",focusId,roughDuration,durationHours,?,?,0", id, copy, start == null ? ECLDate.INT_NONE : start,
							deadline == null ? ECLDate.INT_NONE : deadline);
					copyRow(db, "Action", "_id,isNextActions,inbox,notify", "?,isNextActions,inbox,0", id, copy);
					db.execSQL("insert into ContextOfTask(_id,contextId,noOfCtxInTask) select ?,contextId,noOfCtxInTask"
							+ " from ContextOfTask where _id=?", new Object[] { copy, id });
					db.execSQL("insert into Contact(_id,actionId,contactStatus) select _id,?,"
							+ Consts.MS_NOT_CONTACTED + " from Contact where actionId=?", new Object[] { copy, id });
					copies++;
				}
				db.execSQL("update Task set copyDate=? where _id=?", new Object[] { day(0), id });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			c.close();
		}
		return copies;
	}

	/** insert into table (columns) select values from table where _id=id; ? in values take the extra args first. */
	protected static void copyRow(SQLiteDatabase db, String table, String columns, String values, long id, Object... args) {
		final Object[] all = new Object[args.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = id;
		db.execSQL("insert into " + table + "(" + columns + ") select " + values + " from " + table + " where _id=?", all);
	}

	/** A date moved on by count units (Consts.REPEAT_*), or null for no date. */
	protected static String shift(String date, int unit, int count) {
		if (date == null || date.startsWith("<"))
			return null;
		final Calendar calendar = Calendar.getInstance();
		try {
			synchronized (ECLDate.mIntFmt) {
				calendar.setTime(ECLDate.mIntFmt.parse(date));
			}
		} catch (ParseException e) {
			return null;
		}
		final int[] fields = { Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR };
		calendar.add(fields[unit - 1], count);
		return ECLDate.toStringInt(calendar.getTime());
	}

	/**
	 * A project with automatic next action, user-defined order and no open next action gets its
	 * first open action (lowest position) as next action.
	 */
	protected int updateAutoNextActions() {
		int count = 0;
		final Cursor c = db().rawQuery(Queries.AUTO_SELECT_NEXT_QUERY, null);
		while (c.moveToNext()) {
			if (c.getInt(1) > 0)
				continue;
			final long projectId = c.getLong(0);
			final long position = longValue(String.format(Queries.GET_NEXT_ACTION_POSITION, projectId));
			if (position < 0)
				continue;
			final long actionId = longValue(String.format(Queries.GET_NEXT_ACTION_ID, projectId, position));
			if (actionId >= 0)
				count += exec(String.format(Queries.SET_NEXT_ACTION, actionId));
		}
		c.close();
		return count;
	}

	/**
	 * Processed actions leave the inbox: those moved to a project other than the inbox project,
	 * those given a context and those done or cancelled.
	 */
	protected int cleanUpInbox() {
		return exec("update Action set inbox=0 where inbox=1 and (_id in (select _id from Task where projectId<>"
				+ Consts.INBOX_PROJECT_ID + " or status in (" + Consts.ACTION_STATUS_DONE + ","
				+ Consts.ACTION_STATUS_CANCELLED + ")) or _id in (select _id from ContextOfTask))");
	}

	/**
	 * Each context's distance in km from the last known GPS fix (lat and long are stored as
	 * degrees * 1E6); SQLHelper.MAX_REAL without a location or a fix.
	 */
	protected int updateContextsDistance() {
		final LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		final Location here = lm == null ? null : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		final SQLiteDatabase db = db();
		final Cursor c = db.rawQuery("select _id,lat,long from Context", null);
		final float[] distance = new float[1];
		while (c.moveToNext()) {
			double value = SQLHelper.MAX_REAL;
			if (here != null && !c.isNull(1) && !c.isNull(2)) {
				Location.distanceBetween(here.getLatitude(), here.getLongitude(), c.getInt(1) / 1E6, c.getInt(2) / 1E6,
						distance);
				value = distance[0] / 1000;
			}
			db.execSQL("update Context set distance=? where _id=?", new Object[] { value, c.getLong(0) });
		}
		final int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * Opens the file of another database id. A file created now gets the current database's
	 * creation date and licensed flag, so switching does not restart the trial.
	 */
	protected synchronized int changeDatabase(int databaseId) {
		final Date created = new Date(longValue(ExpirationHelper.GET_DB_CREATION_DATE_QUERY));
		final boolean licensed = longValue(LicenseVerifier.GET_LICENSED_QUERY) == LicenseVerifier.LICENSED_VALUE;
		if (DatabaseInfo.getDatabaseId() != databaseId)
			DatabaseInfo.setDatabaseId(databaseId, getContext());
		mOpenHelper.close();
		mOpenHelper = new DatabaseCreator(getContext(), databaseId, created, licensed);
		notifyChange(Uri.parse(Consts.BASE_PATH));
		return databaseId;
	}
}
