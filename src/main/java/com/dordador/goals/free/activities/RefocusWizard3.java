/*
 * A project screen of the refocus wizard built on ProjectList, which reports to RefocusWizard1
 * whether anything on it changed. onCreate points the list at REFOCUS_PROJECTS_URI for reading and
 * PROJECTS_URI for edits, turns on the in-list flag and sets REFRESH_REFOCUS_PROJECTS_URI as its
 * refresh URI. afterCreate wires Next, Back and the optional help button. List clicks and bulk
 * status changes set mModified, which selects the *_MODIFIED result codes. Two added menu items
 * ask yes or no, then write one project status to every row in mCursor and requery.
 */
package com.dordador.goals.free.activities;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.lists.ProjectList;
import com.dordador.goals.free.managers.HelpManager;
import com.dordador.goals.free.managers.HelpRecord;
import com.dordador.goals.free.managers.VisualHelpManager;

/**
 * Project list for the refocus wizard, based on 
 * Consts.REFOCUS_PROJECTS_URI.
 */
public class RefocusWizard3 extends ProjectList {
	/**
	 * Set by clicks and bulk changes and never cleared, so any later Next or Back returns a
	 * *_MODIFIED code.
	 */
	protected boolean mModified = false;
	/**
	 * Same offsets from Menu.FIRST as in RefocusWizard2; they are constant, so the switch below
	 * can use them as case labels.
	 */
	protected final int MENU_ALL_ACTIVE = Menu.FIRST + 39;
	protected final int MENU_ALL_INACTIVE = Menu.FIRST + 40;

	@Override
	protected void onCreate() {
		super.onCreate();
	
		mTitle = R.string.refocus_wizard_window_title;
		mListLayout = R.layout.refocus_wizard_3;
		// Rows are read from the refocus-specific URI, while mEditUri points edits at the general
		// projects URI.
		mBaseUri = Consts.REFOCUS_PROJECTS_URI;
		mEditUri = Consts.PROJECTS_URI;
		mUseIsInListFlag = true;
		mRefreshInListUri = Consts.REFRESH_REFOCUS_PROJECTS_URI;		
	}	
	
	public void afterCreate() {
		// Both buttons are used without a null check, so refocus_wizard_3 must contain them; the
		// help button is checked.
		super.afterCreate();
		
		((Button)findViewById(R.id.refocus_wizard_button_next)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// The *_MODIFIED codes tell that something on this screen was clicked.
				RefocusWizard3.this.setResult(mModified? RefocusWizard1.RESULT_NEXT_MODIFIED : RefocusWizard1.RESULT_NEXT);				
				RefocusWizard3.this.finish();				
			}			
		});
		
		((Button)findViewById(R.id.refocus_wizard_button_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				RefocusWizard3.this.setResult(mModified? RefocusWizard1.RESULT_BACK_MODIFIED : RefocusWizard1.RESULT_BACK);				
				RefocusWizard3.this.finish();				
			}			
		});
		
	    final ImageButton helpBtn = (ImageButton)findViewById(R.id.refocus_wizard_image_button_help);
	    if (helpBtn != null) {
	    	VisualHelpManager.getInstance().registerView(helpBtn, new int[0], new int[]{R.layout.help_refocus_step3});    		    	
	    }
	}	
	
	/**
	 * Runs the superclass's click handling first, then marks the screen as modified, whatever view
	 * was clicked.
	 */
	public void onClick(View v) {
		super.onClick(v);
		mModified = true;
	}	
	
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Calling super first keeps inherited items, such as the help item, ahead of the two
    	// bulk-status items.
    	super.onCreateOptionsMenu(menu);
    	    	
    	menu.add(0, MENU_ALL_ACTIVE, 0, R.string.menu_all_active).setIcon(R.drawable.menu_active);    	
    	menu.add(0, MENU_ALL_INACTIVE, 0, R.string.menu_all_inactive).setIcon(R.drawable.menu_inactive);    	
    	return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Cases handled here return true; only unmatched ids are passed to the superclass.
    	boolean handled = true;
    	
    	switch (item.getItemId()) {
    		case MENU_ALL_ACTIVE:
    			// Nothing is written unless Yes is pressed; No has a null listener and only closes
    			// the dialog.
    			new AlertDialog.Builder(this)
                .setIcon(R.drawable.project_status_active_32_mp)
                .setTitle(R.string.menu_all_active)
                .setMessage(R.string.dialog_all_projects_active)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int btn) {
                    	setAllActiveOrNot(true);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();    		
    			break;
    		case MENU_ALL_INACTIVE:
    			new AlertDialog.Builder(this)
                .setIcon(R.drawable.project_status_inactive_32_mp)
                .setTitle(R.string.menu_all_inactive)
                .setMessage(R.string.dialog_all_projects_inactive)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int btn) {
                    	setAllActiveOrNot(false);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();    		
    			break;	    				
    		// The help item opens the HTML help page for the projects step.
    		case MENU_HELP:    
    			HelpRecord helpRec = new HelpRecord(R.drawable.focus_32_mp, getString(R.string.html_help_refocus3_title1), getString(R.string.html_help_refocus3_title2),"new_help_refocus_step_3_projects");
    			HelpManager.getInstance().showHelpWindow(this, helpRec);				    		
    			break;		    		    		    	
        	default:
        		handled = super.onOptionsItemSelected(item);
        		break;
    	}
        
        return handled;
    }      
    
    /**
     * Reads column 0 of each row as the project id and updates PROJECT_STATUS_URI with that id
     * appended; for example, id 12 with value false puts PROJECT_STATUS_INACTIVE into "status" for
     * .../12. mModified is set even for an empty cursor.
     */
    protected void setAllActiveOrNot(boolean value) {
    	mModified = true;
    	mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {			
			int projId = mCursor.getInt(0);							
			Uri uri = ContentUris.withAppendedId(Consts.PROJECT_STATUS_URI, projId);
   	   		ContentValues newStatusVals = new ContentValues();   
   	   		newStatusVals.put("status", value? Consts.PROJECT_STATUS_ACTIVE : Consts.PROJECT_STATUS_INACTIVE);
   	   		getContentResolver().update(uri, newStatusVals, null, null);
			mCursor.moveToNext();
		}
		// The loop leaves the cursor past its end, and the requery reloads it with the new
		// statuses.
		mCursor.requery();
    }	    
}
