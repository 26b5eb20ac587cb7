// Stand-in for com.google.android.maps.Overlay of the Google Maps v1 device library, which no
// registry serves. Only the members the app calls.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over a MapView, and asked about taps on it.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** @return true if the tap was handled */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
