package com.dordador.goals.free.activities.forms;

import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.SimpleForm;
import com.dordador.goals.free.dialogs.DatePickerDialog3;
import com.dordador.goals.free.providers.extended.calendar.CalendarEvent;
import com.dordador.goals.free.providers.extended.calendar.CalendarEventInfo;
import com.dordador.goals.free.types.ECLDate;
import com.dordador.goals.free.types.ECLTime;
import com.dordador.goals.free.utils.AlarmHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Creates, edits and deletes an action: its Entry, Task and Action columns, its contexts
 * (ContextOfTask rows), the contacts it is delegated to (Contact rows), its calendar events and
 * its reminder alarm.
 */
public class ActionForm extends SimpleForm {
	protected static final int RQ_PROJECT = 1;
	protected static final int RQ_CONTEXT = 2;
	protected static final int RQ_CONTACT = 3;

	/** Values of Action.notify: no reminder, a notification, or a popup window. */
	protected static final int NOTIFY_NONE = 0;
	protected static final int NOTIFY_NOTIFICATION = 1;
	protected static final int NOTIFY_POPUP = 2;

	/**
	 * Task.repeatKind of an action that does not repeat (as TxtImporter writes it) and of one
	 * that repeats every repeatHowManyTimeUnits units (Consts.REPEAT_*) of repeatEveryTimeUnit.
	 */
	protected static final int REPEAT_NONE = -1;
	protected static final int REPEAT_REGULAR = 1;

	/** Values kept in the database for dates that are not set. */
	protected static final String DB_NONE = ECLDate.INT_NONE;
	protected static final String DB_SOMEDAY = ECLDate.INT_SOMEDAY;

	// Column order matters: onUpdateControls reads the columns by these indexes.
	protected static final int COL_NAME = 1, COL_NOTE = 2, COL_PROJECT = 3, COL_STATUS = 4,
			COL_FOCUS = 5, COL_DURATION = 6, COL_START = 7, COL_DEADLINE = 8, COL_NEXT = 9,
			COL_INBOX = 10, COL_REPEAT_KIND = 11, COL_REPEAT_UNIT = 12, COL_REPEAT_EVERY = 13,
			COL_REPEAT_UNTIL = 14, COL_NOTIFY = 15, COL_NOT_DATE = 16, COL_NOT_TIME = 17,
			COL_START_EVENT = 18, COL_DEADLINE_EVENT = 19;

	protected EditText mName;
	protected EditText mNote;
	protected Button mProjectButton;
	protected LinearLayout mContextsLayout;
	protected Spinner mStatus;
	protected Spinner mFocus;
	protected Spinner mDuration;
	protected Button mStartDateButton;
	protected Button mDeadlineDateButton;
	protected CheckBox mNextAction;
	protected CheckBox mInbox;
	protected Spinner mRepeat;
	protected EditText mRepeatEvery;
	protected Button mRepeatUntilButton;
	protected Spinner mReminder;
	protected Button mReminderDateButton;
	protected Button mReminderTimeButton;
	protected View mContactsPanel;
	protected LinearLayout mContactsLayout;

	protected int mProjectId = Consts.INBOX_PROJECT_ID;
	protected final ArrayList<Integer> mContextIds = new ArrayList<Integer>();
	/** Device contact ids (Contact._id) and the row views that hold their statuses. */
	protected final ArrayList<String> mContactIds = new ArrayList<String>();
	protected final ArrayList<Spinner> mContactStatuses = new ArrayList<Spinner>();

	/** Dates as the database keeps them. */
	protected String mStartDate = DB_NONE;
	protected String mDeadlineDate = DB_NONE;
	protected String mRepeatUntil = DB_NONE;
	protected String mReminderDate = null;
	protected int mReminderHour = -1;
	protected int mReminderMinute = 0;

	protected CalendarEventInfo mStartEvent;
	protected CalendarEventInfo mDeadlineEvent;

	/** The reminder as it was stored, so that its alarm can be removed. */
	protected int mOldNotify = NOTIFY_NONE;
	protected String mOldName = "";

	@Override
	protected int getFormLayout() {
		return R.layout.action_form;
	}

