/*
 * Runs a refocus wizard by starting screens 2 to 6 in turn for a result and reacting to each
 * result code. Next and back codes start the following or previous screen. Any other code ends the
 * wizard, first opening the to-do screen when the code is RESULT_REFOCUS. A flag records whether
 * any screen reported a change, so that leaving from this first screen asks for confirmation.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.R;

public class RefocusWizard1 extends Activity {

	/**
	 * Result codes the wizard screens return; the *_MODIFIED variants also mark the wizard as
	 * changed.
	 */
	public static final int RESULT_NEXT = 1;
    public static final int RESULT_BACK = 2;	
    public static final int RESULT_NEXT_MODIFIED = 3;
    public static final int RESULT_BACK_MODIFIED = 4;
    public static final int RESULT_REFOCUS = 5;
    
    /**
     * Request codes match the screen numbers, so onActivityResult can tell which screen replied.
     */
    private static final int RQ_WIZARD2 = 2;
    private static final int RQ_WIZARD3 = 3;
    private static final int RQ_WIZARD4 = 4;
    private static final int RQ_WIZARD5 = 5;
    private static final int RQ_WIZARD6 = 6;
	
    protected boolean mModified = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refocus_wizard_1);
        setTitle(getResources().getString(R.string.app_name) + " - " 
        	+ getResources().getString(R.string.refocus_wizard_window_title));
        
        ((Button)findViewById(R.id.refocus_wizard_button_next)).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(AppActions.REFOCUS_SCREEN_2), RQ_WIZARD2);
			}
        });
        ((Button)findViewById(R.id.refocus_wizard_button_back)).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// After any reported change, leaving asks first; OK closes this screen and the
				// negative button just dismisses the dialog.
				if (mModified) {
					new AlertDialog.Builder(RefocusWizard1.this)
						.setIcon(R.drawable.dialog_info)
						.setTitle(R.string.app_name)
						.setMessage(R.string.refocus_wizard_warning)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dlg, int btn) {
								RefocusWizard1.this.finish();
							}
						})
						.setNegativeButton(R.string.no, null).show();
				}
				else {
					RefocusWizard1.this.finish();
				}
			}
        });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	

		// The flag only ever turns on, so a change on any screen persists for the rest of the
		// wizard.
		if(resultCode == RESULT_BACK_MODIFIED || resultCode == RESULT_NEXT_MODIFIED) {
			mModified = true;
		}

		// Back from screen N starts screen N-1; back from screen 2 starts nothing, leaving the
		// user on this first screen. For example, RESULT_BACK_MODIFIED from screen 4 sets the flag
		// and starts screen 3.
		if(resultCode == RESULT_BACK || resultCode == RESULT_BACK_MODIFIED) {
			if(requestCode == RQ_WIZARD3) {
				startActivityForResult(new Intent(AppActions.REFOCUS_SCREEN_2), RQ_WIZARD2);
			}
			else if(requestCode == RQ_WIZARD4) {
				startActivityForResult(new Intent(AppActions.REFOCUS_SCREEN_3), RQ_WIZARD3);
			}
			else if(requestCode == RQ_WIZARD5) {
				startActivityForResult(new Intent(AppActions.REFOCUS_SCREEN_4), RQ_WIZARD4);
			}
			else if(requestCode == RQ_WIZARD6) {
				startActivityForResult(new Intent(AppActions.REFOCUS_SCREEN_5), RQ_WIZARD5);
			}
		}
		else if (resultCode == RESULT_NEXT || resultCode == RESULT_NEXT_MODIFIED) {
			// Next from screen 6 starts nothing, so the user lands back on this first screen.
			if(requestCode == RQ_WIZARD2) {
				startActivityForResult(new Intent(AppActions.REFOCUS_SCREEN_3), RQ_WIZARD3);
			}
			else if(requestCode == RQ_WIZARD3) {
				startActivityForResult(new Intent(AppActions.REFOCUS_SCREEN_4), RQ_WIZARD4);
			}
			else if(requestCode == RQ_WIZARD4) {
				startActivityForResult(new Intent(AppActions.REFOCUS_SCREEN_5), RQ_WIZARD5);
			}
			else if(requestCode == RQ_WIZARD5) {
				startActivityForResult(new Intent(AppActions.REFOCUS_SCREEN_6), RQ_WIZARD6);
			}
		}
		else {
			// Any other code, such as RESULT_REFOCUS or a cancelled screen, closes the wizard; the
			// to-do screen is opened first only for RESULT_REFOCUS.
			if(resultCode == RESULT_REFOCUS) {
				Intent intent = new Intent(AppActions.TODO);
				startActivity(intent);
			}
			
			finish();
		}
	}
}
