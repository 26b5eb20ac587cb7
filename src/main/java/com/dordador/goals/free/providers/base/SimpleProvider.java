package com.dordador.goals.free.providers.base;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * A cursor over one icon table (statuses, focuses, durations, icons) ordered by id. The current
 * row gives the id, the drawables and, when a string array names the rows, the description.
 */
public class SimpleProvider {
	protected Cursor mCursor;
	protected Resources mResources;
	protected String[] mNames;

	/**
	 * @param namesId string array whose item i names the row with id i + 1, or 0 for none
	 */
	public SimpleProvider(ContentResolver resolver, Resources resources, Uri uri, int namesId) {
		mResources = resources;
		mNames = namesId == 0 ? null : resources.getStringArray(namesId);
		mCursor = resolver.query(uri, new String[] { "_id", "resourceId16", "resourceId32" }, null, null, "_id");
		mCursor.moveToFirst();
	}

	/**
	 * Moves to the row with this id; stays on the first row if there is none.
	 */
	public boolean moveTo(int id) {
		for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
			if (mCursor.getInt(0) == id)
				return true;
		}
		mCursor.moveToFirst();
		return false;
	}

	/**
	 * Moves to the row after the one with this id, from the last row back to the first.
	 */
	public void moveToNext(int id) {
		moveTo(id);
		if (!mCursor.moveToNext())
			mCursor.moveToFirst();
	}

	public int getId() {
		return mCursor.getInt(0);
	}

	public String getDescr() {
		int idx = getId() - 1;
		return mNames != null && idx >= 0 && idx < mNames.length ? mNames[idx] : "";
	}

	public Drawable getDrawable16() {
		return mResources.getDrawable(mCursor.getInt(1));
	}

	public Drawable getDrawable32() {
		return mResources.getDrawable(mCursor.getInt(2));
	}

	/**
	 * The description of the row with this id (CSV export).
	 */
	public String getName(int id) {
		moveTo(id);
		return getDescr();
	}

	public void close() {
		mCursor.close();
	}
}
