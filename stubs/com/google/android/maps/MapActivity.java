// Stand-in for com.google.android.maps.MapActivity of the Google Maps v1 device library, which no
// registry serves. Only the members the app calls.
package com.google.android.maps;

import android.app.Activity;

/**
 * The activity a MapView lives in.
 */
public abstract class MapActivity extends Activity {

	/** Whether the map shows route information (the host's terms ask for it). */
	protected abstract boolean isRouteDisplayed();
}