	@Override
	protected void onCreate() {
		mGetRecordIdUri = Consts.ACTIONS_GETID_URI;
		mInsertRecordUri = Consts.ACTIONS_URI;
		mQueryFields = new String[] {"t._id", "e.name", "e.note", "t.projectId", "t.status",
				"t.focusId", "t.durationHours", "t.startDate", "t.deadlineDate", "a.isNextActions",
				"a.inbox", "t.repeatKind", "t.repeatEveryTimeUnit", "t.repeatHowManyTimeUnits",
				"t.repeatUntilDate", "a.notify", "a.notDate", "a.notTime", "a.startDateEventId",
				"a.deadlineDateEventId"};
		mItemName = getString(R.string.action_form_item);
		mRequiredFieldsMsgId = R.string.action_form_required_fields;
		prepareControls();
	}

	@Override
	protected void afterPrepare() {
		mName = (EditText) findViewById(R.id.action_form_edit_text_name);
		mNote = (EditText) findViewById(R.id.action_form_edit_text_note);
		mProjectButton = (Button) findViewById(R.id.action_form_button_project);
		mContextsLayout = (LinearLayout) findViewById(R.id.action_form_layout_contexts);
		mStatus = (Spinner) findViewById(R.id.action_form_spinner_status);
		mFocus = (Spinner) findViewById(R.id.action_form_spinner_focus);
		mDuration = (Spinner) findViewById(R.id.action_form_spinner_duration);
		mStartDateButton = (Button) findViewById(R.id.action_form_button_start_date);
		mDeadlineDateButton = (Button) findViewById(R.id.action_form_button_deadline_date);
		mNextAction = (CheckBox) findViewById(R.id.action_form_check_box_next_action);
		mInbox = (CheckBox) findViewById(R.id.action_form_check_box_inbox);
		mRepeat = (Spinner) findViewById(R.id.action_form_spinner_repeat);
		mRepeatEvery = (EditText) findViewById(R.id.action_form_edit_text_repeat_every);
		mRepeatUntilButton = (Button) findViewById(R.id.action_form_button_repeat_until);
		mReminder = (Spinner) findViewById(R.id.action_form_spinner_reminder);
		mReminderDateButton = (Button) findViewById(R.id.action_form_button_reminder_date);
		mReminderTimeButton = (Button) findViewById(R.id.action_form_button_reminder_time);
		mContactsPanel = findViewById(R.id.action_form_layout_contacts_panel);
		mContactsLayout = (LinearLayout) findViewById(R.id.action_form_layout_contacts);

		prepareIconSpinner(mStatus, Consts.ACTION_STATUSES_URI, R.array.action_status_names);
		prepareIconSpinner(mFocus, Consts.FOCUSES_URI, R.array.focus_names);
		prepareIconSpinner(mDuration, Consts.DURATIONS_URI, R.array.duration_names);
		mStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateContactsPanel();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mProjectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, Consts.PROJECTS_URI), RQ_PROJECT);
			}
		});
		findViewById(R.id.action_form_button_add_context).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, Consts.CONTEXTS_URI), RQ_CONTEXT);
			}
		});
		findViewById(R.id.action_form_button_add_contact).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
						RQ_CONTACT);
			}
		});

		mStartDateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mStartEvent.mEvent.mTitle = mName.getText().toString();
				new DatePickerDialog3(ActionForm.this, new DatePickerDialog3.OnDateSetListener3() {
					public void onDateSet(DatePicker view, ECLDate date) {
						mStartDate = toDb(date);
						updateDateButtons();
					}
				}, fromDb(mStartDate), true, true, mStartEvent).show();
			}
		});
		mDeadlineDateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDeadlineEvent.mEvent.mTitle = mName.getText().toString();
				new DatePickerDialog3(ActionForm.this, new DatePickerDialog3.OnDateSetListener3() {
					public void onDateSet(DatePicker view, ECLDate date) {
						mDeadlineDate = toDb(date);
						updateDateButtons();
					}
				}, fromDb(mDeadlineDate), true, false, mDeadlineEvent).show();
			}
		});
		mRepeatUntilButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog3(ActionForm.this, new DatePickerDialog3.OnDateSetListener3() {
					public void onDateSet(DatePicker view, ECLDate date) {
						mRepeatUntil = toDb(date);
						updateDateButtons();
					}
				}, fromDb(mRepeatUntil), true, false, null).show();
			}
		});
		mReminderDateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog3(ActionForm.this, new DatePickerDialog3.OnDateSetListener3() {
					public void onDateSet(DatePicker view, ECLDate date) {
						mReminderDate = toDb(date);
						updateDateButtons();
					}
				}, fromDb(mReminderDate)).show();
			}
		});
		mReminderTimeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar now = Calendar.getInstance();
				int hour = mReminderHour >= 0 ? mReminderHour : now.get(Calendar.HOUR_OF_DAY);
				int minute = mReminderHour >= 0 ? mReminderMinute : now.get(Calendar.MINUTE);
				new TimePickerDialog(ActionForm.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						mReminderHour = hourOfDay;
						mReminderMinute = minute;
						updateDateButtons();
					}
				}, hour, minute, DateFormat.is24HourFormat(ActionForm.this)).show();
			}
		});
	}

	/**
	 * Fills a spinner with the rows of an icon table: the 32 pixel icon and the name that the
	 * names array holds for the row's id (ids start at 1).
	 */
	protected void prepareIconSpinner(Spinner spinner, Uri uri, int namesId) {
		final String[] names = getResources().getStringArray(namesId);
		Cursor c = managedQuery(uri, new String[] {BaseColumns._ID, "resourceId32"}, null, null, BaseColumns._ID);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.action_form_icon_item, c,
				new String[] {"resourceId32", BaseColumns._ID},
				new int[] {R.id.action_form_item_image_view, R.id.action_form_item_text_view});
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				if (view instanceof ImageView) {
					((ImageView) view).setImageResource(cursor.getInt(columnIndex));
				} else {
					int id = cursor.getInt(columnIndex);
					((TextView) view).setText(id >= 1 && id <= names.length ? names[id - 1] : "");
				}
				return true;
			}
		});
		adapter.setDropDownViewResource(R.layout.action_form_icon_item);
		spinner.setAdapter(adapter);
	}

	/** Selects the spinner row whose id is given; the first row when there is none. */
	protected void selectId(Spinner spinner, long id) {
		int position = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemIdAtPosition(i) == id) {
				position = i;
				break;
			}
		}
		spinner.setSelection(position);
	}

	@Override
	protected void onUpdateControls() {
		Long startEventId = null;
		Long deadlineEventId = null;
		int repeatUnit = 0;
		if (!mInsertMode) {
			mName.setTextKeepState(mCursor.getString(COL_NAME));
			// Imported actions have no note.
			String note = mCursor.getString(COL_NOTE);
			mNote.setTextKeepState(note == null ? "" : note);
			mProjectId = mCursor.getInt(COL_PROJECT);
			selectId(mStatus, mCursor.getInt(COL_STATUS));
			selectId(mFocus, mCursor.getInt(COL_FOCUS));
			selectId(mDuration, mCursor.getInt(COL_DURATION));
			mStartDate = dbDate(mCursor.getString(COL_START));
			mDeadlineDate = dbDate(mCursor.getString(COL_DEADLINE));
			mNextAction.setChecked(mCursor.getInt(COL_NEXT) == 1);
			mInbox.setChecked(mCursor.getInt(COL_INBOX) == 1);
			if (!mCursor.isNull(COL_REPEAT_KIND) && mCursor.getInt(COL_REPEAT_KIND) != REPEAT_NONE) {
				repeatUnit = mCursor.getInt(COL_REPEAT_UNIT);
				mRepeatEvery.setText(String.valueOf(mCursor.getInt(COL_REPEAT_EVERY)));
			}
			mRepeatUntil = dbDate(mCursor.getString(COL_REPEAT_UNTIL));
			mOldNotify = mCursor.getInt(COL_NOTIFY);
			mOldName = mCursor.getString(COL_NAME);
			mReminder.setSelection(mOldNotify);
			mReminderDate = mCursor.getString(COL_NOT_DATE);
			setReminderTime(mCursor.getString(COL_NOT_TIME));
			if (!mCursor.isNull(COL_START_EVENT))
				startEventId = mCursor.getLong(COL_START_EVENT);
			if (!mCursor.isNull(COL_DEADLINE_EVENT))
				deadlineEventId = mCursor.getLong(COL_DEADLINE_EVENT);
			loadContexts();
			loadContacts();
		} else {
			// A new action has the values of an imported one (TxtImporter); the lists' extras
			// preset its context or its delegated status.
			selectId(mStatus, getIntent().getBooleanExtra(Consts.EXTRA_DELEGATED, false)
					? Consts.ACTION_STATUS_DELEGATED : Consts.ACTION_STATUS_DEFAULT);
			selectId(mFocus, Consts.FOCUS_DEFAULT);
			selectId(mDuration, Consts.DURATION_DEFAULT);
			mInbox.setChecked(true);
			int contextId = getIntent().getIntExtra(Consts.EXTRA_CONTEXT_ID, 0);
			if (contextId > 0)
				addContext(contextId);
		}
		mRepeat.setSelection(repeatUnit >= Consts.REPEAT_DAYS && repeatUnit <= Consts.REPEAT_YEARS ? repeatUnit : 0);

		// Events can be added only when the preferred calendar exists.
		boolean calendar = new AppPreferences(this).getPreferredCalendar() != -1;
		String note = mNote.getText().toString();
		mStartEvent = new CalendarEventInfo(new CalendarEvent(startEventId, mName.getText().toString(), note), calendar);
		mDeadlineEvent = new CalendarEventInfo(new CalendarEvent(deadlineEventId, mName.getText().toString(), note), calendar);

		updateProjectButton();
		updateDateButtons();
		updateContactsPanel();
	}

	@Override
	protected void onGetFieldValues(ContentValues values) {
		String name = mName.getText().toString();
		values.put("name", name);
		values.put("note", mNote.getText().toString());
		values.put("projectId", mProjectId);
		values.put("status", (int) mStatus.getSelectedItemId());
		values.put("focusId", (int) mFocus.getSelectedItemId());
		values.put("durationHours", (int) mDuration.getSelectedItemId());
		values.put("startDate", mStartDate);
		values.put("deadlineDate", mDeadlineDate);
		values.put("startDateEventId", mStartEvent.mEvent.mId);
		values.put("deadlineDateEventId", mDeadlineEvent.mEvent.mId);
		values.put("isNextActions", mNextAction.isChecked() ? 1 : 0);
		values.put("inbox", mInbox.isChecked() ? 1 : 0);

		int repeatUnit = mRepeat.getSelectedItemPosition();
		int every = 0;
		try {
			every = Integer.parseInt(mRepeatEvery.getText().toString().trim());
		} catch (NumberFormatException e) {
		}
		if (repeatUnit == 0) {
			values.put("repeatKind", REPEAT_NONE);
		} else {
			values.put("repeatKind", REPEAT_REGULAR);
			values.put("repeatEveryTimeUnit", repeatUnit);
			values.put("repeatHowManyTimeUnits", every);
			values.put("repeatUntilDate", mRepeatUntil);
		}

		int notify = mReminder.getSelectedItemPosition();
		values.put("notify", notify);
		if (notify != NOTIFY_NONE) {
			values.put("notDate", mReminderDate);
			values.put("notTime", mReminderHour >= 0 ? getReminderTime() : null);
		}

		if (!mInsertMode)
			dropUnchanged(values);

		mRequiredFieldsMsgId = R.string.action_form_required_fields;
		mRequiredFieldsOk = name.length() > 0;
		if (mRequiredFieldsOk && repeatUnit != 0 && every <= 0) {
			mRequiredFieldsMsgId = R.string.action_form_repeat_required_fields;
			mRequiredFieldsOk = false;
		}
		if (mRequiredFieldsOk && notify != NOTIFY_NONE && (mReminderDate == null || mReminderHour < 0)) {
			mRequiredFieldsMsgId = R.string.action_form_reminder_required_fields;
			mRequiredFieldsOk = false;
		}
	}

	/**
	 * Leaves out the columns whose value is the stored one, so that an edit writes only what was
	 * changed (an empty text is the same as none).
	 */
	protected void dropUnchanged(ContentValues values) {
		// A managed cursor is requeried when the form returns from a picker, which unpositions it.
		if (!mCursor.moveToFirst())
			return;
		for (int i = 1; i < mQueryFields.length; i++) {
			String key = mQueryFields[i].substring(mQueryFields[i].indexOf('.') + 1);
			if (values.containsKey(key)) {
				String value = values.getAsString(key);
				String stored = mCursor.getString(i);
				if ((value == null ? "" : value).equals(stored == null ? "" : stored))
					values.remove(key);
			}
		}
	}

	/** Saves the action, then its contexts, contacts and reminder, which need its id. */
	@Override
	protected boolean save() {
		if (!super.save())
			return false;
		saveContexts();
		saveContacts();
		updateAlarm();
		return true;
	}

	/**
	 * The provider removes the action's rows with it (Entry, Task, Action, ContextOfTask,
	 * Contact); the form removes its reminder's alarm.
	 */
	@Override
	protected void onDelete() {
		if (mOldNotify != NOTIFY_NONE)
			AlarmHelper.removeAlarm(this, mRecordId, mOldName, mOldNotify);
	}

	/** Removes the stored reminder's alarm and sets the new one when it lies ahead. */
	protected void updateAlarm() {
		if (!mInsertMode && mOldNotify != NOTIFY_NONE)
			AlarmHelper.removeAlarm(this, mRecordId, mOldName, mOldNotify);
		int notify = mReminder.getSelectedItemPosition();
		if (notify != NOTIFY_NONE) {
			ECLDate date = fromDb(mReminderDate);
			Calendar at = Calendar.getInstance();
			at.set(date.getYear(), date.getMonth(), date.getDay(), mReminderHour, mReminderMinute);
			if (at.getTimeInMillis() > System.currentTimeMillis())
				AlarmHelper.setAlarm(this, mRecordId, mName.getText().toString(), date,
						new ECLTime(mReminderHour, mReminderMinute), notify == NOTIFY_NOTIFICATION);
		}
	}

	//================================ PROJECT ====================================//

	protected void updateProjectButton() {
		String name = null;
		if (mProjectId != Consts.INBOX_PROJECT_ID) {
			Cursor c = getContentResolver().query(ContentUris.withAppendedId(Consts.PROJECTS_URI, mProjectId),
					new String[] {"e.name"}, null, null, null);
			if (c != null) {
				if (c.moveToFirst())
					name = c.getString(0);
				c.close();
			}
		}
		if (name == null) {
			mProjectId = Consts.INBOX_PROJECT_ID;
			mProjectButton.setText(R.string.action_form_unassigned);
		} else
			mProjectButton.setText(name);
	}

	//================================ CONTEXTS ===================================//

	protected void loadContexts() {
		Cursor c = getContentResolver().query(Consts.CONTEXTS_OF_TASK_URI, new String[] {"contextId"},
				"_id=?", new String[] {String.valueOf(mRecordId)}, "noOfCtxInTask");
		while (c.moveToNext())
			addContext(c.getInt(0));
		c.close();
	}

	protected void addContext(final int contextId) {
		if (mContextIds.contains(contextId))
			return;
		Cursor c = getContentResolver().query(ContentUris.withAppendedId(Consts.CONTEXTS_URI, contextId),
				new String[] {"e.name", "ic.resourceId32 icon32"}, null, null, null);
		if (!c.moveToFirst()) {
			c.close();
			return;
		}
		final View row = getLayoutInflater().inflate(R.layout.action_form_context_item, mContextsLayout, false);
		((TextView) row.findViewById(R.id.action_form_item_text_view)).setText(c.getString(0));
		((ImageView) row.findViewById(R.id.action_form_item_image_view)).setImageResource(c.getInt(1));
		c.close();
		row.findViewById(R.id.action_form_item_button_remove).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mContextIds.remove(Integer.valueOf(contextId));
				mContextsLayout.removeView(row);
			}
		});
		mContextIds.add(contextId);
		mContextsLayout.addView(row);
	}

	/** Writes the action's ContextOfTask rows, numbered in the order they are listed. */
	protected void saveContexts() {
		String[] id = new String[] {String.valueOf(mRecordId)};
		getContentResolver().delete(Consts.CONTEXTS_OF_TASK_URI, "_id=?", id);
		for (int i = 0; i < mContextIds.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("_id", mRecordId);
			values.put("contextId", mContextIds.get(i));
			values.put("noOfCtxInTask", i + 1);
			getContentResolver().insert(Consts.CONTEXTS_OF_TASK_URI, values);
		}
	}

	//================================ CONTACTS ===================================//

	protected void updateContactsPanel() {
		boolean delegated = mStatus.getSelectedItemId() == Consts.ACTION_STATUS_DELEGATED;
		mContactsPanel.setVisibility(delegated || !mContactIds.isEmpty() ? View.VISIBLE : View.GONE);
	}

	protected void loadContacts() {
		Cursor c = getContentResolver().query(Consts.CONTACTS_URI, new String[] {"_id", "contactStatus"},
				"actionId=?", new String[] {String.valueOf(mRecordId)}, null);
		while (c.moveToNext())
			addContact(c.getString(0), c.getInt(1));
		c.close();
	}

	protected void addContact(final String contactId, int status) {
		if (mContactIds.contains(contactId))
			return;
		final View row = getLayoutInflater().inflate(R.layout.action_form_contact_item, mContactsLayout, false);
		((TextView) row.findViewById(R.id.action_form_item_text_view)).setText(getContactName(contactId));
		final Spinner statusSpinner = (Spinner) row.findViewById(R.id.action_form_item_spinner_status);
		statusSpinner.setSelection(status);
		row.findViewById(R.id.action_form_item_button_remove).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int i = mContactIds.indexOf(contactId);
				mContactIds.remove(i);
				mContactStatuses.remove(i);
				mContactsLayout.removeView(row);
				updateContactsPanel();
			}
		});
		mContactIds.add(contactId);
		mContactStatuses.add(statusSpinner);
		mContactsLayout.addView(row);
		updateContactsPanel();
	}

	/** The contact's name from the device's contacts; its id when the contact is gone. */
	protected String getContactName(String contactId) {
		String name = contactId;
		Cursor c = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] {ContactsContract.Contacts.DISPLAY_NAME},
				BaseColumns._ID + "=?", new String[] {contactId}, null);
		if (c != null) {
			if (c.moveToFirst())
				name = c.getString(0);
			c.close();
		}
		return name;
	}

	protected void saveContacts() {
		getContentResolver().delete(Consts.CONTACTS_URI, "actionId=?", new String[] {String.valueOf(mRecordId)});
		for (int i = 0; i < mContactIds.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("_id", mContactIds.get(i));
			values.put("actionId", mRecordId);
			values.put("contactStatus", mContactStatuses.get(i).getSelectedItemPosition());
			getContentResolver().insert(Consts.CONTACTS_URI, values);
		}
	}

	//================================ RESULTS ====================================//

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RQ_PROJECT:
			// The pick lists answer the picked id as the result code; the unassign entry gives 2.
			if (resultCode > 0) {
				mProjectId = resultCode;
				updateProjectButton();
			}
			break;
		case RQ_CONTEXT:
			if (resultCode > 0)
				addContext(resultCode);
			break;
		case RQ_CONTACT:
			// The contacts picker answers RESULT_OK with the contact's URI.
			if (resultCode == RESULT_OK && data != null && data.getData() != null)
				addContact(data.getData().getLastPathSegment(), Consts.MS_NOT_CONTACTED);
			break;
		}
	}

	//================================ DATES ======================================//

	protected void updateDateButtons() {
		mStartDateButton.setText(ECLDate.intToExt(mStartDate));
		mDeadlineDateButton.setText(ECLDate.intToExt(mDeadlineDate));
		mRepeatUntilButton.setText(getString(R.string.action_form_repeat_until, ECLDate.intToExt(mRepeatUntil)));
		mReminderDateButton.setText(ECLDate.intToExt(mReminderDate == null ? DB_NONE : mReminderDate));
		mReminderTimeButton.setText(mReminderHour >= 0 ? getReminderTime() : "--:--");
	}

	protected String getReminderTime() {
		return String.format("%02d:%02d", mReminderHour, mReminderMinute);
	}

	/** Reads a time stored as "HH:mm"; an empty or unreadable time leaves the time unset. */
	protected void setReminderTime(String time) {
		mReminderHour = -1;
		if (time == null)
			return;
		String[] parts = time.split(":");
		try {
			mReminderHour = Integer.parseInt(parts[0].trim());
			mReminderMinute = Integer.parseInt(parts[1].trim());
		} catch (RuntimeException e) {
			mReminderHour = -1;
		}
	}

	protected static String dbDate(String value) {
		return value == null || value.length() == 0 ? DB_NONE : value;
	}

	protected static ECLDate fromDb(String value) {
		return ECLDate.parseInt(dbDate(value));
	}

	protected static String toDb(ECLDate date) {
		if (date.getType() == ECLDate.TYPE_SOMEDAY)
			return DB_SOMEDAY;
		if (date.getType() == ECLDate.TYPE_NONE)
			return DB_NONE;
		return ECLDate.toStringInt(date.getDate());
	}
}
