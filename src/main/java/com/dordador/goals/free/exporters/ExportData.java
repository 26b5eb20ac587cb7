/*
 * Describes one export: an ordered list of FieldData columns, plus the cursor to read, the base
 * file name and optional listeners. Callers build it with chained add calls and pass it to
 * CSVExporter, which reads these fields directly.
 */
package com.dordador.goals.free.exporters;

import android.content.Context;
import android.database.Cursor;

import com.dordador.goals.free.providers.base.SimpleProvider;

import java.util.ArrayList;

public class ExportData extends ArrayList<FieldData> {
	protected Cursor mCursor;
	protected String mFileName;
	protected Context mContext;
	protected AfterExportListener mAfterExportListener;
	protected OnExportRecordListener mExportRecordListener;

	/**
	 * The file name is looked up from its string resource once, here.
	 */
	public ExportData(Cursor cursor, int fileNameId, Context context) {
		mCursor = cursor;
		mFileName = context.getString(fileNameId);
		mContext = context;
	}

	/**
	 * The title resource is resolved when the column is added, and list order becomes column order
	 * in the file. Returning this lets calls chain.
	 */
	public ExportData add(int fieldIdx, int fieldTitleId, SimpleProvider nameProvider, ValueConverter valueConverter, FieldData.FieldType fieldType) {
		FieldData data = new FieldData(fieldIdx, mContext.getString(fieldTitleId), nameProvider, valueConverter, fieldType);
		add(data);
		return this;
	}
	
	public ExportData add(int fieldIdx, int fieldTitleId) {
		return add(fieldIdx, fieldTitleId, null, null, FieldData.FieldType.UNASSIGNED);
	}
	
	public ExportData add(int fieldIdx, int fieldTitleId, SimpleProvider nameProvider) {
		return add(fieldIdx, fieldTitleId, nameProvider, null, FieldData.FieldType.UNASSIGNED);
	}
	
	public ExportData add(int fieldIdx, int fieldTitleId, ValueConverter valueConverter) {
		return add(fieldIdx, fieldTitleId, null, valueConverter, FieldData.FieldType.UNASSIGNED);
	}

	public ExportData add(int fieldIdx, int fieldTitleId, FieldData.FieldType fieldType) {
		return add(fieldIdx, fieldTitleId, null, null, fieldType);
	}

	public void setAfterExportListener(AfterExportListener afterExportListener) {
		mAfterExportListener = afterExportListener;
	}
	
	public void setOnExportRecordListener(OnExportRecordListener exportRecordListener) {
		mExportRecordListener = exportRecordListener;
	}
	
	/**
	 * With no record listener, every row is exported. Otherwise the listener sees the cursor on
	 * the current row and decides.
	 */
	public boolean exportRecord() {
		return mExportRecordListener == null ? true : mExportRecordListener.exportRecord(mCursor);
	}
}
