/*
 * Describes one exported column: the cursor index to read, its header title, and optional rules
 * that CSVExporter applies in a fixed order to turn the stored value into text.
 */
package com.dordador.goals.free.exporters;

import com.dordador.goals.free.providers.base.SimpleProvider;

public class FieldData {
	public enum FieldType {
		UNASSIGNED, DATE, BOOLEAN, BOOLEAN_BY_LENGTH
	}
	
	protected int mFieldIdx;
	protected String mFieldTitle;
	protected SimpleProvider mNameProvider;
	protected ValueConverter mValueConverter;
	protected FieldType mFieldType;
	
	public FieldData(int fieldIdx, String fieldTitle,
			SimpleProvider nameProvider, ValueConverter valueConverter, FieldType fieldType) {
		mFieldIdx = fieldIdx;
		mFieldTitle = fieldTitle;
		mNameProvider = nameProvider;
		mValueConverter = valueConverter;
		mFieldType = fieldType;
	}
}
