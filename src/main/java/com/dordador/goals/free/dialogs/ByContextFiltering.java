/*
 * Loads the stored by-context filter from AppPreferences into a focus spinner, an and/or pair of
 * radio buttons and a next-actions checkbox. When OK is pressed, it writes a new filter built from
 * those widgets. The constructor does all the loading, so the widgets show the stored values as
 * soon as the dialog is built. onClick handles both buttons and dismisses in either case, calling
 * the listener with 1 only after the filter has been stored.
 */
package com.dordador.goals.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.interfaces.OnResultListener;
import com.dordador.goals.free.types.ByContextFilter;

/**
 * Edits the filter of the by-context lists (AppPreferences' ByContextFilter): one focus or any,
 * next actions only, and whether both conditions or either must hold. OK stores it and answers 1;
 * cancel answers nothing.
 */
public class ByContextFiltering extends Dialog implements View.OnClickListener {
	/**
	 * Focus ids in the order of R.array.by_context_filtering_focuses; -1 is any focus.
	 */
	protected static final int[] FOCUSES = { -1, Consts.FOCUS_IMMEDIATE, Consts.FOCUS_SOON, Consts.FOCUS_NEXT,
			Consts.FOCUS_LATER };

	protected AppPreferences mPrefs;
	protected Spinner mFocus;
	protected RadioButton mAnd;
	protected RadioButton mOr;
	protected CheckBox mNextActions;
	protected OnResultListener mOnResultListener;

	public ByContextFiltering(Context context) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.by_context_filtering);
		setTitle(R.string.filtering);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.dialog_question);

		mPrefs = new AppPreferences(context);
		mFocus = (Spinner) findViewById(R.id.by_context_filtering_spinner_focus);
		mAnd = (RadioButton) findViewById(R.id.by_context_filtering_radio_button_and);
		mOr = (RadioButton) findViewById(R.id.by_context_filtering_radio_button_or);
		mNextActions = (CheckBox) findViewById(R.id.by_context_filtering_checkbox_next_actions);
		((Button) findViewById(R.id.button_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.button_cancel)).setOnClickListener(this);

		ByContextFilter filter = mPrefs.getByContextFilter();
		// Looks for the spinner position whose focus id equals the stored one. A stored id that is
		// not in FOCUSES leaves the spinner's selection unchanged.
		for (int i = 0; i < FOCUSES.length; i++) {
			if (FOCUSES[i] == filter.mFocus) {
				mFocus.setSelection(i);
			}
		}
		mAnd.setChecked(filter.mAnd);
		// Both buttons are set explicitly, so exactly one of the pair is checked whatever the
		// layout's defaults are.
		mOr.setChecked(!filter.mAnd);
		mNextActions.setChecked(filter.mNextActions);
	}

	public void setOnResultListener(OnResultListener listener) {
		mOnResultListener = listener;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.button_ok) {
			ByContextFilter filter = new ByContextFilter();
			// The spinner position indexes FOCUSES, so position 0 stores -1 (any focus) and
			// position 1 stores Consts.FOCUS_IMMEDIATE.
			filter.mFocus = FOCUSES[mFocus.getSelectedItemPosition()];
			filter.mAnd = mAnd.isChecked();
			filter.mNextActions = mNextActions.isChecked();
			mPrefs.setByContextFilter(filter);
			if (mOnResultListener != null) {
				mOnResultListener.onResult(this, 1);
			}
		}
		dismiss();
	}
}
