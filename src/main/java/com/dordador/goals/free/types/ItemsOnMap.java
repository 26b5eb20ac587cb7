package com.dordador.goals.free.types;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.dordador.goals.free.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The contexts shown on the map. Each item's snippet holds its context id as text; the item for
 * the device's current location (if known) is kept apart so that it can be told from contexts.
 */
public class ItemsOnMap extends ItemizedOverlay<OverlayItem> {
	protected final Context mContext;
	protected final MapView mMap;
	protected final ArrayList<OverlayItem> mItems = new ArrayList<OverlayItem>();
	protected OverlayItem mCurrentLocation;

	public ItemsOnMap(Context context, MapView map, Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
		mContext = context;
		mMap = map;
		populate();
	}

	/**
	 * Adds a context at lat/long (E6 units) drawn with the marker.
	 * @return the context's point
	 */
	public GeoPoint addItem(int id, String name, int latitudeE6, int longitudeE6, Drawable marker) {
		GeoPoint point = new GeoPoint(latitudeE6, longitudeE6);
		add(new OverlayItem(point, name, String.valueOf(id)), marker);
		return point;
	}

	/** Adds an item at the last known GPS fix, if there is one. */
	public void addCurrentLocation() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			return;
		GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
		mCurrentLocation = new OverlayItem(point, mContext.getString(R.string.map_current_location), null);
		add(mCurrentLocation, null);
	}

	/** @return the current location's item, or null when the location is unknown */
	public OverlayItem getCurrentLocation() {
		return mCurrentLocation;
	}

	/** Moves the item at the index to the point. */
	public void movePoint(int index, GeoPoint point) {
		if (index >= mItems.size())
			return;
		OverlayItem old = mItems.get(index);
		OverlayItem moved = new OverlayItem(point, old.getTitle(), old.getSnippet());
		moved.setMarker(old.getMarker(0));
		mItems.set(index, moved);
		if (old == mCurrentLocation)
			mCurrentLocation = moved;
		populate();
		mMap.invalidate();
	}

	protected void add(OverlayItem item, Drawable marker) {
		if (marker != null)
			item.setMarker(boundCenterBottom(marker));
		mItems.add(item);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mItems.get(i);
	}

	@Override
	public int size() {
		return mItems.size();
	}

	/** Shows the tapped item's name. */
	@Override
	protected boolean onTap(int index) {
		Toast.makeText(mContext, mItems.get(index).getTitle(), Toast.LENGTH_SHORT).show();
		return true;
	}
}
