/*
 * The last step of the refocus wizard, which only sets the layout and title and turns its two
 * buttons into results for RefocusWizard1.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dordador.goals.free.R;

/**
 * Last wizard screen. OK finishes with RESULT_REFOCUS and Back with RESULT_BACK, and neither
 * path changes any data.
 */
public class RefocusWizard6 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.refocus_wizard_6);
		
		// The title joins the app name and the wizard title in the same "name - title" form used
		// by the other steps.
		setTitle(getString(R.string.app_name) + " - " + getString(R.string.refocus_wizard_window_title));		
		
		((Button)findViewById(R.id.refocus_wizard_button_ok)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// RESULT_REFOCUS is returned only from this OK button.
				RefocusWizard6.this.setResult(RefocusWizard1.RESULT_REFOCUS);				
				RefocusWizard6.this.finish();				
			}			
		});
		
		((Button)findViewById(R.id.refocus_wizard_button_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// Back returns the plain code because this screen has no modified state.
				RefocusWizard6.this.setResult(RefocusWizard1.RESULT_BACK);				
				RefocusWizard6.this.finish();				
			}			
		});		
	}
}
