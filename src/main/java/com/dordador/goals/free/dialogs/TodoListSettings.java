/*
 * Lets the user choose whether calendar events appear in the to-do list. For past events and for
 * future events separately, the user also picks between showing all of them and showing only those
 * within a number of days. The constructor copies the stored AppPreferences values into the
 * checkbox, radio buttons and day fields. Every change to the checkbox or to either radio pair is
 * routed back to enableControls, which greys out the controls that do not currently apply. OK
 * saves through saveSettings, notifies the optional result listener with code 1 and closes the
 * dialog; Cancel closes without saving.
 */
package com.dordador.goals.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.R;
import com.dordador.goals.free.components.RadioBtnController;
import com.dordador.goals.free.interfaces.OnResultListener;

public class TodoListSettings extends Dialog implements RadioBtnController.OnRadioBtnCheckedListener {

	protected AppPreferences mPrefs;
	protected CheckBox mCheckBox;
	
	protected RadioButton mPastEventsAll;
	protected RadioButton mPastEventsStarting;	
	protected EditText mPastEventsDays;

	protected RadioButton mFutureEventsAll;
	protected RadioButton mFutureEventsStarting;
	protected EditText mFutureEventsDays;

	protected RadioBtnController mRadioGroupPast;
	protected RadioBtnController mRadioGroupFuture;
	protected OnResultListener mOnResultListener;

	public TodoListSettings(Context context) {

		super(context, android.R.style.Theme_Dialog);

		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.todo_list_settings);
		setTitle(R.string.menu_view_options);
		getWindow().setFeatureDrawableResource(
				Window.FEATURE_LEFT_ICON, R.drawable.dialog_question);
		
		mPrefs = new AppPreferences(getContext());		
		
		mPastEventsAll = (RadioButton) findViewById(R.id.todo_list_settings_past_events_radiobutton_all);
		mPastEventsStarting = (RadioButton) findViewById(R.id.todo_list_settings_past_events_radiobutton_starting);		
		mPastEventsDays = (EditText) findViewById(R.id.todo_list_settings_past_events_edit_text_days);
		
		mFutureEventsAll = (RadioButton) findViewById(R.id.todo_list_settings_future_events_radiobutton_all);
		mFutureEventsStarting = (RadioButton) findViewById(R.id.todo_list_settings_future_events_radiobutton_starting);				
		mFutureEventsDays = (EditText) findViewById(R.id.todo_list_settings_future_events_edit_text_days);

		// Exactly one button of each pair is checked from the stored flag; for example, a stored
		// true checks All and unchecks Starting.
		boolean checked = mPrefs.getShowAllPastEvents();
		mPastEventsAll.setChecked(checked);
		mPastEventsStarting.setChecked(!checked);
		mPastEventsDays.setText(""+ mPrefs.getPastEventsDays());

		checked = mPrefs.getShowAllFutureEvents();
		mFutureEventsAll.setChecked(checked);
		mFutureEventsStarting.setChecked(!checked);
		mFutureEventsDays.setText(""+ mPrefs.getFutureEventsDays());		
		
		mCheckBox = (CheckBox) findViewById(R.id.todo_list_settings_show_calendar_events_checkbox);
		mCheckBox.setChecked(mPrefs.getShowEvents());
		// The listener is attached after the initial setChecked, so loading the stored value does
		// not fire it; the explicit enableControls call further down sets the first enabled state
		// instead.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				enableControls();
			}
		});
		// Each controller groups one All/Starting pair and reports checks to onRadioBtnChecked,
		// which recomputes which controls are enabled.
		mRadioGroupPast = new RadioBtnController();
		mRadioGroupPast.addRadioButton(mPastEventsAll);
		mRadioGroupPast.addRadioButton(mPastEventsStarting);
		mRadioGroupPast.setOnRadioBtnCheckedListener(this);

		mRadioGroupFuture = new RadioBtnController();
		mRadioGroupFuture.addRadioButton(mFutureEventsAll);
		mRadioGroupFuture.addRadioButton(mFutureEventsStarting);
		mRadioGroupFuture.setOnRadioBtnCheckedListener(this);

		enableControls();

		((Button)findViewById(R.id.button_ok)).setOnClickListener(new View.OnClickListener(){

			// Settings are written before the listener runs, so a listener that reads
			// AppPreferences already sees the new values.
			public void onClick(View v) {
				saveSettings();
				if (mOnResultListener != null) {
					mOnResultListener.onResult(TodoListSettings.this, 1);
				}
				dismiss();
			}});

		((Button)findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				dismiss();
			}});
		
	}

	protected void saveSettings() {

		// Text that does not parse as an int stays at this default and is saved as 0; that
		// includes an empty field or a number outside int range.
		int pastEventsDays = 0;
		try{
			pastEventsDays = Integer.valueOf(mPastEventsDays.getText().toString());
		}catch (NumberFormatException nfe){}
	
		int futureEventsDays = 0;
		try{
			futureEventsDays = Integer.valueOf(mFutureEventsDays.getText().toString());
		}catch (NumberFormatException nfe){}
		
		mPrefs.SetShowCalendarEvents(mCheckBox.isChecked(), 
				mPastEventsAll.isChecked(), pastEventsDays,  
				mFutureEventsAll.isChecked(), futureEventsDays);
	}

	/**
	 * Enabled state cascades: unchecking the calendar checkbox disables both pairs. A day field is
	 * editable only when its Starting button is both checked and enabled, so each pair must be
	 * updated before its field is evaluated.
	 */
	protected void enableControls() {
		mPastEventsAll.setEnabled(mCheckBox.isChecked());
		mPastEventsStarting.setEnabled(mCheckBox.isChecked());
		mPastEventsDays.setEnabled(mPastEventsStarting.isChecked() && 
								   mPastEventsStarting.isEnabled());
		
		mFutureEventsAll.setEnabled(mCheckBox.isChecked());
		mFutureEventsStarting.setEnabled(mCheckBox.isChecked());
		mFutureEventsDays.setEnabled(mFutureEventsStarting.isChecked() && 
		   							 mFutureEventsStarting.isEnabled());
	}
	
	public void setOnResultListener(OnResultListener listener) {
		mOnResultListener = listener;
	}

	/**
	 * Either controller can fire this, and both pairs are recomputed whatever the sender.
	 */
	public void onRadioBtnChecked(RadioBtnController sender, RadioButton radioBtn) {
		enableControls();
	}
}
