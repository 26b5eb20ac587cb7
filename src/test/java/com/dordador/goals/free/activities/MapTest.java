/*
 * Checks the Map activity on the guided-tour data with a last-known GPS fix set, so ItemsOnMap
 * adds a current-location item next to the contexts. In selection mode the OK item is enabled only
 * while a context has focus, and the activity's result code is that context's id. When a context's
 * coordinates are passed in E6 units, saving the location returns them as lat and long extras.
 */
package com.dordador.goals.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.types.ItemsOnMap;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	@Before
	public void setUp() {
		// Switches to the guided-tour data, which the first test's contexts come from.
		Screens.useGuidedTour();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.2);
		fix.setLongitude(11.6);
		// getLastKnownLocation for GPS now returns this fix; ItemsOnMap converts it to E6, so 48.2
		// becomes 48200000.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	static ItemsOnMap items(Map map) {
		// Relies on ItemsOnMap being the map view's first overlay.
		return (ItemsOnMap) ((MapView) map.findViewById(R.id.mymap)).getOverlays().get(0);
	}

	@Test
	public void selectionModeReturnsTheFocusedContext() {
		Map map = Robolectric.buildActivity(Map.class, new Intent("android.intent.action.ecl.MAP")
				.putExtra("doNotShowZoomAnd", true).putExtra("select_context", true)).setup().get();
		// The current-location item is present only because setUp gave the shadow a fix.
		ItemsOnMap items = items(map);
		// the contexts with a location (Home, Office, Errands) and the current location
		assertEquals(4, items.size());
		RoboMenu menu = new RoboMenu(map);
		map.onCreateOptionsMenu(menu);
		// 104 is OK's menu id; with nothing focused it is disabled.
		assertFalse(menu.findItem(104).isEnabled()); // MENU_OK
		// The current-location item has a null snippet, not a context id, and leaves OK disabled.
		items.setFocus(items.getCurrentLocation());
		assertFalse(menu.findItem(104).isEnabled());
		items.setFocus(items.getItem(1));
		assertTrue(menu.findItem(104).isEnabled());
		assertTrue(shadowOf(map).clickMenuItem(104));
		// Screens.value reads Office's c._id as text, so the result code is compared as a string.
		assertEquals(Screens.value(Consts.CONTEXTS_URI, "c._id", "Office"), String.valueOf(shadowOf(map).getResultCode()));
	}

	@Test
	public void saveCentreReturnsTheLocation() {
		Map map = Robolectric.buildActivity(Map.class, new Intent("android.intent.action.ecl.MAP")
				.putExtra("contextId", 9).putExtra("contextName", "Garden").putExtra("contextIconId", R.drawable.star_16_mp)
				.putExtra("lat", 48100000).putExtra("long", 11500000)).setup().get();
		// 101 saves the map's centre; without panning the result must return the passed 48100000
		// and 11500000 with result code 1.
		assertTrue(shadowOf(map).clickMenuItem(101)); // MENU_SAVE_LOCATION
		assertEquals(1, shadowOf(map).getResultCode());
		assertEquals(48100000, shadowOf(map).getResultIntent().getIntExtra("lat", 0));
		assertEquals(11500000, shadowOf(map).getResultIntent().getIntExtra("long", 0));
	}
}
