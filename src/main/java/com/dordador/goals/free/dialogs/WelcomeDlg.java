/*
 * Shows a three-page welcome whose first page embeds, in bold, the expiration date taken from the
 * hosting Dashboard. The constructor fills all the pages into separate TextViews up front.
 * updateControls shows only the page at mMsgIdx and relabels the two buttons. onClick moves the
 * index one step or closes the dialog when already at either end.
 */
package com.dordador.goals.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.Dashboard;

/**
 * Welcome dialog that pages through three messages. mMsgIdx ranges from 0 to
 * LAST_MESSAGE_INDEX inclusive.
 */
public class WelcomeDlg extends Dialog implements View.OnClickListener {

	protected static final int LAST_MESSAGE_INDEX = 2;
	protected Button mPreviousButton;
	protected Button mNextButton;

	protected int mMsgIdx = 0;

	protected TextView mText2;
	protected TextView mText3;
	protected TextView mText4;



	public WelcomeDlg(Context context) {
		super(context);


		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.welcome);
		setTitle(R.string.welcome_title);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.dialog_info);

		// The button_ok view acts as Previous and button_cancel as Next; onClick tells them apart
		// by reference.
		mPreviousButton = (Button) findViewById(R.id.button_ok);
		mPreviousButton.setOnClickListener(this);
		mNextButton = (Button) findViewById(R.id.button_cancel);
		mNextButton.setOnClickListener(this);


		mText2 = (TextView)findViewById(R.id.TextView02);
		mText3 = (TextView)findViewById(R.id.TextView03);
		mText4 = (TextView)findViewById(R.id.TextView04);

        // The context must be a Dashboard, or this cast throws ClassCastException.
        String date = ((Dashboard)context).getExpirationDate().asStringExt();
		String msg1 = context.getResources().getString(R.string.welcome_msg1);
        // The placeholder's index in the template is where the date begins after formatting,
        // provided the text before it does not change length.
        int datePos = msg1.indexOf("%1$s");
        msg1 = String.format(msg1, date);
        
		mText2.setText(msg1,TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable) mText2.getText();
        spannable.setSpan(new StyleSpan(Typeface.BOLD), datePos, datePos + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		bold(spannable, msg1, R.string.welcome_msg1_bold1);		
		bold(spannable, msg1, R.string.welcome_msg1_bold2);

		mText3.setText(R.string.welcome_msg2);
		mText4.setText(R.string.welcome_msg3);

		mMsgIdx = 0;
		updateControls();
	}

	protected void updateControls() {

		// At the ends the buttons read Close: index 0 turns Previous into Close and the last index
		// turns Next into Close, matching the dismiss branches in onClick.
		mPreviousButton.setText(mMsgIdx == 0 ? R.string.close : R.string.previous);
		mNextButton.setText(mMsgIdx == LAST_MESSAGE_INDEX ? R.string.close : R.string.next);

		mText2.setVisibility( mMsgIdx == 0 ? View.VISIBLE : View.GONE);
		mText3.setVisibility( mMsgIdx == 1 ? View.VISIBLE : View.GONE);
		mText4.setVisibility( mMsgIdx == 2 ? View.VISIBLE : View.GONE);
	}
	
	
	public void onClick(View v) {
		if (v == mPreviousButton) {
			
			if (mMsgIdx == 0) { 
				dismiss();
			} else {
				--mMsgIdx;
				updateControls();
			}			
		} else if (v == mNextButton) {
			
			// Example: from index 1, Next moves to 2 and relabels Next as Close; from index 2,
			// Next dismisses the dialog.
			if (mMsgIdx < LAST_MESSAGE_INDEX) {
				++mMsgIdx;
				updateControls();
			} else { 
				dismiss();
			}			
		}
	}

	
	/**
	 * Looks up the resource text for substrId and bolds its first occurrence within txtStr.
	 */
	protected void bold(Spannable spannable, String txtStr, int substrId) {
		
		String substr = getContext().getResources().getString(substrId);
		int pos = txtStr.indexOf(substr);
		int length = substr.length();
		spannable.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
	}

	
}
