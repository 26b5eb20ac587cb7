/*
 * Callback that decides, for the cursor's current row, whether to export it.
 */
package com.dordador.goals.free.exporters;

import android.database.Cursor;

public interface OnExportRecordListener {
	public boolean exportRecord(Cursor cursor);
}
