/*
 * Lets the user choose a sort order (due date or start date) and whether actions are filtered,
 * with both choices preset from the constructor arguments. The caller reads the choices back
 * through getOrder and getFilterActions once OK has invoked its OnResultListener with code 0.
 * Cancel only closes the dialog.
 */
package com.dordador.goals.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.dordador.goals.free.R;
import com.dordador.goals.free.interfaces.OnResultListener;

public class ViewOptions extends Dialog implements View.OnClickListener {

	/**
	 * These values are the ones returned by getOrder and accepted as the order argument.
	 */
	public static final int SORT_BY_DUE_DATE = 1;
	public static final int SORT_BY_FROM_DATE = 2;
	
	protected RadioButton mRadioDueDate;
	protected RadioButton mRadioFromDate;	
	protected RadioButton mRadioYes;
	protected RadioButton mRadioNo;
    OnResultListener mCallBack;

	
	public ViewOptions(Context context, OnResultListener callBack, int order, boolean filterActions, boolean hideOrderControls) {

		super(context, android.R.style.Theme_Dialog);

		mCallBack = callBack;
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.view_options);
		setTitle(R.string.menu_view_options);
		getWindow().setFeatureDrawableResource(
				Window.FEATURE_LEFT_ICON, R.drawable.dialog_question);

		((Button)findViewById(R.id.button_ok)).setOnClickListener(this);
		((Button)findViewById(R.id.button_cancel)).setOnClickListener(this);

		mRadioFromDate = (RadioButton) findViewById(R.id.view_options_radio_button_from);
		mRadioDueDate = (RadioButton) findViewById(R.id.view_options_radio_button_due);
		mRadioNo = (RadioButton) findViewById(R.id.view_options_radio_button_no);
		mRadioYes = (RadioButton) findViewById(R.id.view_options_radio_button_yes);

		// Hiding the sort controls leaves their checked state unchanged, so getOrder still returns
		// the order that was passed in.
		if (hideOrderControls) {
			findViewById(R.id.view_options_sort_by_text_view).setVisibility(View.GONE);
			mRadioFromDate.setVisibility(View.GONE);
			mRadioDueDate.setVisibility(View.GONE);
		}
		
		// Any order other than SORT_BY_FROM_DATE, such as 0, selects due date.
		if (order == SORT_BY_FROM_DATE) {
			mRadioFromDate.setChecked(true);
		} else {		
			mRadioDueDate.setChecked(true);
		}

		// A true filterActions checks the No button, matching getFilterActions, which reports
		// whether No is checked.
		if (filterActions) {
			mRadioNo.setChecked(true);
		} else {
			mRadioYes.setChecked(true);
		}

	}

	public void onClick(View v) {
		
		// With a null callback, OK still closes the dialog.
		if ((v.getId() == R.id.button_ok) && (mCallBack != null)) {
			mCallBack.onResult(this, 0);			
		}

		dismiss();		
	}

	public int getOrder() {
		
		return mRadioFromDate.isChecked() ? SORT_BY_FROM_DATE : SORT_BY_DUE_DATE;
	}

	public boolean getFilterActions() {
		return mRadioNo.isChecked();
	}
}
