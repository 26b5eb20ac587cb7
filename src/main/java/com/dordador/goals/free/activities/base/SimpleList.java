/*
 * Abstract list screen that queries a content provider and shows the rows through a cursor
 * adapter, with options-menu actions to add, refresh and export. Subclasses set the protected
 * configuration fields in the onCreate() hook, which runs before the layout is set, the cursor is
 * queried and the adapter is built; afterCreate() runs once the adapter is attached. Row clicks
 * open an ACTION_EDIT intent for the row id. Export passes through a confirmation TextDialog,
 * onResult, a JobWithProgressDlg calling doJob, and onJobFinished. doJob and onJobFinished share
 * state through mExportResult and mExportError.
 */
package com.dordador.goals.free.activities.base;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.R;
import com.dordador.goals.free.database.ExpirationHelper;
import com.dordador.goals.free.dialogs.JobWithProgressDlg;
import com.dordador.goals.free.dialogs.ListToast;
import com.dordador.goals.free.dialogs.TextDialog;
import com.dordador.goals.free.exporters.CSVExporter;
import com.dordador.goals.free.exporters.ExportData;
import com.dordador.goals.free.interfaces.OnResultListener;
import com.dordador.goals.free.managers.HelpManager;
import com.dordador.goals.free.managers.HelpRecord;
import com.dordador.goals.free.providers.components.ModifiedSimpleCursorAdapter;

import java.io.IOException;
import java.util.ArrayList;

public abstract class SimpleList extends ListActivity implements View.OnClickListener, OnResultListener, JobWithProgressDlg.JobCaller {
	public AppPreferences mPrefs;
	protected Uri mBaseUri;
	/**
	 * When null, row edits build their URI from mBaseUri instead.
	 */
	protected Uri mEditUri = null;
	protected Cursor mCursor;
	
	protected ImageButton mAddButton;
	protected BaseAdapter mAdapter;	
	protected int mListLayout;
	protected int mItemLayout;
	protected int mTitle;
	protected Object[] mTitleParams;
	protected int mListEmptyMsg;
	protected ListToast mListToast;
	protected int mImageHelpHId = R.drawable.test_32_mp;
	protected boolean mRefreshBtn = true;
	protected boolean mDemoExpired = false;
	
	/**
	 * When true, refreshListView queries mRefreshInListUri and closes the cursor unread before
	 * requerying the list, so that query is run only for what the provider does on it.
	 */
	protected boolean mUseIsInListFlag = false;
	protected Uri mRefreshInListUri = null;
	
	protected boolean mWarnIfListIsEmpty = false;
	protected boolean mCloseWindowIfListIsEmpty = false;
	protected String[] mQueryFields;
	protected String mSortOrder;
	protected int[] mAdapterControls;
	protected String[] mAdapterFields;
	protected String mSelection;
	protected Uri mAddUri;
	/**
	 * Every bound row view is appended here, so a recycled view can appear more than once; onClick
	 * only needs indexOf to find one match.
	 */
	protected final ArrayList<View> mViews = new ArrayList<View>();
	
	/**
	 * Must set mListLayout, mTitle, mBaseUri and the query and adapter fields, because all of them
	 * are read right after this returns.
	 */
	protected abstract void onCreate();
	/**
	 * Runs after the adapter is attached; mAddButton may still be assigned here because its
	 * listener is wired afterwards.
	 */
	protected abstract void afterCreate();
	protected void afterCreateItemView(View v){}
	/**
	 * Registering the view lets onClick treat a tap on the row as a list-item click.
	 */
	protected void afterBindItemView(View v, Cursor c) {
		// add listener to the view as its function may be overloaded
		mViews.add(v);
		v.setOnClickListener(this);		
	}
	/**
	 * Default cursor binding runs first, so the hook sees the view already filled.
	 */
	protected void bindView(ModifiedSimpleCursorAdapter a, View v, Context context, Cursor cursor) {
		a.originalBindView(v, context, cursor);
		afterBindItemView(v, cursor);		
	}
	
	protected void setViewText(TextView v, String value) {
		v.setText(value);
	}
	
	protected void setViewImage(ImageView v, String value) {
		// The column value is parsed as a drawable resource id; non-numeric text throws
		// NumberFormatException.
		v.setImageResource(Integer.valueOf(value));
	}
	

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListToast = new ListToast(this);

