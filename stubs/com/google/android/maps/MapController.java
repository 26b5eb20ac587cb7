// Stand-in for com.google.android.maps.MapController of the Google Maps v1 device library, which
// no registry serves. Only the members the app calls.
package com.google.android.maps;

/**
 * Moves a MapView.
 */
public class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	/** Centres the map on the point at once (there is no tile animation here); null is ignored. */
	public void animateTo(GeoPoint point) {
		if (point != null)
			mMapView.setCenter(point);
	}
}
