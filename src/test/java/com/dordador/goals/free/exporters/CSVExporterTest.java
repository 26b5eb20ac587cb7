/*
 * Exports a three-row cursor to CSV and compares the written file with the expected text. The file
 * holds a header of the two column titles, then each row's name and its status as a word. The
 * names contain a comma, double quotes and a line break, so each must be wrapped in quotes with
 * any inner quotes doubled.
 */
package com.dordador.goals.free.exporters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.MatrixCursor;
import android.os.Environment;

import com.dordador.goals.free.R;
import com.dordador.goals.free.providers.ProjCatStatuses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CSVExporterTest {
	@Test
	public void exportQuotesCommasQuotesAndLineBreaksAndNamesStatuses() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name", "status" });
		cursor.addRow(new Object[] { 1, "a,b", 1 });
		cursor.addRow(new Object[] { 2, "say \"hi\"", 2 });
		cursor.addRow(new Object[] { 3, "two\nlines", 1 });
		ProjCatStatuses statuses = new ProjCatStatuses(context.getContentResolver(), context.getResources());
		ExportData data = new ExportData(cursor, R.string.exp_cat_filename, context);
		// Column 1 is written as it is, and column 2 goes through ProjCatStatuses, so status 1
		// reads Active and status 2 Inactive. The _id column is never added, so it is not
		// exported.
		data.add(1, R.string.exp_cat_name).add(2, R.string.exp_cat_status, statuses);

		// export returns a file name relative to external storage, and the file is read back from
		// there.
		String fileName = new CSVExporter().export(data, context);
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		assertEquals(context.getString(R.string.exp_cat_name) + "," + context.getString(R.string.exp_cat_status) + "\n"
				+ "\"a,b\",Active\n\"say \"\"hi\"\"\",Inactive\n\"two\nlines\",Active\n", new String(Files.readAllBytes(file.toPath())));
		statuses.close();
	}
}
