/*
 * A category screen of the refocus wizard that reuses CategoryList's list and click handling, then
 * reports to RefocusWizard1 whether anything on it changed. onCreate replaces the title and
 * layout, and afterCreate wires Next, Back and the optional visual help button. Any list click or
 * bulk status change sets mModified, which Next and Back turn into the *_MODIFIED result codes.
 * Two added menu items ask yes or no, then write one status to every category row in mCursor
 * through the content resolver and requery the list.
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
import com.dordador.goals.free.activities.lists.CategoryList;
import com.dordador.goals.free.managers.HelpManager;
import com.dordador.goals.free.managers.HelpRecord;
import com.dordador.goals.free.managers.VisualHelpManager;

public class RefocusWizard2 extends CategoryList {
	/**
	 * Never cleared once set, so after the first click or bulk change every later Next or Back
	 * returns a *_MODIFIED code.
	 */
	protected boolean mModified = false;
	/**
	 * Final fields with constant initializers, which lets onOptionsItemSelected use them as case
	 * labels.
	 */
	protected final int MENU_ALL_ACTIVE = Menu.FIRST + 39;
	protected final int MENU_ALL_INACTIVE = Menu.FIRST + 40;
	
	/**
	 * Assigns the title and layout after super.onCreate(), so these values replace whatever the
	 * superclass put in those fields.
	 */
	protected void onCreate() {
		super.onCreate();
		
		mTitle = R.string.refocus_wizard_window_title;
        mListLayout = R.layout.refocus_wizard_2;       
	}

	/**
	 * The Next and Back lookups are cast and used without a null check, so refocus_wizard_2 must
	 * contain both buttons.
	 */
	protected void afterCreate() {
		super.afterCreate();
		
		((Button)findViewById(R.id.refocus_wizard_button_next)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// The *_MODIFIED codes tell that something on this screen was clicked.
				RefocusWizard2.this.setResult(mModified? RefocusWizard1.RESULT_NEXT_MODIFIED : RefocusWizard1.RESULT_NEXT);				
				RefocusWizard2.this.finish();				
			}			
		});
		
		((Button)findViewById(R.id.refocus_wizard_button_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				RefocusWizard2.this.setResult(mModified? RefocusWizard1.RESULT_BACK_MODIFIED : RefocusWizard1.RESULT_BACK);				
				RefocusWizard2.this.finish();				
			}			
		});
		
	    // The help button is optional, and it is registered with the step-2 help layout only when
	    // the layout has one.
	    final ImageButton helpBtn = (ImageButton)findViewById(R.id.refocus_wizard_image_button_help);
	    if (helpBtn != null) {
	    	VisualHelpManager.getInstance().registerView(helpBtn, new int[0], new int[]{R.layout.help_refocus_step2});    		    	
	    }
	}
	
    /**
     * @see CategoryList#onClick(View)
     */		
	public void onClick(View v) {
		super.onClick(v);
		mModified = true;
	}
	
    /**
     * Calling super first keeps the inherited items, such as the help item handled below, and the
     * two bulk-status items are appended after them.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	    	
    	menu.add(0, MENU_ALL_ACTIVE, 0, R.string.menu_all_active).setIcon(R.drawable.menu_active);    	
    	menu.add(0, MENU_ALL_INACTIVE, 0, R.string.menu_all_inactive).setIcon(R.drawable.menu_inactive);    	
    	return true;
    }
    
    /**
     * handled starts true, so every case matched here returns true, and only the default branch
     * asks the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handled = true;
    	
    	switch (item.getItemId()) {   
	    	case MENU_ALL_ACTIVE:
	    		// The change runs only from Yes; No passes a null listener, which just closes the
	    		// dialog.
	    		new AlertDialog.Builder(this)
	            .setIcon(R.drawable.project_status_active_32_mp)
	            .setTitle(R.string.menu_all_active)
	            .setMessage(R.string.dialog_all_categories_active)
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
	            .setMessage(R.string.dialog_all_categories_inactive)
	            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dlg, int btn) {
	                	setAllActiveOrNot(false);
	                }
	            })
	            .setNegativeButton(R.string.no, null)
	            .show();    		
	    		break;	    		
	    	// The help item opens the HTML help page for this step.
	    	case MENU_HELP:    		
	    		HelpRecord helpRec = new HelpRecord(R.drawable.focus_32_mp, getString(R.string.html_help_refocus2_title1), getString(R.string.html_help_refocus2_title2),"new_help_refocus_step_2_categories");
	    		HelpManager.getInstance().showHelpWindow(this, helpRec);				    		
	    		break;		    		    		    	
	        default:
	        	handled = super.onOptionsItemSelected(item);
	        	break;
	    }
        
        return handled;
    }      
    
    /**
     * Reads column 0 of each row as the category id and sends an update to PROJ_CAT_STATUS_URI
     * with that id appended; for example, id 7 with value true puts PROJECT_CAT_STATUS_ACTIVE into
     * "status" for .../7. mModified is set even when the cursor has no rows.
     */
    protected void setAllActiveOrNot(boolean value) {
    	mModified = true;
    	mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {			
			int catId = mCursor.getInt(0);							
			Uri uri = ContentUris.withAppendedId(Consts.PROJ_CAT_STATUS_URI, catId);
   	   		ContentValues newStatusVals = new ContentValues();   
   	   		newStatusVals.put("status", value? Consts.PROJECT_CAT_STATUS_ACTIVE : Consts.PROJECT_CAT_STATUS_INACTIVE);
   	   		getContentResolver().update(uri, newStatusVals, null, null);
			mCursor.moveToNext();
		}
		// Leaves the cursor after its last row, and the requery reloads it so the list shows the
		// statuses just written.
		mCursor.requery();
    }	
}
