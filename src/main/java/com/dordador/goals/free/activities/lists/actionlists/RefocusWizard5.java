/*
 * Step five of the refocus wizard: lists candidate actions and returns to the caller through Next
 * or Back. Any click handled by the list sets mModified, and each button reports one of four
 * RefocusWizard1 result codes, the modified variant when mModified is set, then finishes. Help
 * opens through HelpManager with a HelpRecord rather than the parent's showHelpWindow.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.RefocusWizard1;
import com.dordador.goals.free.managers.HelpManager;
import com.dordador.goals.free.managers.HelpRecord;
import com.dordador.goals.free.managers.VisualHelpManager;

public class RefocusWizard5 extends FilteredActionList {
	/**
	 * Only ever goes from false to true; nothing here resets it.
	 */
	protected boolean mModified = false;

	@Override
	protected void onCreate() {
		super.onCreate();
		mListLayout = R.layout.refocus_wizard_5;
		mTitle = R.string.refocus_wizard_window_title;
		mBaseUri = Consts.REFOCUS_LIST_URI;	
		mEditUri = Consts.ACTIONS_URI;	
		mSortOrder = "e3.name asc,e2.name asc,t.deadlineDate asc";		
		mListEmptyMsg = R.string.refocus_wizard_no_actions_in_candidate_list_msg;
		mRefreshInListUri = Consts.PREPARE_CANDIDATE_LIST_URI;
	}
	
	@Override
	protected void afterCreate() {
		super.afterCreate();
		
		Button button;

		button = (Button)findViewById(R.id.refocus_wizard_button_next);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After one click in the list, Next returns RESULT_NEXT_MODIFIED; with no clicks
				// it returns RESULT_NEXT.
				setResult(mModified ? RefocusWizard1.RESULT_NEXT_MODIFIED : RefocusWizard1.RESULT_NEXT);
				finish();
			}
		});

		button = (Button)findViewById(R.id.refocus_wizard_button_back);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(mModified ? RefocusWizard1.RESULT_BACK_MODIFIED : RefocusWizard1.RESULT_BACK);
				finish();
			}
		});

		ImageButton image_button = (ImageButton)findViewById(R.id.refocus_wizard_image_button_help);
		if (image_button!=null) {
			VisualHelpManager m = VisualHelpManager.getInstance();
			m.registerView(image_button, new int[]{ }, new int[]{R.layout.help_refocus_step5});
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every click passed to this listener counts as a change, whatever view it came from.
		super.onClick(v);
		mModified = true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_HELP: {
				HelpRecord helpRec = new HelpRecord(R.drawable.focus_32_mp, getString(R.string.html_help_refocus5_title1), getString(R.string.html_help_refocus5_title2), "new_help_refocus_step_5_actions");
				HelpManager.getInstance().showHelpWindow(this, helpRec);
				return true;
			}
		}		

		return super.onOptionsItemSelected(item);
	}	
}
