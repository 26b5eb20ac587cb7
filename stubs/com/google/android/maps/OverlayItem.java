// Stand-in for com.google.android.maps.OverlayItem of the Google Maps v1 device library, which no
// registry serves. Only the members the app calls.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/**
 * A point on the map with a title, a snippet and an optional own marker.
 */
public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	/** The marker needs its bounds set, e.g. by ItemizedOverlay.boundCenterBottom. */
	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	/** @return the item's own marker, or null for the overlay's default; the state is ignored */
	public Drawable getMarker(int stateBitset) {
		return mMarker;
	}
}
