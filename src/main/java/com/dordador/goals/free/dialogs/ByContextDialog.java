package com.dordador.goals.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.dordador.goals.free.R;
import com.dordador.goals.free.interfaces.OnResultListener;

/**
 * Asks how the context of the "by context" list is chosen: by name, by distance, by contact, or
 * no context at all (none of the three options is selected then). A click on a choice confirms
 * it and closes the dialog.
 */
public class ByContextDialog extends Dialog implements View.OnClickListener {
    protected OnResultListener mCallBack;
    protected RadioButton mByName;
    protected RadioButton mByDistance;
    protected RadioButton mByContact;
    protected RadioButton mWithoutContext;

    public ByContextDialog(Context context, OnResultListener callBack) {
        super(context, android.R.style.Theme_Dialog);
        mCallBack = callBack;
        requestWindowFeature(Window.FEATURE_LEFT_ICON);

        setContentView(R.layout.by_context_dialog);
        setTitle(R.string.by_context_dialog_title);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.dialog_question);

        mByName = (RadioButton)findViewById(R.id.by_context_dialog_radio_name);
        mByDistance = (RadioButton)findViewById(R.id.by_context_dialog_radio_distance);
        mByContact = (RadioButton)findViewById(R.id.by_context_dialog_radio_contact);
        mWithoutContext = (RadioButton)findViewById(R.id.by_context_dialog_radio_without);
        mByName.setOnClickListener(this);
        mByDistance.setOnClickListener(this);
        mByContact.setOnClickListener(this);
        mWithoutContext.setOnClickListener(this);
    }

    /** Contexts listed by name. */
    public boolean option1Selected() {
        return mByName.isChecked();
    }

    /** Contexts listed by distance. */
    public boolean option2Selected() {
        return mByDistance.isChecked();
    }

    /** Actions by contact. */
    public boolean option3Selected() {
        return mByContact.isChecked();
    }

    public void onClick(View v) {
        dismiss();
        if (mCallBack != null) mCallBack.onResult(this, 0);
    }
}
