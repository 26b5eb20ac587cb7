package com.dordador.goals.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordador.goals.free.R;
import com.dordador.goals.free.interfaces.OnResultListener;

/**
 * Dialog with two radio buttons
 */
public class RadioBtnDialog extends Dialog implements View.OnClickListener {
    /**
     * Result is always 0. Callers find the choice through option1Selected or option2Selected.
     */
    protected Button mOkButton;
    protected Button mCancelButton;
    protected OnResultListener mCallBack;
    protected boolean mHideOkCancelBtns;
    protected RadioButton mRadio1;
    protected RadioButton mRadio2;
    
    /**
     *
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that an option is confirmed.
     * @param msgId Message to be shown in top row
     * @param radio1CaptionId Resource id of the text of the first radio button.
     * @param radio2CaptionId Resource id of the text of the second radio button.
     * @param title Resource id of the dialog title.
     * @param hideOkCancelBtns When <code>true</code>, the dialog disappears
     * directly when the user clicks on one of the radio buttons. Otherwise
     * the OK and cancel buttons are shown.
     * @param selected Radio button that is initially checked (1 or 2).
     */
    public RadioBtnDialog(Context context, OnResultListener callBack, int msgId, int radio1CaptionId, 
                          int radio2CaptionId, int title, boolean hideOkCancelBtns, int selected) {
        super(context, android.R.style.Theme_Dialog);
        mCallBack = callBack;
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
                    
        setContentView(R.layout.radio_btn_dialog);
        setTitle(title);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.dialog_question);

        TextView textView = (TextView)findViewById(R.id.radio_btn_dialog_text_view_title);
        textView.setText(msgId);
        
        mRadio1 = (RadioButton)findViewById(R.id.radio_btn_dialog_radio_button_1);
        mRadio1.setText(radio1CaptionId);
        mRadio2 = (RadioButton)findViewById(R.id.radio_btn_dialog_radio_button_2);
        mRadio2.setText(radio2CaptionId);

        // Any value other than 1 or 2 leaves both buttons unchecked.
        if (selected == 1) mRadio1.setChecked(true); 
        else if (selected == 2) mRadio2.setChecked(true);

        mOkButton = (Button)findViewById(R.id.button_ok);
        mOkButton.setOnClickListener(this);
        
        mCancelButton = (Button)findViewById(R.id.button_cancel);
        mCancelButton.setOnClickListener(this);
        
        mHideOkCancelBtns = hideOkCancelBtns;
        // Without OK and cancel, a click on either radio button confirms and closes at once. The
        // button checks itself before its click listener runs, so the option queries see the new
        // choice.
        if (hideOkCancelBtns) {
            findViewById(R.id.ok_cancel_incl).setVisibility(View.GONE);
            mRadio1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mCallBack != null) mCallBack.onResult(RadioBtnDialog.this, 0);
                    RadioBtnDialog.this.dismiss();
                }
            });
            mRadio2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mCallBack != null) mCallBack.onResult(RadioBtnDialog.this, 0);
                    RadioBtnDialog.this.dismiss();
                }
            });
        }
    }
    
    /**
     * Looks the view up by id; it is the same button as mRadio1.
     */
    public boolean option1Selected() {
        RadioButton option1 = (RadioButton)findViewById(R.id.radio_btn_dialog_radio_button_1);
        return option1.isChecked();
    }
    
    public boolean option2Selected () {
        RadioButton option2 = (RadioButton)findViewById(R.id.radio_btn_dialog_radio_button_2);
        return option2.isChecked();
    }

    public void onClick(View v) {
        // Cancel and any other click close without calling back.
        if (v == mOkButton) {
            if (mCallBack != null) mCallBack.onResult(this, 0);

        }
        dismiss();
  }
}
