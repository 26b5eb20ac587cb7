/*
 * A wizard step that shows how many actions are in the candidate list and offers three focus-reset
 * choices as radio buttons. Next applies the choice through resetFocus before setting the result,
 * so the *_MODIFIED code reflects whether a reset was sent. Every data change here goes through
 * content-provider queries on special URIs, and each returned cursor is closed at once. A menu
 * item, after a confirmation dialog, runs the from-date reset through CHANGE_DATE_URI.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.components.RadioBtnController;

public class RefocusWizard4 extends Activity {
	/**
	 * Only resetFocus sets this, when a next or later choice is checked.
	 */
	protected boolean mModified = false;
	/**
	 * A fixed id, because this Activity adds no other menu items.
	 */
	protected final int MENU_RESET_FROM_DATE = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.refocus_wizard_4);		
		
		setTitle(getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.refocus_wizard_window_title));
		
		// The candidate-list query is expected to return at least one row, with the action count
		// in column 0; the cursor is closed right after reading it.
		Cursor c = getContentResolver().query(Consts.PREPARE_CANDIDATE_LIST_URI, null, null, null, null);
		c.moveToFirst();
		int numActions = c.getInt(0);
		c.close();
		((TextView)findViewById(R.id.refocus_wizard_text_instructions_4)).setText(String.format(getResources().getString(R.string.refocus_wizard_text_instructions_4)
				, (numActions==0)? "no" : Integer.valueOf(numActions), (numActions == 0 || numActions > 1)? "s" : ""));
		// The format arguments above work out as follows: 0 gives "no" and "s", 1 gives 1 and "",
		// and 3 gives 3 and "s". A count of 0 also shows a short toast.
		if (numActions==0) {
			Toast.makeText(RefocusWizard4.this, R.string.refocus_wizard_no_actions_in_candidate_list_msg, Toast.LENGTH_SHORT).show();
		}
		
		((Button)findViewById(R.id.refocus_wizard_button_next)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// resetFocus must run before setResult because it is the only place that sets
				// mModified, so RESULT_NEXT_MODIFIED is returned only when a reset was issued.
				RefocusWizard4.this.resetFocus();
				RefocusWizard4.this.setResult(mModified? RefocusWizard1.RESULT_NEXT_MODIFIED : RefocusWizard1.RESULT_NEXT);
				RefocusWizard4.this.finish();
			}			
		});
		
		((Button)findViewById(R.id.refocus_wizard_button_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// Back always returns RESULT_BACK, since nothing on this screen is applied until Next.
				RefocusWizard4.this.setResult(RefocusWizard1.RESULT_BACK);				
				RefocusWizard4.this.finish();				
			}			
		});     
		
		// The three buttons are registered with one controller, and resetFocus reads the next and
		// later buttons' checked state directly.
		RadioBtnController radioGroup = new RadioBtnController();
		radioGroup.addRadioButton((RadioButton)(findViewById(R.id.refocus_wizard_radio_button_next)));
		radioGroup.addRadioButton((RadioButton)(findViewById(R.id.refocus_wizard_radio_button_later)));
		radioGroup.addRadioButton((RadioButton)(findViewById(R.id.refocus_wizard_radio_button_default)));
	}
	
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	    	    
    	// The title is a literal string, not a resource, and the dialog below uses the same text.
    	menu.add(0, MENU_RESET_FROM_DATE, 0, "Reset from date").setIcon(R.drawable.database_tidy_32_mp);    	    	
    	return true;
    }
	
    /**
     * Returns true for every item id, including ones not matched by the switch.
     */
    public boolean onOptionsItemSelected(MenuItem item) {  		
    	switch (item.getItemId()) {
    		case MENU_RESET_FROM_DATE:
    			new AlertDialog.Builder(this)
                .setIcon(R.drawable.database_tidy_32_mp)
                .setTitle("Reset from date")
                .setMessage("Temporary solution to solve a bug issue. Set from date to yesterday for all actions with from date equal today?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int btn) {                    	
                    	RefocusWizard4.this.resetFromDate();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();    		     	
    			break;	    		    		    		    		   			    			
    	}
    	return true;
    }	
	
	/**
	 * The work is done by the provider when CHANGE_DATE_URI is queried; the returned cursor is
	 * closed unread.
	 */
	protected void resetFromDate() {
		getContentResolver().query(Consts.CHANGE_DATE_URI, null, null, null, null).close();		
	}
	
	protected void resetFocus() {
		// -1 marks "no change"; when neither next nor later is checked, nothing is sent and
		// mModified stays false.
		int newState = -1;
		// The default choice leaves the focus unchanged.
		if (((RadioButton)findViewById(R.id.refocus_wizard_radio_button_next)).isChecked()) {
			newState = Consts.FOCUS_NEXT;
		} else if (((RadioButton)findViewById(R.id.refocus_wizard_radio_button_later)).isChecked()) {
			newState = Consts.FOCUS_LATER;
		}
		
		if (newState != -1) {			
			mModified = true;
			// The new state travels as the row id on the URI; for example, "later" appends FOCUS_LATER.
			Uri resetUri = ContentUris.withAppendedId(Consts.RESET_FOCUS_TO_URI, newState);
			getContentResolver().query(resetUri, null, null, null, null).close();
		}
	}
}
