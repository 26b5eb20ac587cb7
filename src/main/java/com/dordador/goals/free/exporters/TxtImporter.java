/*
 * Imports each non-empty line of actions.txt, in the external storage root, as a new inbox action
 * through the content resolver. doImport asks the actions provider for the current id and starts
 * one above it. It then inserts line by line with default field values. getActionCount reports how
 * many lines the last run inserted.
 */
package com.dordador.goals.free.exporters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.dialogs.JobWithProgressDlg;
import com.dordador.goals.free.types.ECLDate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TxtImporter {
	protected int mActionCount;
	
	public void doImport(Context context, JobWithProgressDlg dlg) throws IOException {
		File root = Environment.getExternalStorageDirectory();
		File file = new File(root, "actions.txt");
		FileInputStream fileInputStream = new FileInputStream(file);
		InputStreamReader inputReader = new InputStreamReader(fileInputStream);
		BufferedReader buffReader = new BufferedReader(inputReader);
		String line;
		// For example, a stored id of 41 gives 42 for the first line.
		int recordId = getRecordId(context);
		mActionCount = 0;
		
		try {
			do {
				line = buffReader.readLine();
				if ((line != null) && (line.length() > 0)) {
					insertAction(context, recordId, line);
					mActionCount++;
				}
				// The id advances for every line read, blank ones included, so a blank line leaves
				// a gap in the ids.
				recordId++;
			} while (line != null);
		} finally {
			// Closing the underlying stream in finally releases the file when an insert throws.
			fileInputStream.close();
		}
	}

	protected int getRecordId(Context context) {
		Cursor c = context.getContentResolver().query(Consts.ACTIONS_GETID_URI, null, null, null, null);
		c.moveToFirst();
		// Reads the first column of the first row and adds one.
		int result = c.getInt(0) + 1;
		c.close();
		return result;
	}

	/**
	 * Each action gets the given id and the line as its name. Every other column takes a fixed
	 * default, which places the action in the inbox project with no dates.
	 */
	protected void insertAction(Context context, int recordId, String line) {
		ContentValues values = new ContentValues();
		values.put("_id", recordId);
		values.put("name", line);
		values.put("startDate", ECLDate.INT_NONE);
		values.put("deadlineDate", ECLDate.INT_NONE);
		values.put("status", Consts.ACTION_STATUS_DEFAULT);
		values.put("durationHours", Consts.DURATION_DEFAULT);
		values.put("focusId", Consts.FOCUS_DEFAULT);
		values.put("projectId", Consts.INBOX_PROJECT_ID);
		values.put("inbox", 1);
		values.put("isNextActions", 0);
		values.put("notify", 0);
		values.put("repeatKind", -1);
		context.getContentResolver().insert(Consts.ACTIONS_URI, values);
	}

	public int getActionCount() {
		return mActionCount;
	}
}
