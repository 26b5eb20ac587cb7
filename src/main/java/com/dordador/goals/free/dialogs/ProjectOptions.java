/*
 * Shows a project options dialog where the user picks one of four sort orders by radio button and
 * toggles automatic next actions with a checkbox. The constructor checks the radio button that
 * matches the given order code, and a group listener keeps the checkbox enabled only while the
 * user-defined sort is checked. OK calls the callback with result 0 and then dismisses; cancel
 * only dismisses. The caller then reads the choice back through getOrder and getAutoNextAction.
 */
package com.dordador.goals.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.dordador.goals.free.R;
import com.dordador.goals.free.components.RadioBtnController;
import com.dordador.goals.free.interfaces.OnResultListener;

public class ProjectOptions extends Dialog  implements View.OnClickListener {
	/**
	 * May be null, in which case OK just closes the dialog.
	 */
	OnResultListener mCallBack;
	
	public final static int USER_DEFINED_SORT = 3;
	public final static int SORT_BY_NAME = 4;
	
	protected CheckBox mAutoNextActions;
	protected RadioButton mRadioFromDate;
	protected RadioButton mRadioDueDate;
	protected RadioButton mRadioName;
	protected RadioButton mRadioUserDefined;
	
	/**
	 * Order codes are 1 for due date, 2 for start date, USER_DEFINED_SORT (3) and SORT_BY_NAME
	 * (4); any other value falls through to the user-defined radio button.
	 */
	public ProjectOptions(Context context,
						  OnResultListener callBack, 
						  int order,
						  boolean autoNxtAction) {

		super(context, android.R.style.Theme_Dialog);
		mCallBack = callBack;
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
	                
        setContentView(R.layout.project_options);
        setTitle(R.string.project_options);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.dialog_question);
        
        ((Button)findViewById(R.id.button_ok)).setOnClickListener(this);
        ((Button)findViewById(R.id.button_cancel)).setOnClickListener(this);

        mAutoNextActions = (CheckBox) findViewById(R.id.project_options_checkbox_auto_next_action);
        mAutoNextActions.setChecked(autoNxtAction);
        // Sets the checkbox's starting state from the order code, because the radio listener only
        // takes over once a button in the group is checked.
        mAutoNextActions.setEnabled(order == USER_DEFINED_SORT);
        
        mRadioFromDate = (RadioButton) findViewById(R.id.project_options_radio_button_from);
        mRadioDueDate = (RadioButton) findViewById(R.id.project_options_radio_button_due);
        mRadioName = (RadioButton) findViewById(R.id.project_options_radio_button_name);
        mRadioUserDefined = (RadioButton) findViewById(R.id.project_options_radio_button_user_defined);
        
        // Connect the radio buttons in a group with 1 click handler
        new RadioBtnController()
            .addRadioButton(mRadioFromDate)
            .addRadioButton(mRadioDueDate)
            .addRadioButton(mRadioName)
            .addRadioButton(mRadioUserDefined)
            .setOnRadioBtnCheckedListener(new RadioBtnController.OnRadioBtnCheckedListener() {
                // Runs for whichever button in the group gets checked, so picking name or either
                // date order greys out the checkbox.
                public void onRadioBtnChecked(RadioBtnController sender, RadioButton radioBtn) {
                    mAutoNextActions.setEnabled(mRadioUserDefined.isChecked());
                }                        
        });

        // 2 = by start date, 1 = by due date
        if (order == 2) mRadioFromDate.setChecked(true);
        else if (order == 1) mRadioDueDate.setChecked(true);
        else if (order == SORT_BY_NAME) mRadioName.setChecked(true);
        else mRadioUserDefined.setChecked(true);
	}

    /**
     * The callback runs before dismiss, so the listener can still read getOrder and
     * getAutoNextAction from the views; cancel skips the callback entirely.
     */
    public void onClick(View v) {
        if( v.getId() == R.id.button_ok){
        	if (mCallBack != null) mCallBack.onResult(this, 0);
        }        
        dismiss();
    }
    
    /**
     * Inverse of the constructor's mapping; for example, an order of 0 checks the user-defined
     * button, so this returns USER_DEFINED_SORT (3).
     */
    public int getOrder() {
    	return mRadioFromDate.isChecked() ? 2 : 
    		   (mRadioDueDate.isChecked() ? 1 : 
    		   	(mRadioName.isChecked() ? SORT_BY_NAME : USER_DEFINED_SORT));
    }
    
    public boolean getAutoNextAction() {
        return mAutoNextActions.isChecked();
    }
}
