package com.dordador.goals.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.database.DatabaseInfo;
import com.dordador.goals.free.types.ItemsOnMap;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	Context mContext;

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
		DatabaseInfo.setDatabaseId(0, mContext); // the guided tour
		mContext.getContentResolver().query(Consts.DATABASE_ID_CHANGED_URI, new String[] { "0" }, null, null, null).close();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.2);
		fix.setLongitude(11.6);
		shadowOf((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	static ItemsOnMap items(Map map) {
		return (ItemsOnMap) ((MapView) map.findViewById(R.id.mymap)).getOverlays().get(0);
	}

	@Test
	public void selectionModeReturnsTheFocusedContext() {
		Map map = Robolectric.buildActivity(Map.class, new Intent("android.intent.action.ecl.MAP")
				.putExtra("doNotShowZoomAnd", true).putExtra("select_context", true)).setup().get();
		ItemsOnMap items = items(map);
		List<String> titles = new ArrayList<String>();
		OverlayItem office = null;
		for (int i = 0; i < items.size(); i++) {
			titles.add(items.getItem(i).getTitle());
			if ("Office".equals(items.getItem(i).getTitle()))
				office = items.getItem(i);
		}
		// the contexts with a location and the current location
		assertEquals("[Home, Office, Errands, " + map.getString(R.string.map_current_location) + "]", titles.toString());
		RoboMenu menu = new RoboMenu(map);
		map.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(104).isEnabled()); // MENU_OK
		items.setFocus(items.getCurrentLocation());
		assertFalse(menu.findItem(104).isEnabled());
		items.setFocus(office);
		assertTrue(menu.findItem(104).isEnabled());
		assertTrue(shadowOf(map).clickMenuItem(104));

		Cursor c = map.getContentResolver().query(Consts.CONTEXTS_URI, new String[] { "c._id" }, "e.name='Office'", null, null);
		c.moveToFirst();
		assertEquals(c.getInt(0), shadowOf(map).getResultCode());
		c.close();
		assertTrue(map.isFinishing());
	}

	@Test
	public void saveCentreReturnsTheLocation() {
		Map map = Robolectric.buildActivity(Map.class, new Intent("android.intent.action.ecl.MAP")
				.putExtra("contextId", 9).putExtra("contextName", "Garden").putExtra("contextIconId", R.drawable.star_16_mp)
				.putExtra("lat", 48100000).putExtra("long", 11500000)).setup().get();
		assertEquals(2, items(map).size()); // the context and the current location
		assertTrue(shadowOf(map).clickMenuItem(101)); // MENU_SAVE_LOCATION
		assertEquals(1, shadowOf(map).getResultCode());
		assertEquals(48100000, shadowOf(map).getResultIntent().getIntExtra("lat", 0));
		assertEquals(11500000, shadowOf(map).getResultIntent().getIntExtra("long", 0));
	}
}
