package com.dordador.goals.free.dialogs;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Toast that is placed at the selected list item, so that the user sees
 * the message next to the row it belongs to.
 */
public class ListToast {

	private Toast mToast;
	private Context mContext;
	
	public ListToast(Context context) {
		// A single toast is reused. It is cancelled before each show, so a new message replaces
		// the old one instead of queuing.
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		mContext = context;
	}
	
	/**
	 * Show the toast at the selected row.
	 * @param locationView Any view in the row that must get the message. The
	 * view needs to be visible on the screen.
	 * @param text
	 */
	public void showListToast(View locationView, String text) {
		showListToast(locationView, text, 0);
	}
	
	/**
	 * Show the toast at the selected row.
	 * @param locationView Any view in the row that must get the message. The
	 * view needs to be visible on the screen.
	 * @param text
	 * @param horizontalAdjustment By default the toast is placed at the left side
	 * of the view. This parameter can be used to adjust the horizontal position.
	 * This value is added to the first screen value.
	 */
	public void showListToast(View locationView, String text, int horizontalAdjustment) {
	    // Getting the number of pixels this View is from the top of the screen.
	    mToast.cancel();
	    int[] toastLocation = new int[2];
	    locationView.getLocationOnScreen(toastLocation);
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
	    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			
	    // The y offset is measured from the display's vertical middle, so half the height is
	    // subtracted. Example: a row at y=700 on a 1280-pixel display gives 700 - 640 + 16 = 76.
	    mToast.setGravity(Gravity.NO_GRAVITY, toastLocation[0] + horizontalAdjustment, 
	    	toastLocation[1] - (displayMetrics.heightPixels/2) + 16);
		mToast.setText(text);
		mToast.show();
	}
}
