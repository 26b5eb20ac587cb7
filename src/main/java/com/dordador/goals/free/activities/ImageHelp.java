package com.dordador.goals.free.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;

/**
 * Visual help: shows the layouts passed as extras layoutId0, layoutId1, ... one after the other,
 * beginning at "starting_screen". A tap shows the next one; a tap on the last closes the screen.
 * The image_help layout shows the image of extra imageId0 (imageId1 in landscape, when given).
 */
public class ImageHelp extends Activity implements View.OnClickListener {
	protected int [] mLayouts;
	protected int [] mImages;
	protected int mScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.app_name) + " - " + getString(R.string.help_window_title));

		Intent intent = getIntent();
		mLayouts = readIds(intent, Consts.EXTRA_VISUAL_HELP_LAYOUT_ID);
		mImages = readIds(intent, Consts.EXTRA_VISUAL_HELP_IMAGE_ID);
		if (mLayouts.length == 0) {
			mLayouts = new int [] {R.layout.image_help};
		}
		mScreen = Math.max(0, Math.min(intent.getIntExtra(Consts.EXTRA_STARTING_SCREEN, 0), mLayouts.length - 1));
		showScreen();
	}

	/**
	 * Reads the numbered extras name0, name1, ... up to the first missing one.
	 */
	protected int [] readIds(Intent intent, String name) {
		int count = 0;
		while (intent.hasExtra(name + count)) {
			++count;
		}
		int [] result = new int [count];
		for (int i = 0; i < count; i++) {
			result[i] = intent.getIntExtra(name + i, 0);
		}
		return result;
	}

	protected void showScreen() {
		setContentView(mLayouts[mScreen]);
		ImageView image = (ImageView)findViewById(R.id.image_help_image);
		if (image != null && mImages.length > 0) {
			boolean landscape = getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
			image.setImageResource(mImages[landscape && mImages.length > 1 ? 1 : 0]);
		}
		((ViewGroup)findViewById(android.R.id.content)).getChildAt(0).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (mScreen < mLayouts.length - 1) {
			++mScreen;
			showScreen();
		}
		else {
			finish();
		}
	}
}
