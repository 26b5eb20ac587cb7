/*
 * Shows the inbox list and adds two menu actions. Clean up asks for confirmation, runs the
 * clean-up URI and closes the screen. Import runs TxtImporter as a JobWithProgressDlg job: doJob
 * stores the error message and action count in fields, and onJobFinished later shows them in a
 * toast and reloads the list. MENU_IMPORT doubles as the job id, which is how both callbacks tell
 * this job from the parent's.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;

import java.io.IOException;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.dialogs.JobWithProgressDlg;
import com.dordador.goals.free.exporters.TxtImporter;
import com.dordador.goals.free.managers.VisualHelpManager;

public class Inbox extends FilteredActionList {
	/**
	 * Kept apart from FilteredActionList's 33, since menu selections are routed by id alone.
	 */
	protected final int MENU_CLEAN_UP = 30;
	protected final int MENU_IMPORT = 36;
	protected String mImportError;
	protected int mImportCount;
	
	@Override
	protected void onCreate() {
		super.onCreate();
		mListLayout = R.layout.action_list_header;
		mTitle = R.string.inbox_list;
		mBaseUri = Consts.INBOX_URI;	
		mEditUri = Consts.ACTIONS_URI;	
		mSortOrder = "t.modifyDate desc";		
		mListEmptyMsg = R.string.no_actions_in_inbox;
		mRefreshInListUri = Consts.REFRESH_INBOX_LIST_URI;
		mRefreshBtn = false;
	}

	@Override
	protected void afterCreate() {
		super.afterCreate();
		updateTitle();
		setHeader(R.drawable.inbox_32_mp, R.string.dashboard_button_inbox);
		
		ImageButton button = (ImageButton)findViewById(R.id.list_help);
		if (button!=null) {
			VisualHelpManager m = VisualHelpManager.getInstance();
			m.registerView(button, new int[]{ }, new int[]{R.layout.help_inbox});
		}		
	}
	
	public void updateTitle() {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_CLEAN_UP, 0, R.string.clean_up_inbox).setIcon(R.drawable.clean_up_inbox_32_rj);
		menu.add(0, MENU_IMPORT, 0, R.string.import_actions).setIcon(R.drawable.sd_load);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_CLEAN_UP: {
				new AlertDialog.Builder(this)
					.setIcon(R.drawable.dialog_info)
					.setTitle(R.string.app_name)
					.setMessage(R.string.clean_up_inbox_msg)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dlg, int btn) {
							// The query is run only for its effect on the provider, so its cursor
							// is closed right away.
							getContentResolver().query(Consts.CLEAN_UP_INBOX_URI, null, null, null, null).close();
							Inbox.this.finish();
						}
					})
					.setNegativeButton(R.string.no, null)
					.show();
										
				return true;
			}
			case MENU_IMPORT: {
				new JobWithProgressDlg(MENU_IMPORT, this, this, R.string.import_actions_title, R.string.import_actions_msg).runJob();
				return true;
			}
			case MENU_HELP: {
				showHelpWindow(R.drawable.inbox_32_mp, R.string.app_name, R.string.inbox, "help_dashboard_inbox");
				return true;
			}
		}		

		return super.onOptionsItemSelected(item);
	}	

	/** Imports actions.txt from external storage into the inbox (background thread). */
	@Override
	public void doJob(JobWithProgressDlg job) {
		if (job.getJobId() == MENU_IMPORT) {
			TxtImporter importer = new TxtImporter();
			// Cleared before each run so a message from an earlier failed import is not shown
			// again.
			mImportError = null;
			try {
				importer.doImport(this, job);
			} catch (IOException e) {
				mImportError = e.getMessage();
			}
			// Taken even when the import failed; onJobFinished then shows the error and ignores
			// the count.
			mImportCount = importer.getActionCount();
		} else {
			super.doJob(job);
		}
	}

	@Override
	public void onJobFinished(JobWithProgressDlg job) {
		if (job.getJobId() == MENU_IMPORT) {
			// A stored error message takes precedence over the imported-action count.
			Toast.makeText(this, mImportError != null ? getString(R.string.import_actions_error, mImportError)
					: getString(R.string.import_actions_done, mImportCount), Toast.LENGTH_LONG).show();
			// Reloads so the imported actions appear in the list.
			refreshListView();
		} else {
			super.onJobFinished(job);
		}
	}
}
