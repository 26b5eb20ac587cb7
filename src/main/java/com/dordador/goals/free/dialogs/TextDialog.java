/*
 * Shows a titled message with OK and cancel buttons and an info icon. OK reports result 0 to the
 * optional callback and then dismisses; cancel only dismisses. The integer tag is only stored, so
 * a listener that shares several dialogs can tell them apart through getTag.
 */
package com.dordador.goals.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dordador.goals.free.R;
import com.dordador.goals.free.interfaces.OnResultListener;

/**
 * Dialog with some text
 */
public class TextDialog extends Dialog implements View.OnClickListener {
    protected TextView mTextView;
    protected Button   mOkButton;
    protected Button   mCancelButton;
    protected OnResultListener mCallBack;
    /**
     * Opaque to the dialog; it is handed back unchanged by getTag.
     */
    protected int mTag;
    
    public TextDialog(Context context, int title, int message, 
            OnResultListener callBack, int tag) {
        super(context, android.R.style.Theme_Dialog);
        mCallBack = callBack;
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
    
        setContentView(R.layout.text_dialog);
        setTitle(title);

        mTextView = (TextView) findViewById(R.id.text_dialog_message);
        // The SPANNABLE buffer type is what lets getSpannableMsg cast the text to Spannable, so
        // callers can add spans to the shown message.
        mTextView.setText(message, TextView.BufferType.SPANNABLE);

        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.dialog_info);

        mOkButton = (Button)findViewById(R.id.button_ok);
        mOkButton.setOnClickListener(this);
        
        mCancelButton = (Button)findViewById(R.id.button_cancel);
        mCancelButton.setOnClickListener(this);
        mTag = tag;
    }

    public void onClick(View v) {
        if (v == mOkButton){
            // Passes this dialog as the sender, so a listener can check its type or tag.
            if (mCallBack != null) mCallBack.onResult(this, 0);

        }
        dismiss();
    }
    
    public Spannable getSpannableMsg() {
        return (Spannable)mTextView.getText();
    }
    
    public Button getOkBtn() {
        return mOkButton;
    }
    
    public Button getCancelBtn() {
        return mCancelButton;
    }
    
    public int getTag() {
        return mTag;
    }
}
