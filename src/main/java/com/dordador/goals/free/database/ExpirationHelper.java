package com.dordador.goals.free.database;

import android.content.Context;
import android.database.Cursor;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.types.ECLDate;

import java.util.Date;

/**
 * Used for recording when the database was created, in order to determine whether the free period is over.
 *
 */
public class ExpirationHelper {
	protected static final String DATE_ICON = "project_status_inactive_16_mp";
	protected static final String CODE_ICON = "clean_up_inbox_16_mp";

	/**
	 * The creation date and its date code are kept in the sortOrder of two Icon rows, found by
	 * their rIdName16 names.
	 */
	protected static final String DB_CREATION_DATE_TABLE_NAME = "Icon";
	protected static final String DB_CREATION_DATE_VALUE_FIELD = "sortOrder";
	protected static final String DB_CREATION_DATE_WHERE_CLAUSE = "rIdName16='" + DATE_ICON + "'";

	/*
	 * The date code is derived from the database creation time and checked against the stored creation date.
	 */
	protected static final String DATE_CODE_WHERE_CLAUSE = "rIdName16='" + CODE_ICON + "'";
	
	protected static final long MAGIC_VALUE = (long)1262720385 * (long)1000 + 250;
	
	public static final String GET_DB_CREATION_DATE_QUERY =
		SQLHelper.selectFromWhere(DB_CREATION_DATE_VALUE_FIELD, DB_CREATION_DATE_TABLE_NAME,
				DB_CREATION_DATE_WHERE_CLAUSE);

	public static final String GET_DATE_CODE_QUERY = SQLHelper.selectFromWhere(DB_CREATION_DATE_VALUE_FIELD,
			DB_CREATION_DATE_TABLE_NAME, DATE_CODE_WHERE_CLAUSE);

	public static final String getUpdateDbCreationQuery(Date dbCreationDate) {
		return SQLHelper.updateSetWhere(DB_CREATION_DATE_TABLE_NAME, DB_CREATION_DATE_VALUE_FIELD + "=" +
				dbCreationDate.getTime(), DB_CREATION_DATE_WHERE_CLAUSE);
	}
	/**
	 * Date.hashCode folds the millisecond value into an int, and the constant is then added. A
	 * creation date changed on its own no longer matches its code.
	 */
	protected static long getDateCode(Date date) {
		return date.hashCode() + MAGIC_VALUE;
	}
	public static final String getUpdateDateCodeQuery(Date dbCreationDate) {
		return SQLHelper.updateSetWhere(DB_CREATION_DATE_TABLE_NAME, DB_CREATION_DATE_VALUE_FIELD + "=" +
				getDateCode(dbCreationDate), DATE_CODE_WHERE_CLAUSE);
	}

	/**
	 * How many days before the database creation date the system clock may be set before the demo counts as expired.
	 */
	protected final static int pastDays = 2;
	/**
	 * Length of the demo period in days.
	 */
	protected final static int demoDays = 30;

	protected Date mDbCreationDate = new Date();
	protected long mDateCode;
	protected Context mContext;
	
	/**
	 * Both stored values are read once, here. A later change needs a new instance.
	 */
	public ExpirationHelper(Context context) {
		mContext = context;
		getDbCreationDate();
	}

	protected void getDbCreationDate() {
		final Cursor cursor = mContext.getContentResolver().query(Consts.GET_DB_CREATION_DATE_URI, null, null, null,
				null);
		// Each query is expected to return at least one row.
		cursor.moveToFirst();
		mDbCreationDate.setTime(cursor.getLong(0));
		cursor.close();
		final Cursor cursor1 = mContext.getContentResolver().query(Consts.GET_DATE_CODE_URI, null, null,
				null, null);
		cursor1.moveToFirst();
		mDateCode = cursor1.getLong(0);
		cursor1.close();
	}
	
	/**
	 * Determine if the demo period has expired.
	 * @return true if the demo period has expired
	 */
	public boolean demoExpired() {
		final Date now = new Date();
		final Date expirationDate = new Date();
		final Date beforeDbCreation = new Date();
		// This value is milliseconds per day, 86,400,000. The long cast keeps 30 days
		// (2,592,000,000) from overflowing int.
		final int secInDay = 24 * 60 * 60 * 1000;
		expirationDate.setTime(mDbCreationDate.getTime() + (long)secInDay * demoDays);
		beforeDbCreation.setTime(mDbCreationDate.getTime() - (long)secInDay * pastDays);
		// also expired if the system clock is set more than pastDays before the database creation,
		// or if the date code does not match the creation date
		return (now.after(expirationDate) || now.before(beforeDbCreation) ||
				mDateCode != getDateCode(mDbCreationDate));
	}

	/**
	 * Uses the same 30-day offset as demoExpired, so a database created on day 0 expires on day
	 * 30.
	 */
	public ECLDate getExpirationDate() {
		final Date expDate = new Date(mDbCreationDate.getTime());
		final int secInDay = 24 * 60 * 60 * 1000;
		expDate.setTime(expDate.getTime() + (long)secInDay * demoDays);

		return new ECLDate(expDate);
	}
}
