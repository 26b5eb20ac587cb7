/*
 * Shows the version notes in a dialog with an info icon, bolds the heading and the release numbers
 * found in the text, and closes on OK.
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

public class VersionInfo extends Dialog implements View.OnClickListener {

	public VersionInfo(Context context) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.version_info);
		setTitle(R.string.version_info_title);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
											   R.drawable.dialog_info);

		((Button)findViewById(R.id.button_ok)).setOnClickListener(this);
		
		//highlight new features
		TextView textView = (TextView)findViewById(R.id.TextView01);
		// BufferType.SPANNABLE makes getText return a Spannable, so spans can be added to the
		// displayed text in place.
		textView.setText(R.string.version_info_msg,TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable) textView.getText();
		String txtStr = textView.getText().toString();
		
		bold(spannable, txtStr, "What's new?");
		// Tries 1.4.1 through 1.4.9, and then x.y.0 through x.y.9 for each later series; any
		// number that does not appear in the text is skipped.
		for (int i=1;i<10;++i) {
			bold(spannable, txtStr,"1.4."+i);			
		}
		for (int i=0;i<10;++i) {
			bold(spannable, txtStr,"1.5."+i);
		}
		for (int i=0;i<10;++i) {
			bold(spannable, txtStr,"2.0."+i);
		}
		for (int i=0;i<10;++i) {
			bold(spannable, txtStr,"2.1."+i);
		}
	}

	public void onClick(View v) {
		dismiss();
	}

	/**
	 * Bolds only the first occurrence of subStr, found by searching the plain-string copy of the
	 * text; nothing is added when it is absent.
	 */
	protected void bold(Spannable spannable, String txtStr, String subStr) {
		int pos = txtStr.indexOf(subStr);
		if (pos != -1) {
			int length = subStr.length();
			spannable.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}		
	}
		
}
