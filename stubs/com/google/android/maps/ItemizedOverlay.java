// Stand-in for com.google.android.maps.ItemizedOverlay of the Google Maps v1 device library, which
// no registry serves. Only the members the app and its subclass call.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items drawn with markers. A subclass supplies the items through size() and
 * createItem(int) and calls populate() whenever they change; one item can have the focus.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}

	private final Drawable mDefaultMarker;
	private final List<Item> mItems = new ArrayList<Item>();
	private int mFocus = -1;
	private OnFocusChangeListener mOnFocusChangeListener;

	public ItemizedOverlay(Drawable defaultMarker) {
		mDefaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items from the subclass again; the focus is cleared. */
	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++)
			mItems.add(createItem(i));
		mFocus = -1;
	}

	public final Item getItem(int position) {
		return mItems.get(position);
	}

	/** Bounds a marker so that its bottom centre is on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	/** @return the centre of the box around all items, or null when there are none */
	public GeoPoint getCenter() {
		if (mItems.isEmpty())
			return null;
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (Item item : mItems) {
			GeoPoint p = item.getPoint();
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLon = Math.min(minLon, p.getLongitudeE6());
			maxLon = Math.max(maxLon, p.getLongitudeE6());
		}
		return new GeoPoint((int) (((long) minLat + maxLat) / 2), (int) (((long) minLon + maxLon) / 2));
	}

	public Item getFocus() {
		return mFocus >= 0 ? mItems.get(mFocus) : null;
	}

	/** Gives the item (null for none) the focus and tells the listener if the focus changed. */
	public void setFocus(Item item) {
		int index = item == null ? -1 : mItems.indexOf(item);
		if (index == mFocus)
			return;
		mFocus = index;
		if (mOnFocusChangeListener != null)
			mOnFocusChangeListener.onFocusChanged(this, getFocus());
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		mOnFocusChangeListener = listener;
	}

	/** Called for a tapped item after it got the focus. @return true if handled */
	protected boolean onTap(int index) {
		return false;
	}

	/** Finds the topmost item whose marker covers the point, focuses it and passes it to onTap(int). */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.toPixels(p);
		for (int i = mItems.size() - 1; i >= 0; i--) {
			Point at = mapView.toPixels(mItems.get(i).getPoint());
			Rect bounds = markerOf(mItems.get(i)).copyBounds();
			bounds.offset(at.x, at.y);
			if (bounds.contains(tap.x, tap.y)) {
				setFocus(mItems.get(i));
				return onTap(i);
			}
		}
		return false;
	}

	/** Draws each item's marker at its point; markers cast no shadow here. */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow)
			return;
		for (Item item : mItems) {
			Point at = mapView.toPixels(item.getPoint());
			Drawable marker = markerOf(item);
			canvas.save();
			canvas.translate(at.x, at.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0);
		return marker != null ? marker : mDefaultMarker;
	}
}
