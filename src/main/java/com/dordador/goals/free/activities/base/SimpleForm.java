package com.dordador.goals.free.activities.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dordador.goals.free.R;

/**
 * Edit or insert form for one record of the provider. The intent's action decides the mode:
 * ACTION_INSERT makes a new record, anything else edits the record its data URI points at
 * (e.g. content://ecl.goals/project_cats/5, whose last segment is the record id).
 *
 * A subclass sets its fields in onCreate() and calls prepareControls(), which shows
 * getFormLayout() and then runs afterPrepare(). In edit mode the record is then read with
 * mQueryFields into mCursor (positioned on its row) and onUpdateControls() fills the controls;
 * in insert mode mCursor stays null. On save, onGetFieldValues() fills the values and clears
 * mRequiredFieldsOk when a required field is missing. A new record gets the id one above the
 * value that mGetRecordIdUri returns and is inserted into mInsertRecordUri; an edited record is
 * updated through the data URI.
 */
public abstract class SimpleForm extends Activity {
	protected static final int MENU_SAVE = Menu.FIRST;
	protected static final int MENU_DELETE = Menu.FIRST + 1;
	protected static final int MENU_CANCEL = Menu.FIRST + 2;

	protected Uri mUri;
	protected boolean mInsertMode;
	protected int mRecordId;
	protected Cursor mCursor;

	protected String[] mQueryFields;
	protected Uri mGetRecordIdUri;
	protected Uri mInsertRecordUri;
	protected String mItemName = "";
	protected boolean mRequiredFieldsOk = true;
	protected int mRequiredFieldsMsgId;
	/** Base of a count query (base/<id>, count in column 0); a count above 0 refuses deletion. */
	protected Uri mCheckIfChildExistsUri;
	protected int mChildExistsMsg;

	protected abstract void onCreate();
	protected abstract int getFormLayout();
	protected abstract void onGetFieldValues(ContentValues values);
	protected abstract void onUpdateControls();
	protected void afterPrepare() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUri = getIntent().getData();
		mInsertMode = Intent.ACTION_INSERT.equals(getIntent().getAction());
		if (!mInsertMode)
			mRecordId = (int) ContentUris.parseId(mUri);

		onCreate();

		if (!mInsertMode) {
			mCursor = managedQuery(mUri, mQueryFields, null, null, null);
			mCursor.moveToFirst();
		}
		onUpdateControls();
	}

	/** Shows the form layout, wires its save and cancel buttons, then runs afterPrepare(). */
	protected void prepareControls() {
		setContentView(getFormLayout());
		setTitle(getString(R.string.app_name) + " - " + getString(mInsertMode ? R.string.add : R.string.edit));
		View save = findViewById(R.id.simple_form_button_save);
		if (save != null)
			save.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					save();
				}
			});
		View cancel = findViewById(R.id.simple_form_button_cancel);
		if (cancel != null)
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cancel();
				}
			});
		afterPrepare();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_SAVE, 0, R.string.save).setIcon(android.R.drawable.ic_menu_save);
		if (!mInsertMode)
			menu.add(0, MENU_DELETE, 0, R.string.delete).setIcon(android.R.drawable.ic_menu_delete);
		menu.add(0, MENU_CANCEL, 0, R.string.cancel).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SAVE:
			save();
			return true;
		case MENU_DELETE:
			delete();
			return true;
		case MENU_CANCEL:
			cancel();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Saves the record and closes the form with RESULT_OK and the record's URI. When a required
	 * field is missing the form stays open with mRequiredFieldsMsgId shown.
	 */
	protected boolean save() {
		ContentValues values = new ContentValues();
		mRequiredFieldsOk = true;
		onGetFieldValues(values);
		if (!mRequiredFieldsOk) {
			Toast.makeText(this, mRequiredFieldsMsgId, Toast.LENGTH_LONG).show();
			return false;
		}
		if (mInsertMode) {
			mRecordId = getNewRecordId();
			values.put("_id", Integer.valueOf(mRecordId));
			getContentResolver().insert(mInsertRecordUri, values);
		} else
			getContentResolver().update(mUri, values, null, null);
		setResult(RESULT_OK, new Intent().setData(ContentUris.withAppendedId(mInsertRecordUri, mRecordId)));
		finish();
		return true;
	}

	/** The next free id: one above the value in column 0 of mGetRecordIdUri. */
	protected int getNewRecordId() {
		Cursor c = getContentResolver().query(mGetRecordIdUri, null, null, null, null);
		c.moveToFirst();
		int id = c.getInt(0) + 1;
		c.close();
		return id;
	}

	protected void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/** Asks before deleting; refuses with mChildExistsMsg while the record still has children. */
	protected void delete() {
		if (childExists()) {
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.dialog_alert)
			.setTitle(R.string.app_name)
			.setMessage(mChildExistsMsg)
			.setPositiveButton(R.string.ok, null)
			.show();
			return;
		}
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.dialog_alert)
		.setTitle(R.string.app_name)
		.setMessage(getString(R.string.simple_form_delete_confirm, mItemName))
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onDelete();
				getContentResolver().delete(mUri, null, null);
				setResult(RESULT_OK);
				finish();
			}
		})
		.setNegativeButton(R.string.no, null)
		.show();
	}

	/** Runs just before the confirmed delete. */
	protected void onDelete() {
	}

	protected boolean childExists() {
		if (mCheckIfChildExistsUri == null)
			return false;
		Cursor c = getContentResolver().query(ContentUris.withAppendedId(mCheckIfChildExistsUri, mRecordId), null, null, null, null);
		boolean exists = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		return exists;
	}
}
