// Stand-in for com.google.android.maps.MapView of the Google Maps v1 device library, which no
// registry serves. A plain View: it keeps its centre, overlays, zoom and satellite flags, draws
// its overlays and passes taps to them, and draws no map tiles. Only the members the app calls.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoomLevel = 15;
	private boolean mBuiltInZoomControls;
	private boolean mZoomControlsShown;
	private boolean mSatellite;
	private boolean mStreetView;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public MapController getController() {
		return mController;
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	void setCenter(GeoPoint center) {
		mCenter = center;
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
		mBuiltInZoomControls = on;
	}

	public void displayZoomControls(boolean takeFocus) {
		mZoomControlsShown = mBuiltInZoomControls;
	}

	public void setSatellite(boolean on) {
		mSatellite = on;
		invalidate();
	}

	public void setStreetView(boolean on) {
		mStreetView = on;
	}

	/** Pixels per degree: the world is 256 pixels wide at zoom 0 and doubles with each level. */
	private double scale() {
		return 256.0 * (1L << mZoomLevel) / 360.0;
	}

	/** Screen position of a point (a flat projection around the centre). */
	Point toPixels(GeoPoint p) {
		double s = scale() / 1e6;
		return new Point(
				getWidth() / 2 + (int) Math.round((p.getLongitudeE6() - mCenter.getLongitudeE6()) * s),
				getHeight() / 2 - (int) Math.round((p.getLatitudeE6() - mCenter.getLatitudeE6()) * s));
	}

	GeoPoint fromPixels(int x, int y) {
		double s = scale() / 1e6;
		return new GeoPoint(
				mCenter.getLatitudeE6() - (int) Math.round((y - getHeight() / 2) / s),
				mCenter.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) / s));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : mOverlays) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
	}

	/** A tap goes to the overlays, topmost first, until one handles it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).onTap(p, this))
					break;
			}
		}
		return true;
	}
}
