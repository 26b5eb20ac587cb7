/*
 * Drives ActionForm end to end against the app's content provider, Robolectric's calendar and
 * contacts providers and the shadow AlarmManager. Helpers check that an intent reaches the form
 * through the manifest. They answer the pickers the form launches, fill its date and time dialogs,
 * and read the saved row back through the provider's aliased columns. The tests cover creating an
 * action with project, context, calendar events and a reminder. Editing must write back only the
 * changed name and reschedule or cancel the alarm. A delegated action shows its contact in
 * WaitingFor, and deleting removes every linked row. An empty name must save nothing.
 */
package com.dordador.goals.free.activities.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract.Calendars;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;
import com.android.providers.contacts.ContactsProvider;
import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.SimpleList;
import com.dordador.goals.free.activities.lists.actionlists.ByContext;
import com.dordador.goals.free.activities.lists.actionlists.NextActions;
import com.dordador.goals.free.activities.lists.actionlists.WaitingFor;
import com.dordador.goals.free.activities.pickLists.ContextPickList;
import com.dordador.goals.free.activities.pickLists.ProjectPickList;
import com.dordador.goals.free.dialogs.DatePickerDialog3;
import com.dordador.goals.free.providers.extended.calendar.CalendarHelper;
import com.dordador.goals.free.types.ECLDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionFormTest {
	Context mContext;
	ContentResolver mResolver;
	/**
	 * Shadow of the system AlarmManager. It is used to read the alarms the form schedules for
	 * reminders and to see that they are cancelled.
	 */
	ShadowAlarmManager mAlarms;

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
		mResolver = mContext.getContentResolver();
		mAlarms = shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Only the name is set, and the new id is parsed from the URI the provider returns. This fails
	 * if the insert gives back no URI ending in an id.
	 */
	long insert(Uri uri, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		return ContentUris.parseId(mResolver.insert(uri, values));
	}

	ActionForm open(Intent intent) {
		// The list screens reach the form through its manifest filter, by the provider's type.
		assertEquals(ActionForm.class.getName(), resolve(intent).activityInfo.name);
		// Once the manifest check passes, the form is built directly from the same intent,
		// untyped.
		return Robolectric.buildActivity(ActionForm.class, intent).setup().get();
	}

	ResolveInfo resolve(Intent intent) {
		// Typing a copy keeps the caller's intent unchanged. resolveTypeIfNeeded asks the provider
		// for the data's MIME type, as startActivity does before filters are matched.
		Intent typed = new Intent(intent).setDataAndType(intent.getData(), intent.resolveTypeIfNeeded(mResolver));
		// MATCH_DEFAULT_ONLY keeps only filters with the default category, as an ordinary start
		// would. It returns null when nothing matches, so the callers' activityInfo read then
		// throws.
		return mContext.getPackageManager().resolveActivity(typed, PackageManager.MATCH_DEFAULT_ONLY);
	}

	ActionForm insertForm() {
		// Inserting uses ACTION_URI without an id, while editing appends the id to ACTIONS_URI.
		return open(new Intent(Intent.ACTION_INSERT, Consts.ACTION_URI));
	}

	ActionForm editForm(long id) {
		return open(new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(Consts.ACTIONS_URI, id)));
	}

	/** Clicks the button, checks the picker it starts (the screen it resolves to, if ours), and answers it. */
	void pick(ActionForm form, int buttonId, Class<?> screen, Uri pickUri, int resultCode, Intent data) {
		form.findViewById(buttonId).performClick();
		// The launch is removed from the shadow's queue, so a later pick reads only its own.
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(pickUri, started.intent.getData());
		// Callers pass null for the system contacts picker, which is not one of the app's screens.
		if (screen != null)
			assertEquals(screen.getName(), resolve(started.intent).activityInfo.name);
		// For the app's own pickers the tests pass the chosen row's id as the result code. The
		// data's URI tells which list answered, for example PROJECTS_URI with the shed's id.
		shadowOf(form).receiveResult(started.intent, resultCode, data);
	}

	void pickDate(ActionForm form, int buttonId, Calendar day, boolean addEvent) {
		form.findViewById(buttonId).performClick();
		// The cast fails unless the click shows a DatePickerDialog3 as the latest dialog.
		DatePickerDialog3 dialog = (DatePickerDialog3) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, which is what updateDate takes, so no adjustment is
		// needed.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		View eventButton = dialog.findViewById(R.id.date_picker_event_button);
		// This also checks whether the form offers a calendar event for this date: the button must
		// be visible exactly when addEvent is true.
		assertEquals(addEvent, eventButton.getVisibility() == View.VISIBLE);
		if (addEvent)
			eventButton.performClick();
		// The event button is clicked before OK, so the request is part of the accepted date.
		dialog.findViewById(R.id.button_ok).performClick();
	}

	void setReminder(ActionForm form, int kind, Calendar at) {
		((Spinner) form.findViewById(R.id.action_form_spinner_reminder)).setSelection(kind);
		// The reminder's date dialog must not offer the event button, hence false.
		pickDate(form, R.id.action_form_button_reminder_date, at, false);
		form.findViewById(R.id.action_form_button_reminder_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// HOUR_OF_DAY gives the 24-hour value that updateTime expects, e.g. 10 and 30 for a 10:30
		// reminder.
		time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	void setName(ActionForm form, String name) {
		((EditText) form.findViewById(R.id.action_form_edit_text_name)).setText(name);
	}

	void save(ActionForm form) {
		form.findViewById(R.id.simple_form_button_save).performClick();
	}

	long idOf(String name) {
		// The selection uses the e alias for name and the t alias for id. With no match the
		// assertion fails with the name as its message, and with duplicates the first row wins.
		Cursor c = mResolver.query(Consts.ACTIONS_URI, new String[] {"t._id"}, "e.name=?", new String[] {name}, null);
		assertTrue(name, c.moveToFirst());
		long id = c.getLong(0);
		c.close();
		return id;
	}

	static <T extends SimpleList> T list(Class<T> screen, Intent intent) {
		// The ListView only creates child rows after a measure and layout pass. WaitingFor's icon
		// check needs getChildAt(0) to exist.
		T list = Robolectric.buildActivity(screen, intent).setup().get();
		list.getListView().measure(480, 800);
		list.getListView().layout(0, 0, 480, 800);
		return list;
	}

	/** The action names a list screen shows. */
	static List<String> names(SimpleList list) {
		// The names are read from the adapter, not the views, so rows outside the laid-out area
		// count too.
		ListAdapter adapter = list.getListView().getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((Cursor) adapter.getItem(i)).getString(1));
		return names;
	}

	/** The action's row through the form's own columns. */
	ContentValues row(long id) {
		// The columns carry their table aliases as the provider expects them. Each value is read
		// as a string, so numbers compare as their text, e.g. "1" for notify.
		String[] columns = {"e.name", "e.note", "t.projectId", "t.status", "t.focusId", "t.durationHours",
				"t.startDate", "t.deadlineDate", "a.isNextActions", "a.inbox", "t.repeatKind", "t.repeatEveryTimeUnit",
				"t.repeatHowManyTimeUnits", "t.repeatUntilDate", "a.notify", "a.notDate", "a.notTime"};
		Cursor c = mResolver.query(ContentUris.withAppendedId(Consts.ACTIONS_URI, id), columns, null, null, null);
		assertTrue(c.moveToFirst());
		ContentValues values = new ContentValues();
		// The keys keep their prefixes, so callers ask for "t.projectId", not "projectId".
		for (int i = 0; i < columns.length; i++)
			values.put(columns[i], c.getString(i));
		c.close();
		return values;
	}

	int count(Uri uri, String selection, long id) {
		// A null selection counts every row and binds nothing, so the id is ignored and callers
		// pass 0. Otherwise the id fills the single ? argument.
		Cursor c = mResolver.query(uri, null, selection, selection == null ? null : new String[] {String.valueOf(id)}, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	static Calendar inDays(int days, int hour, int minute) {
		Calendar day = Calendar.getInstance();
		// The day is shifted from now and only hour and minute are set, so seconds and
		// milliseconds stay those of now. For example, inDays(1, 10, 30) is tomorrow at 10:30 plus
		// the current seconds.
		day.add(Calendar.DAY_OF_MONTH, days);
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		return day;
	}

	@Test
	public void createdActionIsInItsListsWithItsEventAndItsReminderIsScheduled() {
		// With a preferred calendar the start date's dialog offers its event button.
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		ContentValues calendar = new ContentValues();
		calendar.put(Calendars.CALENDAR_DISPLAY_NAME, "Home");
		// The new calendar's row id becomes the preferred calendar. The date dialogs offer their
		// event button only because of this.
		new AppPreferences(mContext).setPreferredCalendar(ContentUris.parseId(mResolver.insert(Calendars.CONTENT_URI, calendar)));
		long garden = insert(Consts.CONTEXTS_URI, "Garden");
		long shed = insert(Consts.PROJECTS_URI, "Build a shed");

		ActionForm form = insertForm();
		setName(form, "Buy timber");
		// The project picker answers with the shed's id as the result code. The button then shows
		// the project's name, read back from the provider.
		pick(form, R.id.action_form_button_project, ProjectPickList.class, Consts.PROJECTS_URI, (int) shed,
				new Intent().setData(Consts.PROJECTS_URI));
		assertEquals("Build a shed", ((Button) form.findViewById(R.id.action_form_button_project)).getText().toString());
		// The context picker answers with CONTEXTS_NATA_URI as data, not the CONTEXTS_URI it was
		// opened with.
		pick(form, R.id.action_form_button_add_context, ContextPickList.class, Consts.CONTEXTS_URI, (int) garden,
				new Intent().setData(Consts.CONTEXTS_NATA_URI));
		Calendar today = inDays(0, 12, 0);
		Calendar deadline = inDays(7, 12, 0);
		// Both date dialogs must show the event button, and both events are requested. Their ids
		// are checked after the save.
		pickDate(form, R.id.action_form_button_start_date, today, true);
		pickDate(form, R.id.action_form_button_deadline_date, deadline, true);
		((CheckBox) form.findViewById(R.id.action_form_check_box_next_action)).setChecked(true);
		Calendar remindAt = inDays(1, 10, 30);
		setReminder(form, 1, remindAt);
		save(form);

		// Only a successful save finishes the form.
		assertTrue(form.isFinishing());
		long id = idOf("Buy timber");
		ContentValues row = row(id);
		assertEquals(String.valueOf(shed), row.getAsString("t.projectId"));
		// Dates are stored as ECLDate's string of the day.
		assertEquals(ECLDate.toStringInt(today.getTime()), row.getAsString("t.startDate"));
		assertEquals(ECLDate.toStringInt(deadline.getTime()), row.getAsString("t.deadlineDate"));
		assertEquals("1", row.getAsString("a.notify"));
		assertEquals("10:30", row.getAsString("a.notTime"));
		Cursor c = mResolver.query(ContentUris.withAppendedId(Consts.ACTIONS_URI, id),
				new String[] {"a.startDateEventId", "a.deadlineDateEventId"}, null, null, null);
		assertTrue(c.moveToFirst());
		// The event ids in the row lead to calendar events. The start event is titled with the
		// action's name, and the deadline event falls on the deadline's day of month.
		assertEquals("Buy timber", CalendarHelper.getCalendarEvent(mContext, c.getLong(0)).mTitle);
		assertEquals(deadline.get(Calendar.DAY_OF_MONTH), CalendarHelper.getCalendarEvent(mContext, c.getLong(1)).mDay.mDay);
		c.close();
		// The next-action check box puts the row in NextActions. ByContext shows it for the garden
		// id appended to BY_CONTEXT_URI.
		assertTrue(names(list(NextActions.class, new Intent("android.intent.action.ecl.NEXT_ACTIONS"))).contains("Buy timber"));
		assertTrue(names(list(ByContext.class, new Intent("android.intent.action.ecl.BY_CONTEXT",
				ContentUris.withAppendedId(Consts.BY_CONTEXT_URI, garden)))).contains("Buy timber"));

		ShadowAlarmManager.ScheduledAlarm alarm = mAlarms.getNextScheduledAlarm();
		// The alarm's PendingIntent holds the intent the reminder will fire, read back through its
		// shadow.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(id, fired.getLongExtra(Consts.EXTRA_ACTION_ID, 0));
		assertEquals("Buy timber", fired.getStringExtra(Consts.EXTRA_ACTION_NAME));
		// Reminder kind 1 carries no popup window extra, unlike the notify 2 row in the edit test.
		assertFalse(fired.hasExtra(Consts.EXTRA_POPUP_WINDOW));
		// The comparison is in whole minutes, since remindAt still carries the current seconds.
		// For example, 10:30:41 and 10:30:00 give the same quotient.
		assertEquals(remindAt.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
	}

	@Test
	public void editWritesOnlyWhatChangedAndRemovingTheReminderCancelsItsAlarm() {
		long garden = insert(Consts.CONTEXTS_URI, "Garden");
		// An action as TxtImporter inserts it, with a popup reminder and a context.
		ContentValues values = new ContentValues();
		values.put("name", "Mow the lawn");
		values.put("startDate", "<none>");
		values.put("deadlineDate", "<none>");
		values.put("projectId", 2);
		values.put("inbox", 1);
		values.put("repeatKind", -1);
		values.put("notify", 2);
		// The reminder date is two days ahead, written in the same ECLDate form the form stores.
		values.put("notDate", ECLDate.toStringInt(inDays(2, 0, 0).getTime()));
		values.put("notTime", "09:00");
		long id = ContentUris.parseId(mResolver.insert(Consts.ACTIONS_URI, values));
		ContentValues context = new ContentValues();
		// The link row is keyed by the action's id in _id, with the garden context as its only
		// context.
		context.put("_id", id);
		context.put("contextId", garden);
		context.put("noOfCtxInTask", 1);
		mResolver.insert(Consts.CONTEXTS_OF_TASK_URI, context);
		// A snapshot of every form column before editing, compared with the row after the save.
		ContentValues before = row(id);

		ActionForm form = editForm(id);
		assertEquals("Mow the lawn", ((EditText) form.findViewById(R.id.action_form_edit_text_name)).getText().toString());
		setName(form, "Mow the front lawn");
		save(form);
		ContentValues after = row(id);
		assertEquals("Mow the front lawn", after.getAsString("e.name"));
		// With the names removed, the rows must be equal. So the dates, project, repeat and
		// reminder fields the form showed but did not touch are written back as they were.
		after.remove("e.name");
		before.remove("e.name");
		assertEquals(before, after);
		// Saving neither duplicates nor drops the context link.
		assertEquals(1, count(Consts.CONTEXTS_OF_TASK_URI, "_id=?", id));
		// The saved reminder is scheduled under the new name, as a popup window.
		assertEquals(1, mAlarms.getScheduledAlarms().size());
		Intent fired = shadowOf(mAlarms.getScheduledAlarms().get(0).operation).getSavedIntent();
		assertEquals("Mow the front lawn", fired.getStringExtra(Consts.EXTRA_ACTION_NAME));
		assertTrue(fired.hasExtra(Consts.EXTRA_POPUP_WINDOW));

		form = editForm(id);
		((Spinner) form.findViewById(R.id.action_form_spinner_reminder)).setSelection(0);
		save(form);
		assertEquals("0", row(id).getAsString("a.notify"));
		assertTrue(mAlarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void delegatedActionShowsItsContactStateInWaitingForAndDeleteRemovesItsRows() {
		// Robolectric's contacts provider is registered under the contacts authority, so the
		// picked contact's URI can be read.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		long garden = insert(Consts.CONTEXTS_URI, "Garden");
		ContentValues anna = new ContentValues();
		anna.put(ContactsContract.Contacts.DISPLAY_NAME, "Anna");
		Uri annaUri = mResolver.insert(ContactsContract.Contacts.CONTENT_URI, anna);

		// The extras of WaitingFor and ByContext preset the status and the context.
		ActionForm form = open(new Intent(Intent.ACTION_INSERT, Consts.ACTION_URI)
				.putExtra(Consts.EXTRA_DELEGATED, true).putExtra(Consts.EXTRA_CONTEXT_ID, (int) garden));
		setName(form, "Fence repair");
		// The answer's data is Anna's contact URI, and the form adds a row for her.
		pick(form, R.id.action_form_button_add_contact, null, ContactsContract.Contacts.CONTENT_URI,
				ActionForm.RESULT_OK, new Intent().setData(annaUri));
		View contact = ((ViewGroup) form.findViewById(R.id.action_form_layout_contacts)).getChildAt(0);
		assertEquals("Anna", ((TextView) contact.findViewById(R.id.action_form_item_text_view)).getText().toString());
		((Spinner) contact.findViewById(R.id.action_form_item_spinner_status)).setSelection(Consts.MS_NEEDS_CONTACT);
		setReminder(form, 1, inDays(1, 8, 0));
		save(form);
		long id = idOf("Fence repair");
		// EXTRA_DELEGATED sets the delegated status and EXTRA_CONTEXT_ID adds one context link.
		// The contact gets one row keyed by actionId.
		assertEquals(String.valueOf(Consts.ACTION_STATUS_DELEGATED), row(id).getAsString("t.status"));
		assertEquals(1, count(Consts.CONTEXTS_OF_TASK_URI, "_id=?", id));
		assertEquals(1, count(Consts.CONTACTS_URI, "actionId=?", id));

		WaitingFor waitingFor = list(WaitingFor.class, new Intent("android.intent.action.ecl.WAITING_FOR"));
		assertEquals(Arrays.asList("Fence repair"), names(waitingFor));
		ImageView state = (ImageView) waitingFor.getListView().getChildAt(0)
				.findViewById(R.id.action_list_item_icon_contact_state);
		// The state icon is identified by the drawable resource it was created from.
		assertEquals(R.drawable.msg_htb_sent_16_mp_no_bg, shadowOf(state.getDrawable()).getCreatedFromResId());

		form = editForm(id);
		contact = ((ViewGroup) form.findViewById(R.id.action_form_layout_contacts)).getChildAt(0);
		assertEquals(Consts.MS_NEEDS_CONTACT,
				((Spinner) contact.findViewById(R.id.action_form_item_spinner_status)).getSelectedItemPosition());
		shadowOf(form).clickMenuItem(Menu.FIRST + 1); // Delete
		Dialog confirm = ShadowDialog.getLatestDialog();
		((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so any work the confirmation posts runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
		// Delete removes the action, its context links, its contact rows and its reminder alarm.
		assertEquals(0, count(Consts.ACTIONS_URI, "t._id=?", id));
		assertEquals(0, count(Consts.CONTEXTS_OF_TASK_URI, "_id=?", id));
		assertEquals(0, count(Consts.CONTACTS_URI, "actionId=?", id));
		assertTrue(mAlarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void emptyNameShowsTheMessageAndSavesNothing() {
		// Every action row is counted; the id is ignored because the selection is null.
		int before = count(Consts.ACTIONS_URI, null, 0);
		ActionForm form = insertForm();
		save(form);
		// With no name, the required-fields toast shows and the form stays open. No row is added
		// and no alarm is scheduled.
		assertEquals(mContext.getString(R.string.action_form_required_fields), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(before, count(Consts.ACTIONS_URI, null, 0));
		// peekNextScheduledAlarm leaves the queue unchanged and gives null when no alarm is
		// scheduled.
		assertNull(mAlarms.peekNextScheduledAlarm());
	}
}
