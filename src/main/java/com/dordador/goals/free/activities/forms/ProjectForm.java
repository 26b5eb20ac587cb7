package com.dordador.goals.free.activities.forms;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.SimpleForm;
import com.dordador.goals.free.activities.lists.ReviewProjects;
import com.dordador.goals.free.dialogs.DatePickerDialog3;
import com.dordador.goals.free.types.ECLDate;

/**
 * Edits a project: name, outcome, category (picked from the category pick list), status and its
 * start, deadline, next review and inactive-until dates. A project added from the someday list
 * (extra ReviewProjects.EXTRA_SOMEDAY_PROJECT) starts inactive until "someday".
 */
public class ProjectForm extends SimpleForm {
	protected static final int RQ_CATEGORY = 1;

	/** Date fields: their columns, in the order of mDates and mDateButtons. */
	protected static final String[] DATE_COLUMNS = {"startDate", "deadlineDate", "nextReviewDate", "inactiveBeforeDate"};
	protected static final int START = 0, DEADLINE = 1, NEXT_REVIEW = 2, INACTIVE_UNTIL = 3;

	protected EditText mProjectName;
	protected EditText mOutcome;
	protected Button mCategoryButton;
	protected Spinner mStatus;
	protected final Button[] mDateButtons = new Button[DATE_COLUMNS.length];
	/** The dates in the database's text form (ECLDate.INT_NONE for none). */
	protected final String[] mDates = new String[DATE_COLUMNS.length];
	private int mCategoryId;

	@Override
	protected int getFormLayout() {
		return R.layout.project_form;
	}

	@Override
	protected void onCreate() {
		mGetRecordIdUri = Consts.ACTIONS_GETID_URI;
		mInsertRecordUri = Consts.PROJECTS_URI;
		// onUpdateControls reads these by index: 1 name, 2 outcome, 3 category, 4 status, 5-8 dates.
		mQueryFields = new String[] {"p._id", "e.name", "p.outcome", "p.projectCatId", "p.status",
				"p.startDate", "p.deadlineDate", "p.nextReviewDate", "p.inactiveBeforeDate"};
		mItemName = getString(R.string.project_item);
		mRequiredFieldsMsgId = R.string.project_required_fields;
		mCheckIfChildExistsUri = Consts.COUNT_ACTIONS_OF_PROJECT_URI;
		mChildExistsMsg = R.string.cannot_delete_project;
		prepareControls();
	}

	@Override
	protected void afterPrepare() {
		mProjectName = (EditText) findViewById(R.id.project_form_edit_text_name);
		mOutcome = (EditText) findViewById(R.id.project_form_edit_text_outcome);
		mCategoryButton = (Button) findViewById(R.id.project_form_button_category);
		mStatus = (Spinner) findViewById(R.id.project_form_spinner_status);
		mDateButtons[START] = (Button) findViewById(R.id.project_form_button_start_date);
		mDateButtons[DEADLINE] = (Button) findViewById(R.id.project_form_button_deadline_date);
		mDateButtons[NEXT_REVIEW] = (Button) findViewById(R.id.project_form_button_next_review_date);
		mDateButtons[INACTIVE_UNTIL] = (Button) findViewById(R.id.project_form_button_inactive_until_date);

		// status id i is at position i - 1
		ArrayAdapter<CharSequence> statuses = ArrayAdapter.createFromResource(this, R.array.project_status_names,
				android.R.layout.simple_spinner_item);
		statuses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStatus.setAdapter(statuses);

		mCategoryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, Consts.PROJECT_CATS_URI), RQ_CATEGORY);
			}
		});
		for (int i = 0; i < mDateButtons.length; i++) {
			final int field = i;
			mDateButtons[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pickDate(field);
				}
			});
		}
	}

	@Override
	protected void onUpdateControls() {
		if (!mInsertMode) {
			mProjectName.setTextKeepState(mCursor.getString(1));
			mOutcome.setTextKeepState(mCursor.getString(2));
			mCategoryId = mCursor.getInt(3);
			mStatus.setSelection(mCursor.getInt(4) - 1);
			for (int i = 0; i < mDates.length; i++) {
				String date = mCursor.getString(5 + i);
				mDates[i] = date == null || date.length() == 0 ? ECLDate.INT_NONE : date;
			}
		} else {
			mCategoryId = Consts.INBOX_CATEGORY_ID;
			for (int i = 0; i < mDates.length; i++)
				mDates[i] = ECLDate.INT_NONE;
			if (getIntent().getBooleanExtra(ReviewProjects.EXTRA_SOMEDAY_PROJECT, false)) {
				mStatus.setSelection(Consts.PROJECT_STATUS_INACTIVE_UNTIL - 1);
				mDates[INACTIVE_UNTIL] = ECLDate.INT_SOMEDAY;
			} else
				mStatus.setSelection(Consts.PROJECT_STATUS_ACTIVE - 1);
		}
		updateCategory();
		for (int i = 0; i < mDates.length; i++)
			updateDate(i);
	}

	@Override
	protected void onGetFieldValues(ContentValues values) {
		values.put("name", mProjectName.getText().toString());
		values.put("outcome", mOutcome.getText().toString());
		values.put("projectCatId", Integer.valueOf(mCategoryId));
		values.put("status", Integer.valueOf(mStatus.getSelectedItemPosition() + 1));
		for (int i = 0; i < mDates.length; i++)
			values.put(DATE_COLUMNS[i], mDates[i]);
		mRequiredFieldsOk = mProjectName.getText().toString().trim().length() > 0;
	}

	/** Opens the date picker for the field; only the inactive-until date may be "someday". */
	protected void pickDate(final int field) {
		new DatePickerDialog3(this, new DatePickerDialog3.OnDateSetListener3() {
			public void onDateSet(DatePicker view, ECLDate date) {
				if (date.getType() == ECLDate.TYPE_DATE)
					mDates[field] = ECLDate.toStringInt(date.getDate());
				else
					mDates[field] = date.getType() == ECLDate.TYPE_SOMEDAY ? ECLDate.INT_SOMEDAY : ECLDate.INT_NONE;
				updateDate(field);
			}
		}, ECLDate.parseInt(mDates[field]), true, field == INACTIVE_UNTIL, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The pick list answers the category id as result code (1, the inbox category, for none).
		if (requestCode == RQ_CATEGORY && resultCode > 0) {
			mCategoryId = resultCode;
			updateCategory();
		}
	}

	protected void updateCategory() {
		Cursor c = getContentResolver().query(ContentUris.withAppendedId(Consts.PROJECT_CATS_URI, mCategoryId),
				new String[] {"e.name"}, null, null, null);
		if (c.moveToFirst())
			mCategoryButton.setText(c.getString(0));
		c.close();
	}

	protected void updateDate(int field) {
		mDateButtons[field].setText(ECLDate.intToExt(mDates[field]));
	}
}
