package com.dordador.goals.free.types;

import java.util.Locale;

/**
 * Text of a map point given in E6 units (millionths of a degree).
 */
public class Coordinates {

	/** @return e.g. "52.500000° N, 13.400000° E" */
	public static String getString(int longitudeE6, int latitudeE6) {
		return degrees(latitudeE6) + (latitudeE6 < 0 ? " S, " : " N, ")
				+ degrees(longitudeE6) + (longitudeE6 < 0 ? " W" : " E");
	}

	protected static String degrees(int valueE6) {
		long abs = Math.abs((long) valueE6);
		return String.format(Locale.US, "%d.%06d\u00b0", abs / 1000000, abs % 1000000);
	}
}
