/*
 * Shows contexts as markers on a map and lets the user either return the map centre as coordinates
 * or pick a marker. Intent extras choose the mode: a single given context or all located contexts,
 * whether the save-location menu item is shown, and whether OK and cancel are shown for picking.
 * Marker focus changes from the overlay feed the state that the OK menu item reads, and the chosen
 * point or marker goes back to the caller through setResult.
 */
package com.dordador.goals.free.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.ItemizedOverlay.OnFocusChangeListener;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.types.Coordinates;
import com.dordador.goals.free.types.ItemsOnMap;

import java.util.List;

public class Map extends MapActivity 
	implements OnFocusChangeListener {
	
	protected static final boolean SATELLITE_VIEW_IN_DEFAULT_MODE_ENABLED = false;
	
	protected MapView mMap;
    protected ZoomControls mZoom;
    protected List<Overlay> mMapOverlays;
    protected ItemsOnMap mItems;
    /**
     * Set only when the intent supplies a single context; onCreate then centres on it instead of
     * the centre of all markers.
     */
    protected GeoPoint mSelectedContextPoint;
    
    /**
     * Holds a marker pick made before the options menu exists, so the OK item can start enabled
     * when the menu is built.
     */
    protected boolean mItemAlreadySelected = false;
    protected boolean mReadOnly = false;
    protected boolean mContextSelectionMode = false;
    
    protected MenuItem mMenuItemOk;
    protected OverlayItem mSelectedItem;
    
    private static final int MENU_SAVE_LOCATION = 101;
    private static final int MENU_HELP = 102;
    private static final int MENU_SATELLITE_VIEW = 103;
    private static final int MENU_OK = 104;
    private static final int MENU_CANCEL = 105;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        
        // initMap must run first, since it fills mItems and mSelectedContextPoint, which the rest
        // of onCreate reads.
        initMap();
        Bundle extras = this.getIntent().getExtras();
        if(extras != null && extras.containsKey(Consts.EXTRA_DO_NOT_SHOW_ZOOM_AND_PRESS_MESSAGE)) {
        	mReadOnly = true;
        }
        
        if(extras != null && extras.containsKey(Consts.EXTRA_SELECT_CONTEXT_MODE)) {
        	mContextSelectionMode = true;
        }
        
        // The zoom-and-press hint is shown only when a single context is given and the screen is
        // not read-only.
        if(mSelectedContextPoint != null) {
        	mMap.getController().animateTo(mSelectedContextPoint);
        	if(!mReadOnly) {
        		Toast.makeText(this, R.string.map_zoom_and_press, Toast.LENGTH_LONG).show();
        	}
        }
        else {
	        mMap.getController().animateTo(mItems.getCenter());
        }
    }
    
    private void initMap() {
        mMap = (MapView)findViewById(R.id.mymap);
        mMapOverlays = mMap.getOverlays();
        
        mItems = createMapItems();
        mMapOverlays.add(mItems);
        
        mMap.setBuiltInZoomControls(true);
        mMap.displayZoomControls(true);
        mMap.setStreetView(true);
        mMap.setSatellite(SATELLITE_VIEW_IN_DEFAULT_MODE_ENABLED);
    }
    
    protected ItemsOnMap createMapItems() {
        Drawable defaultMarker = getResources().getDrawable(R.drawable.star_16_mp);
        ItemsOnMap items = new ItemsOnMap(this, mMap, defaultMarker);
        
        Bundle extras = this.getIntent().getExtras();
        // Without a context icon extra, every context with stored coordinates is loaded; with one,
        // only the context described by the extras is placed.
        if(extras == null || !extras.containsKey(Consts.EXTRA_CONTEXT_ICON_ID)) {
            String[] cols = new String[] { 
                "c._id", 
                "e.name", 
                "ic.resourceId16 icon16",
                "c.lat",
                "c.long"
                };

            String selection = "c.lat is not null  and c.long is not null ";
                        
            Cursor c = this.getContentResolver().query(Consts.CONTEXTS_URI, cols, selection, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
            	Drawable drawable = getResources().getDrawable(c.getInt(2));
            	// Coordinates are read as integers, and a row is skipped when either value is 0,
            	// even though the query already drops null coordinates.
            	if (c.getInt(3) != 0 && c.getInt(4) != 0) {
            		items.addItem(c.getInt(0), c.getString(1), c.getInt(3), c.getInt(4), drawable);
            	}
            	c.moveToNext();
            }
            c.close();
        }
        else {
        	int iconId = extras.getInt(Consts.EXTRA_CONTEXT_ICON_ID);
        	Drawable drawable = getResources().getDrawable(iconId);
        	mSelectedContextPoint = items.addItem(extras.getInt(Consts.EXTRA_CONTEXT_ID), 
        			extras.getString(Consts.EXTRA_CONTEXT_NAME), 
        			extras.getInt(Consts.EXTRA_LAT), 
        			extras.getInt(Consts.EXTRA_LONG), 
        			drawable);
        }
        
        // The current-location marker is added after the context markers; onFocusChanged treats
        // focus on it separately.
        items.addCurrentLocation();
        items.setOnFocusChangeListener(this);
        return items;
    }
    
    protected boolean isRouteDisplayed() {
        return false;
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { 
        super.onCreateOptionsMenu(menu);
        if(!mReadOnly) {
	        menu.add(0, MENU_SAVE_LOCATION, 0, R.string.map_save_center)
	        	.setIcon(R.drawable.ic_menu_import_contact);
        }
        // The OK item's enabled state starts from any pick made before the menu existed; later
        // picks update it through mMenuItemOk.
        if(mContextSelectionMode) {
	        mMenuItemOk = 
	        	menu.add(0, MENU_OK, 0, R.string.ok)
	        	.setIcon(R.drawable.ic_menu_import_contact)
	        	.setEnabled(mItemAlreadySelected);
	        menu.add(0, MENU_CANCEL, 0, R.string.cancel)
	        	.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        }
        menu.add(0, MENU_HELP, 0, R.string.map_help)
        	.setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, MENU_SATELLITE_VIEW, 0, R.string.map_satellite_view)
        	.setIcon(R.drawable.menu_satellite_off)
        	.setCheckable(true)
        	.setChecked(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = true;
  
        switch (item.getItemId()) {        
        case MENU_SAVE_LOCATION:
            {
            	GeoPoint pointedGeoPoint = mMap.getMapCenter();
            	// Coordinates are kept as integer microdegrees, the form the caller receives in
            	// the latitude and longitude extras.
            	int latitude = pointedGeoPoint.getLatitudeE6();
            	int longitude = pointedGeoPoint.getLongitudeE6();
            	String msg = String.format(getResources().getString(R.string.map_saving_location), 
            			Coordinates.getString(longitude, latitude));
            	// In read-only mode the marker is not moved and no toast appears, but the centre
            	// is still returned with result code 1.
            	if(!mReadOnly) {
            		mItems.movePoint(0, pointedGeoPoint);
             		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            	}
             	Intent returnIntent = new Intent(AppActions.MAP);
             	returnIntent.putExtra(Consts.EXTRA_LAT, latitude);
             	returnIntent.putExtra(Consts.EXTRA_LONG, longitude);
             	
             	int result_code = 1;
             	setResult(result_code, returnIntent);
             	finish();
             }
             break;
        case MENU_HELP:
        	Toast.makeText(this, R.string.map_zoom_and_press, 
        			Toast.LENGTH_LONG).show();
        	break;
        case MENU_SATELLITE_VIEW:
        	{
        		// The item's checked state is the current satellite setting: both are inverted
        		// together, and the icon is then chosen from the new state.
        		mMap.setSatellite(! item.isChecked());
        		item.setChecked(! item.isChecked());
        		item.setIcon(item.isChecked() ? 
        				R.drawable.menu_satellite_on : R.drawable.menu_satellite_off);
        	}
        	break;
        case MENU_OK:
        {      
        	// The focused marker's snippet is parsed as an integer and returned as the result
        	// code; mSelectedItem is set only by onFocusChanged, when a marker other than the
        	// current location gets focus.
        	setResult(Integer.valueOf(mSelectedItem.getSnippet()));
        	finish();
        }
        	break;
        case MENU_CANCEL:
        {      
        	finish();
        }
        	break;
    	default:
    		result = super.onOptionsItemSelected(item);    
        }
        
        return result;
    }

	/**
	 * Focus on the current-location marker disables OK without clearing an earlier pick. Focus on
	 * any other marker stores it and enables OK, or records the pick in mItemAlreadySelected when
	 * the menu has not been built yet. Losing focus (null) changes nothing.
	 */
	public void onFocusChanged(ItemizedOverlay overlay,
			OverlayItem newFocus) {
		if(newFocus != null && mItems != null) {
			if(newFocus.equals(mItems.getCurrentLocation())) {
				if(mMenuItemOk != null) {
					mMenuItemOk.setEnabled(false);
				}
			}
			else {
				mSelectedItem = newFocus;
				if(mMenuItemOk != null) {
					mMenuItemOk.setEnabled(true);
				}
				else {
					mItemAlreadySelected = true;
				}
			}
		}
	}
}