		onCreate();
		setContentView(mListLayout);

		String title = getResources().getString(mTitle);
		// Format arguments fill placeholders in the title string, e.g. "%s" with {"Work"} gives
		// "Work".
		if (mTitleParams != null)
			title = String.format(title, mTitleParams);
		// The result reads "<app name> - <title>".
		setTitle(getResources().getString(R.string.app_name) + " - " + title);		

		mPrefs = new AppPreferences(this);
		ExpirationHelper exp = new ExpirationHelper(this);
		mDemoExpired = exp.demoExpired();
		
		// The cursor must exist before showListIsEmptyMsg, which calls getCount on it, and before
		// createAdapter, which binds it.
		prepareCursor();
		showListIsEmptyMsg();
		createAdapter();
		
		afterCreate();
		
		if (mAddButton != null) {
			mAddButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					addItem();
				}
			});
		}
	}

	protected void prepareCursor() {
		// Closes any earlier cursor before replacing it with a new managed query.
		if (mCursor!=null)
			mCursor.close();
		mCursor = managedQuery(mBaseUri, mQueryFields, mSelection, null, mSortOrder);
	}
	
	protected void createAdapter() {
		// Anonymous adapter that sends its text, image, bind and getView callbacks back to this
		// activity's overridable methods.
		mAdapter = new ModifiedSimpleCursorAdapter(this, mItemLayout, mCursor, mAdapterFields, mAdapterControls) {	
			@Override
			public void setViewText(TextView v, String value) {
				SimpleList.this.setViewText(v, value);
			}
			
			@Override
			public void setViewImage(ImageView v, String value) {
				SimpleList.this.setViewImage(v, value);
			}
			
			@Override
			public void bindView(View v, Context context, Cursor cursor) {
				SimpleList.this.bindView(this, v, context, cursor);
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The hook runs on every getView, including recycled views, not only on newly
				// inflated ones.
				View v = super.getView(position, convertView, parent);
				SimpleList.this.afterCreateItemView(v);
				return v;
			}
		};
		getListView().setAdapter(mAdapter);
	}	
	
	/**
	 * MENU_EXPORT also serves as the TextDialog tag and the job id that the export callbacks
	 * check.
	 */
	protected static final int MENU_ADD = Menu.FIRST;
	protected static final int MENU_HELP = Menu.FIRST + 1;
	protected static final int MENU_REFRESH = Menu.FIRST + 2;
	protected static final int MENU_EXPORT = Menu.FIRST + 3;
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	    
		menu
		.add(0, MENU_ADD, 0, R.string.add)
		.setShortcut('1', 'a')
		.setIcon(android.R.drawable.ic_menu_add);

		menu
		.add(0, MENU_HELP, 0, R.string.help)
		.setShortcut('2', 'h')
		.setIcon(android.R.drawable.ic_menu_help);

		if (mRefreshBtn)
			menu.add(0, MENU_REFRESH, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
		
		// Export appears only when the demo has not expired and a subclass returns ExportData;
		// order 99 places it after the order-0 items.
		if (!mDemoExpired && getExportData() != null)
			menu.add(0, MENU_EXPORT, 99, R.string.exp_menu_text).setIcon(R.drawable.sd_save);
		
		
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case MENU_ADD:
			addItem();
			break;
		case MENU_HELP:
			// Help shows a fixed not-implemented message; the close button's listener does nothing
			// and the dialog just dismisses.
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.dialog_alert)
			.setTitle(R.string.app_name)
			.setMessage(R.string.not_implemented)
			.setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int btn) {
				}
			}).show();
			break;
		case MENU_REFRESH:
			refreshListView();
			break;
		case MENU_EXPORT:
			export();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Uri uri;
		// The row id becomes the last path segment, e.g. id 5 on the chosen base URI yields
		// base/5.
		if (mEditUri != null)
			uri = ContentUris.withAppendedId(mEditUri, id);
		else
			uri = ContentUris.withAppendedId(mBaseUri, id);
		startActivity(new Intent(Intent.ACTION_EDIT, uri));
	}
	
	public void onClick(View v) {
		// attached listener for rowlayout, show edit form
		if (mViews.indexOf(v) != -1) {
			ListView lv = getListView();
			int pos = lv.getPositionForView(v);
			long id = lv.getItemIdAtPosition(pos);
			this.onListItemClick(lv, v, pos, id);
		}
		v.setPressed(false);
	}

	
	protected Uri getRefreshInListUri() {
		return mRefreshInListUri;
	}
	
	public void refreshListView() {
		if (mUseIsInListFlag) {
			Cursor c = getContentResolver().query(getRefreshInListUri(), null, null, null, null);
			c.close();
		}
		
		// Requery reloads the cursor; notifyChange then informs other observers of mBaseUri.
		mCursor.requery();
		
		getContentResolver().notifyChange(mBaseUri, null);
		showListIsEmptyMsg();
	}
	
	/** Show message that the list is empty. */
	public void showListIsEmptyMsg() {
		if (mWarnIfListIsEmpty && mCursor.getCount() == 0) {
			Toast.makeText(this, getText(mListEmptyMsg), Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void addItem() {
		Intent addIntent = new Intent(Intent.ACTION_INSERT, mAddUri);
		// Subclasses can add extras to the intent before it starts.
		onPrepareAddItemIntent(addIntent);
		startActivity(addIntent);		
	}
	
	protected void onPrepareAddItemIntent(Intent addItemIntent) {
		
	}
	
	protected long getItemIdForView(View v) {
		ListView lv = getListView();
		int pos = lv.getPositionForView(v);
		return lv.getItemIdAtPosition(pos);
	}	

	protected void showHelpWindow(int iconId, int title1Id, int title2Id, String fileName) {
		HelpRecord helpRec = new HelpRecord(iconId, getString(title1Id), getString(title2Id), fileName);
		HelpManager.getInstance().showHelpWindow(this, helpRec);
	}
	
	protected void setHeader(int iconId, int textId) {		
		ImageView headerImageView = (ImageView)findViewById(R.id.action_list_left_image_view);
		TextView headerTextView = (TextView)findViewById(R.id.action_list_left_text_view);
		if (headerImageView != null && headerTextView != null) {
			Drawable d = getResources().getDrawable(iconId);
			// Bounds are fixed at 32x32 pixels whatever the drawable's own size.
			d.setBounds(new Rect(0, 0, 32, 32));
			headerImageView.setImageDrawable(d);
			headerTextView.setText(textId);
		}
		
	}

	
	
	//============================= EXPORT RECORDS TO CSV ===============================//
	
	protected String mExportResult;
	protected boolean mExportError;
	
	@Override
	public void onResult(Object sender, int result) {
		// The result code is not checked, so any result from the export-tagged TextDialog starts
		// the export.
		if (sender instanceof TextDialog)
			if (((TextDialog) sender).getTag() == MENU_EXPORT)
				startExport();
	}
	
	/**
	 * Returning null keeps the export menu item hidden.
	 */
	protected ExportData getExportData() {
		return null;
	}
	
	protected void export() {
		TextDialog dlg = new TextDialog(this, R.string.export_to_csv_title, R.string.export_to_csv_message, this, MENU_EXPORT);
		dlg.show();
	}
	
	protected void startExport() {
		JobWithProgressDlg job = new JobWithProgressDlg(MENU_EXPORT, this, this, R.string.exp_exporting_title1, R.string.exp_exporting_title2);
		job.runJob();
	}
	
	@Override
	public void doJob(JobWithProgressDlg job) {
		if (job.getJobId() == MENU_EXPORT) {
			ExportData params = getExportData();
			CSVExporter export = new CSVExporter();
			mExportError = false;
			try {
				mExportResult = export.export(params, this);
			} catch (IOException e) {
				mExportError = true;
				mExportResult = e.getMessage();
			}
		}
	}
	
	@Override
	public void onJobFinished(JobWithProgressDlg job) {	
		if (job.getJobId() == MENU_EXPORT) {
			// The stored result fills the format's placeholder, as an error text or as the
			// exported-data message.
			Toast.makeText(this, mExportError ? String.format(getString(R.string.exp_error), mExportResult)
				: String.format(getString(R.string.exp_data_exported), mExportResult) , Toast.LENGTH_LONG).show();
		}
	}
}
