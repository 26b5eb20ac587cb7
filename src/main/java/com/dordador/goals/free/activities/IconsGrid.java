/*
 * Shows every row of the icons provider as a grid of images and returns the tapped icon's id as
 * the result code. The adapter reads the activity's cursor directly by position, and each image
 * view carries its row id as a tag so the shared click handler knows which icon was tapped.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;

public class IconsGrid extends Activity 
	implements OnClickListener {
	
	/**
	 * Set by the adapter's constructor and used to build new image views.
	 */
	private Context mContext;
	protected Cursor mCursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_LEFT_ICON);
	       
		setContentView(R.layout.icons_grid);
		setTitle(R.string.select_icon);
		
		getWindow().setFeatureDrawableResource(
				Window.FEATURE_LEFT_ICON, R.drawable.dialog_picklist);

		// A managed query leaves the cursor's lifecycle to the activity.
		mCursor = managedQuery(
				Consts.ICONS_URI, null, null, null, null);
		
		GridView gridview = (GridView) findViewById(R.id.icons_grid);
		gridview.setAdapter(new ImageAdapter(this));
	}

	@Override
	public void onClick(View v) {
		// The tag is the Long from getItemId; it is narrowed to int because setResult takes an
		// int.
		long id = (Long) v.getTag();
		setResult((int)id);
		finish();
	}
	
	public class ImageAdapter extends BaseAdapter {
		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mCursor.getCount(); 
		}

		/**
		 * Column 2 of the row holds the drawable resource id that getView shows.
		 */
		public Object getItem(int position) {
			mCursor.moveToPosition(position);
	        int resId = mCursor.getInt(2);
			return resId;
		}

		public long getItemId(int position) {
			mCursor.moveToPosition(position);
	        // Column 0 is the row id that becomes the tag and, on click, the result code.
	        long id = mCursor.getInt(0);
	        return id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Only newly made views get the scale type and click listener; recycled views keep
			// theirs, but their tag and image are reset below for the new position.
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			    imageView.setOnClickListener(IconsGrid.this);
			} 
			else {
				imageView = (ImageView) convertView;
			}

			imageView.setTag(getItemId(position));
			imageView.setImageResource((Integer)getItem(position));
			return imageView;
		}
	}
}
