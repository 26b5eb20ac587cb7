package com.dordador.goals.free.providers.components;

import android.database.Cursor;
import android.database.MergeCursor;

/**
 * A MergeCursor whose column names are always those of the given query fields (the alias, or the
 * column after the table alias), whichever cursor is current. A SimpleCursorAdapter built on it
 * finds the action columns by name even when another cursor, such as the calendar events, comes
 * first. getColumnCount still tells the current cursor's width, so callers can tell the rows
 * apart.
 */
public class ModifiedMergeCursor extends MergeCursor {
	protected String[] mColumnNames;

	public ModifiedMergeCursor(Cursor[] cursors, String[] queryFields) {
		super(cursors);
		mColumnNames = new String[queryFields.length];
		for (int i = 0; i < queryFields.length; i++) {
			// The name is the trailing identifier: "ic.resourceId16 projectCatIcon" gives
			// projectCatIcon, "t._id" gives _id, "(select count(*) ...)cc" gives cc
			String field = queryFields[i].trim();
			int start = field.length();
			while (start > 0 && (Character.isLetterOrDigit(field.charAt(start - 1)) || field.charAt(start - 1) == '_')) {
				start--;
			}
			field = field.substring(start);
			mColumnNames[i] = field;
		}
	}

	@Override
	public String[] getColumnNames() {
		return mColumnNames;
	}

	@Override
	public int getColumnCount() {
		return super.getColumnNames().length;
	}
}
