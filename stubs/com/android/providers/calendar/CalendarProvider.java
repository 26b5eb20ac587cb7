/*
 * Stand-in for the device's calendar provider (authority com.android.calendar, the provider
 * behind android.provider.CalendarContract), which Robolectric does not have. It keeps the
 * calendars and events tables, with the CalendarContract columns the app uses, in SQLite.
 * Tests and the start command register it with Robolectric.setupContentProvider.
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

public class CalendarProvider extends ContentProvider {
	private static final String CALENDARS = "Calendars";
	private static final String EVENTS = "Events";
	private static final int RQ_CALENDARS = 1, RQ_CALENDAR_ID = 2, RQ_EVENTS = 3, RQ_EVENT_ID = 4;
	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sMatcher.addURI(CalendarContract.AUTHORITY, "calendars", RQ_CALENDARS);
		sMatcher.addURI(CalendarContract.AUTHORITY, "calendars/#", RQ_CALENDAR_ID);
		sMatcher.addURI(CalendarContract.AUTHORITY, "events", RQ_EVENTS);
		sMatcher.addURI(CalendarContract.AUTHORITY, "events/#", RQ_EVENT_ID);
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "calendar.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + CALENDARS + " (" + Calendars._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ Calendars.CALENDAR_DISPLAY_NAME + " TEXT," + Calendars.VISIBLE + " INTEGER NOT NULL DEFAULT 1,"
						+ Calendars.ACCOUNT_NAME + " TEXT," + Calendars.ACCOUNT_TYPE + " TEXT)");
				db.execSQL("CREATE TABLE " + EVENTS + " (" + Events._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ Events.CALENDAR_ID + " INTEGER NOT NULL," + Events.TITLE + " TEXT,"
						+ Events.DESCRIPTION + " TEXT," + Events.DTSTART + " INTEGER," + Events.DTEND + " INTEGER,"
						+ Events.ALL_DAY + " INTEGER NOT NULL DEFAULT 0," + Events.EVENT_TIMEZONE + " TEXT,"
						+ Events.DELETED + " INTEGER NOT NULL DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static String table(Uri uri) {
		switch (sMatcher.match(uri)) {
		case RQ_CALENDARS:
		case RQ_CALENDAR_ID:
			return CALENDARS;
		case RQ_EVENTS:
		case RQ_EVENT_ID:
			return EVENTS;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/** Adds the row id of an item URI to the selection. */
	private static String where(Uri uri, String selection) {
		if (!isItem(uri)) {
			return selection;
		}
		return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	/** The selection's arguments, with the row id of an item URI first. */
	private static String[] args(Uri uri, String[] selectionArgs) {
		if (!isItem(uri)) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		args[0] = String.valueOf(ContentUris.parseId(uri));
		if (n > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, n);
		}
		return args;
	}

	private static boolean isItem(Uri uri) {
		int match = sMatcher.match(uri);
		return match == RQ_CALENDAR_ID || match == RQ_EVENT_ID;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = mHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = sMatcher.match(uri);
		// Any caller may insert a calendar here, while the platform provider accepts new calendars
		// only from a sync adapter that gives an account name and type.
		if (match != RQ_CALENDARS && match != RQ_EVENTS) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		// Only calendar_id is required here. The platform provider also rejects new events that
		// lack a start time, an event time zone, or an end time or duration.
		if (match == RQ_EVENTS && !values.containsKey(Events.CALENDAR_ID)) {
			throw new IllegalArgumentException("New events need a calendar_id");
		}
		long id = mHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Rows are removed at once, and deleting calendars leaves their events in place. The
		// platform provider instead marks events deleted for ordinary callers and removes a
		// calendar's events along with it.
		int count = db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (sMatcher.match(uri)) {
		case RQ_CALENDARS:
			return "vnd.android.cursor.dir/calendar";
		case RQ_CALENDAR_ID:
			return "vnd.android.cursor.item/calendar";
		case RQ_EVENTS:
			return "vnd.android.cursor.dir/event";
		case RQ_EVENT_ID:
			return "vnd.android.cursor.item/event";
		default:
			return null;
		}
	}
}
