/*
 * Turns a raw cursor string into the text written for a column.
 */
package com.dordador.goals.free.exporters;

public interface ValueConverter {
	public String convert(String value);
}
