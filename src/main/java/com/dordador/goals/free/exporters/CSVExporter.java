/*
 * Writes a cursor's rows to a comma-separated file on external storage, one column per FieldData
 * of an ExportData. export stores the data and context in fields that doExport and the write
 * methods read, so those methods depend on export having run first. doExport opens the file,
 * writes a title line, then walks the cursor and writes each accepted row as escaped cells.
 */
package com.dordador.goals.free.exporters;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;

import com.dordador.goals.free.R;
import com.dordador.goals.free.types.ECLDate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CSVExporter {
	protected static final String SEPARATOR = ",";
	protected static final String QUOTE = "\"";
	protected ExportData mData;
	protected BufferedWriter mWriter;
	protected Context mContext;
	
	/**
	 * The after-export listener is reached only when doExport returns; an IOException skips it and
	 * propagates to the caller.
	 */
	public String export(ExportData dataToExport, Context context) throws IOException {
		mData = dataToExport;
		mContext = context;
		String result = doExport();
		if (mData.mAfterExportListener != null) {
			mData.mAfterExportListener.afterExport();
		}
		return result;
	}

	protected String doExport() throws IOException {
		String result = prepareOutput();
		try {
			writeHeaderLine();
			// Starts from the first row. Rows that the record listener rejects are skipped, but
			// the cursor still advances past them.
			mData.mCursor.moveToFirst();
			while (!mData.mCursor.isAfterLast()) {
				if (mData.exportRecord()) {
					writeRecordLine();
				}
				mData.mCursor.moveToNext();
			}
		} finally {
			// Closing in finally releases the file even when a row write throws.
			closeOutput();
		}
		return result;
	}

	protected String prepareOutput() throws IOException {
		Time now = new Time();
		now.setToNow();
		// The name is the base name, an underscore, the current time in RFC 2445 form, and .csv.
		// Only this name, not the full path, is returned.
		String fileName = mData.mFileName + "_" + now.format2445() + ".csv";
		File root = Environment.getExternalStorageDirectory();
		File file = new File(root, fileName);
        FileWriter writer = new FileWriter(file);
        mWriter = new BufferedWriter(writer);		
		return fileName;
	}
	
	protected void closeOutput() throws IOException {
		mWriter.close();
	}
	
	protected void writeHeaderLine() throws IOException {
		String line = "";
		// Titles are written as given, without the quoting that values get.
		for (FieldData field : mData) {
			line += field.mFieldTitle + SEPARATOR;
		}
		// remove last comma
		line = line.substring(0, line.length() - SEPARATOR.length());
		mWriter.write(line + "\n");
	}

	protected void writeRecordLine() throws IOException {
		String line = "";
		for (FieldData field : mData) {
			line += getFieldString(field) + SEPARATOR;
		}
		// remove last comma
		line = line.substring(0, line.length() - SEPARATOR.length());
		mWriter.write(line + "\n");
	}

	protected String getFieldString(FieldData field) {
		String value;
		// The first matching rule wins: name provider, then converter, then field type, then the
		// raw string.
		if (field.mNameProvider != null) {
			value = field.mNameProvider.getName(mData.mCursor.getInt(field.mFieldIdx));
		} else if (field.mValueConverter != null) {
			value = field.mValueConverter.convert(mData.mCursor.getString(field.mFieldIdx));
		} else if (field.mFieldType == FieldData.FieldType.DATE) {
			value = ECLDate.intToExt(mData.mCursor.getString(field.mFieldIdx));
		} else if (field.mFieldType == FieldData.FieldType.BOOLEAN) {
			// Only exactly 1 counts as yes here, while BOOLEAN_BY_LENGTH below treats any positive
			// value as yes.
			if (mData.mCursor.getInt(field.mFieldIdx) == 1) {
				value = mContext.getString(R.string.exp_yes);
			} else {
				value = mContext.getString(R.string.exp_no);
			}
		} else if (field.mFieldType == FieldData.FieldType.BOOLEAN_BY_LENGTH) {
			if (mData.mCursor.getInt(field.mFieldIdx) > 0) {
				value = mContext.getString(R.string.exp_yes);
			} else {
				value = mContext.getString(R.string.exp_no);
			}
		} else {
			value = mData.mCursor.getString(field.mFieldIdx);
		}
		// Null becomes an empty cell. A value with a comma, quote or line break has its quotes
		// doubled and is wrapped in quotes, so a"b,c becomes "a""b,c".
		if (value == null) {
			value = "";
		} else if (value.contains(SEPARATOR) || value.contains(QUOTE) || value.contains("\n") || value.contains("\r")) {
			// escape with quotes
			value = value.replace(QUOTE, QUOTE + QUOTE);
			value = QUOTE + value + QUOTE;
		}
		return value;
	}
	
}
