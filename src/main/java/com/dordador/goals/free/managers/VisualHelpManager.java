package com.dordador.goals.free.managers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;

import java.util.WeakHashMap;

/**
 * Keeps visual help buttons, and corresponding image ids
 */
public class VisualHelpManager implements View.OnClickListener {
	/**
	 * Single shared instance. Views register here and clicks are routed back to it. Views are held
	 * weakly and only the application context is kept, so no closed screen is held here.
	 */
	protected static final VisualHelpManager mInstance = new VisualHelpManager();
	protected Context mContext;
	
	protected final WeakHashMap<View, VisualHelpData> mImageIds = 
		new WeakHashMap<View, VisualHelpData>();

	public static VisualHelpManager getInstance() {
		return mInstance;
	}
	
	/**
	 * Registers views for visual help buttons and the images they show
	 * @param v
	 * @param imageIds the first in the imageIds array is the visual help image for vertical pane
	 * The second id is the visual help image for the horizontal pane
	 */
	public void registerView(View v, int [] imageIds) {
		if (mContext == null) {
			mContext = v.getContext().getApplicationContext();
		}
		// Without explicit layouts, the one default layout R.layout.image_help is used.
		mImageIds.put(v, new VisualHelpData(imageIds, new int [] {R.layout.image_help}));
		v.setOnClickListener(this);
	}
	
	/**
	 * Registers views for visual help buttons and the images they show
	 * @param v
	 * @param imageIds the first in the imageIds array is the visual help image for vertical pane
	 * The second id is the visual help image for the horizontal pane
	 * @param layouts
	 */
	public void registerView(View v, int [] imageIds, int [] layouts) {
		if (mContext == null) {
			mContext = v.getContext().getApplicationContext();
		}
		mImageIds.put(v, new VisualHelpData(imageIds, layouts));
		v.setOnClickListener(this);
	}

	/**
	 * Registers views for visual help buttons and the images they show
	 * @param v
	 * @param imageVId the visual help image for the vertical pane
	 * @param imageHId the visual help image for the horizontal pane
	 * @param layout
	 */
	public void registerView(View v, int imageVId, int imageHId, int layout) {
		// Index 0 holds the vertical image and index 1 the horizontal one.
		registerView(v, new int [] {imageVId, imageHId}, new int [] {layout});
	}
	
	@Override
	public void onClick(View v) {
		VisualHelpData helpData = mImageIds.get(v);
		
		Intent intent = createImageHelpIntent(helpData);
		// Starts from the screen that holds the clicked view.
		v.getContext().startActivity(intent);
	}
	
	/**
	 * Copies both arrays, so later changes to the caller's arrays do not alter registered help.
	 */
	public class VisualHelpData {
		public int [] mImageIds;
		public int [] mLayouts;
		
		public VisualHelpData(int [] imageIds, int [] layouts) {
			mImageIds = new int [imageIds.length];
			for (int i = 0; i < imageIds.length; i++) {
				mImageIds[i] = imageIds[i];
			}
			
			mLayouts = new int [layouts.length];
			for (int i = 0; i < layouts.length; i++) {
				mLayouts[i] = layouts[i];
			}
		}
	}
	
	public void startActivity(Context context, int startingScreen, int [] images) {
		VisualHelpData helpData = new VisualHelpData(images, new int [] {R.layout.image_help});
		Intent intent = createImageHelpIntent(helpData);
		// The screen to show first is passed in the extra "starting_screen".
		intent.putExtra(Consts.EXTRA_STARTING_SCREEN, startingScreen);
		context.startActivity(intent);
	}

	public void startActivity(Context context, int startingScreen, int [] images, int [] layouts) {
		VisualHelpData helpData = new VisualHelpData(images, layouts);
		Intent intent = createImageHelpIntent(helpData);
		intent.putExtra(Consts.EXTRA_STARTING_SCREEN, startingScreen);
		context.startActivity(intent);
	}

	/**
	 * Arrays become numbered extras with no count: two images and one layout give imageId0,
	 * imageId1, layoutId0. The receiver reads indices until one is missing.
	 */
	public static Intent createImageHelpIntent(VisualHelpData helpData) {
		Intent intent = new Intent(AppActions.IMAGE_HELP);
		for (int i = 0; i < helpData.mImageIds.length; i++) {
			intent.putExtra(Consts.EXTRA_VISUAL_HELP_IMAGE_ID + i, helpData.mImageIds[i]);
		}
		for (int i = 0; i < helpData.mLayouts.length; i++) {
			intent.putExtra(Consts.EXTRA_VISUAL_HELP_LAYOUT_ID + i, helpData.mLayouts[i]);
		}
		
		return intent;
	}
	
}
