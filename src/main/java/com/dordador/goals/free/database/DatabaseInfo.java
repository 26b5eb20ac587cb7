package com.dordador.goals.free.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordador.goals.free.Consts;

/**
 * Holds the chosen database id in static fields, read from and written to the "ecl.goals"
 * preferences. The fields hold defaults until read or setDatabaseId runs.
 */
public class DatabaseInfo {
	protected static int mDatabaseId;
	public static int mDefaultDatabaseId = 2;
	protected static boolean mDatabaseSelected = false;
	
	protected static int read(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("ecl.goals",
				Context.MODE_PRIVATE);
		// Without stored values the id is 2 and the selection flag is false.
		mDatabaseId = prefs.getInt(Consts.DATABASE_ID, mDefaultDatabaseId);
		mDatabaseSelected = prefs.getBoolean(Consts.DATABASE_SELECTED, false);
		return mDatabaseId;
	}
	
	protected static void write(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("ecl.goals",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(Consts.DATABASE_ID, mDatabaseId);
		// Every write marks a database as selected. commit writes synchronously.
		editor.putBoolean(Consts.DATABASE_SELECTED, true);
		editor.commit();
	}
	
	/**
	 * @return ID (0, 1, 2, ...) of the database currently used by the application 
	 */
	public static int getDatabaseId() {
		return mDatabaseId;
	}
	/**
	 * @return true if setDatabaseId() has already been called (i.e. the user picked the database to use) 
	 */
	public static boolean getDatabaseSelected() {
		return mDatabaseSelected;
	}
	/**
	 * Set ID of the DB to be used. Use once the user has selected it.
	 * @param databaseId ID of the DB to be used
	 * @param context 
	 */
	public static void setDatabaseId(int databaseId, Context context) {
		DatabaseInfo.mDatabaseId = databaseId;
		mDatabaseSelected = true;
		write(context);
	}
	
	
}
