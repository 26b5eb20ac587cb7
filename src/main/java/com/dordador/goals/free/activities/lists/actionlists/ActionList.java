package com.dordador.goals.free.activities.lists.actionlists;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.SimpleList;
import com.dordador.goals.free.database.Requests;
import com.dordador.goals.free.dialogs.ViewOptions;
import com.dordador.goals.free.exporters.ExportData;
import com.dordador.goals.free.exporters.FieldData;
import com.dordador.goals.free.exporters.ValueConverter;
import com.dordador.goals.free.managers.VisualHelpManager;
import com.dordador.goals.free.types.ByContextFilter;
import com.dordador.goals.free.types.ECLDate;

import java.util.ArrayList;
import java.util.Date;

/**
 * The list of all actions (ACTION_LIST) and the base of every other action list. Each row has a
 * status button and a focus button that cycle and save, the days left to the due date and icons
 * for the note, duration, repeat and contact state.
 */
public class ActionList extends SimpleList {
	/**
	 * Must differ from SimpleList's 1-4 and the ids subclasses use (2, 30-33).
	 */
	protected static final int MENU_DURATION_SUMMARY = 34;
	protected static final int MENU_VIEW_OPTIONS = 35;

	/** Column indexes of mQueryFields; subclasses append their own columns after these 15. */
	protected static final int COL_NAME = 1;
	protected static final int COL_PROJECT_CAT_ICON = 2;
	protected static final int COL_NOTE = 3;
	protected static final int COL_PROJECT_NAME = 4;
	protected static final int COL_STATUS = 5;
	protected static final int COL_STATUS_32 = 6;
	protected static final int COL_FOCUS = 7;
	protected static final int COL_FOCUS_32 = 8;
	protected static final int COL_DURATION_16 = 9;
	protected static final int COL_DEADLINE_DATE = 10;
	protected static final int COL_START_DATE = 11;
	protected static final int COL_REPEAT_KIND = 12;
	protected static final int COL_PROJECT_ID = 13;
	protected static final int COL_NEXT_ACTION = 14;

	protected static final int STATUS_COUNT = 5;
	protected static final int FOCUS_COUNT = 4;

	/** The focus button shows the focus but does not change it. */
	protected boolean mFocusBtnDisabled = false;
	/** The menu offers ViewOptions (order and hiding done actions), stored by mFilterRequest. */
	protected boolean mViewOptions = true;
	/** The key of this list's view options in AppPreferences. */
	protected int mFilterRequest = Requests.RQ_ACTIONS;
	protected boolean mContactStateVisible = false;
	protected int mFontSize;
	protected boolean mMultiline;
	/** Selection arguments of the filter conditions added to mSelection. */
	protected String[] mSelectionArgs;

	/**
	 * Days left to a date, as shown in a row.
	 */
	public static class DaysLeft {
		public String formattedValue;
		public int color;
	}

	@Override
	protected void onCreate() {
		mTitle = R.string.action_list;
		mListLayout = R.layout.action_list_header;
		mItemLayout = R.layout.action_list_item;
		mBaseUri = Consts.ACTIONS_URI;
		mAddUri = Consts.ACTION_URI;
		mUseIsInListFlag = true;
		mRefreshInListUri = Consts.REFRESH_SIMPLE_ACTION_LIST_URI;
		mListEmptyMsg = R.string.no_actions;
		mSortOrder = "t.deadlineDate asc,e.name asc";
		mQueryFields = new String[] {
				"t._id",
				"e.name",
				"ic.resourceId16 " + Consts.ActionQry.PROJECT_CAT_ICON,
				"e.note " + Consts.ActionQry.NOTE,
				"e2.name " + Consts.ActionQry.PROJECT_NAME,
				"t.status " + Consts.ActionQry.STATUS_ID,
				"asi.resourceId32 " + Consts.ActionQry.STATUS_32,
				"t.focusId " + Consts.ActionQry.FOCUS_ID,
				"fi.resourceId32 " + Consts.ActionQry.FOCUS_32,
				"du.resourceId16 " + Consts.ActionQry.DURATION_16,
				"t.deadlineDate",
				"t.startDate",
				"t.repeatKind",
				"t.projectId " + Consts.ActionQry.PROJECT_ID,
				"a.isNextActions" };
		mAdapterFields = new String[] { "name", Consts.ActionQry.PROJECT_NAME, Consts.ActionQry.PROJECT_CAT_ICON,
				Consts.ActionQry.STATUS_32, Consts.ActionQry.FOCUS_32, Consts.ActionQry.DURATION_16 };
		mAdapterControls = new int[] { R.id.action_list_item_text_action, R.id.action_list_item_text_project,
				R.id.action_list_item_icon_category, R.id.action_list_item_image_button_status,
				R.id.action_list_item_image_button_focus, R.id.action_list_item_icon_duration };

		AppPreferences prefs = new AppPreferences(this);
		mFontSize = prefs.getActionsFontSize();
		mMultiline = prefs.getActionsMultiline();
	}

	@Override
	protected void afterCreate() {
		mAddButton = (ImageButton) findViewById(R.id.action_list_image_button_add);
		// Subclasses set their own header after this.
		setHeader(R.drawable.action_32_mp, R.string.actions);
	}

	/** Registers the visual help of a list's help button, if the layout has one. */
	protected void registerHelp(int helpLayout) {
		ImageButton helpBtn = (ImageButton) findViewById(R.id.list_help);
		if (helpBtn != null) {
			VisualHelpManager.getInstance().registerView(helpBtn, new int[] {}, new int[] { helpLayout });
		}
	}

	//============================= QUERY ===============================//

	@Override
	protected void prepareCursor() {
		if (mCursor != null)
			mCursor.close();
		ArrayList<String> args = new ArrayList<String>();
		if (mSelectionArgs != null) {
			for (String arg : mSelectionArgs)
				args.add(arg);
		}
		String selection = and(mSelection, getFilterSelection(args));
		String sortOrder = mSortOrder;
		if (mViewOptions) {
			sortOrder = (mPrefs.getActionListOrder(mFilterRequest) == ViewOptions.SORT_BY_FROM_DATE
					? "t.startDate asc" : "t.deadlineDate asc") + ",e.name asc";
		}
		mCursor = managedQuery(mBaseUri, mQueryFields, selection,
				args.size() > 0 ? args.toArray(new String[args.size()]) : null, sortOrder);
	}

	/**
	 * The conditions of the view options (hide done and cancelled actions) and, in the lists that
	 * offer filtering, of AppPreferences' ByContextFilter.
	 */
	protected String getFilterSelection(ArrayList<String> args) {
		String result = null;
		if (mViewOptions && mPrefs.getFilterActions(mFilterRequest)) {
			result = "t.status not in (" + Consts.ACTION_STATUS_DONE + "," + Consts.ACTION_STATUS_CANCELLED + ")";
		}
		if (this instanceof FilteredActionList && ((FilteredActionList) this).mFiltering) {
			ByContextFilter filter = mPrefs.getByContextFilter();
			String focus = null;
			if (filter.mFocus != -1) {
				focus = "t.focusId=?";
				args.add(String.valueOf(filter.mFocus));
			}
			String next = filter.mNextActions ? "a.isNextActions=1" : null;
			if (focus != null && next != null)
				result = and(result, "(" + focus + (filter.mAnd ? " and " : " or ") + next + ")");
			else
				result = and(result, focus != null ? focus : next);
		}
		return result;
	}

	protected static String and(String a, String b) {
		if (a == null || a.length() == 0)
			return b;
		if (b == null || b.length() == 0)
			return a;
		return "(" + a + ") and (" + b + ")";
	}

	//============================= ROWS ===============================//

	@Override
	protected void setViewImage(ImageView v, String value) {
		// a missing icon (e.g. an action without duration) shows nothing
		if (value == null || value.length() == 0)
			v.setImageResource(R.drawable.empty_16);
		else
			super.setViewImage(v, value);
	}

	@Override
	protected void afterBindItemView(View view, Cursor cursor) {
		super.afterBindItemView(view, cursor);

		TextView name = (TextView) view.findViewById(R.id.action_list_item_text_action);
		name.setTextSize(mFontSize);
		name.setSingleLine(!mMultiline);
		// done and cancelled actions are greyed
		int status = cursor.getInt(COL_STATUS);
		name.setTextColor(status == Consts.ACTION_STATUS_DONE || status == Consts.ACTION_STATUS_CANCELLED
				? getResources().getColor(R.color.color_inactive_gray) : Color.WHITE);

		ImageButton statusBtn = (ImageButton) view.findViewById(R.id.action_list_item_image_button_status);
		statusBtn.setTag(Integer.valueOf(status));
		statusBtn.setOnClickListener(this);

		ImageButton focusBtn = (ImageButton) view.findViewById(R.id.action_list_item_image_button_focus);
		focusBtn.setTag(Integer.valueOf(cursor.getInt(COL_FOCUS)));
		focusBtn.setOnClickListener(this);
		focusBtn.setEnabled(!mFocusBtnDisabled);

		String note = cursor.getString(COL_NOTE);
		((ImageView) view.findViewById(R.id.action_list_item_icon_note)).setImageResource(
				note == null || note.length() == 0 ? R.drawable.empty_16x1 : R.drawable.letter_16_mp);

		// repeatKind is -1 (or 0 in old records) for a one-off action
		((ImageView) view.findViewById(R.id.action_list_item_icon_repeatable)).setImageResource(
				cursor.getInt(COL_REPEAT_KIND) > 0 ? R.drawable.repeat_16_mp : R.drawable.empty_16x1);

		DaysLeft daysLeft = getDaysLeft(cursor.getString(COL_DEADLINE_DATE));
		TextView daysLeftText = (TextView) view.findViewById(R.id.action_list_item_text_days_left);
		daysLeftText.setText(daysLeft.formattedValue);
		daysLeftText.setTextColor(daysLeft.color);

		view.findViewById(R.id.action_list_item_icon_contact_state).setVisibility(
				mContactStateVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Days from today to a date in the database format: "today", "3d", "-2d" (overdue); empty for
	 * no date or someday. Overdue is red, today and tomorrow green, later grey (as Todo's events).
	 */
	protected DaysLeft getDaysLeft(String date) {
		DaysLeft result = new DaysLeft();
		result.formattedValue = "";
		result.color = Color.rgb(102, 102, 102);
		ECLDate day = ECLDate.parseInt(date);
		if (day.getType() != ECLDate.TYPE_DATE)
			return result;
		Date today = new Date();
		int days = ECLDate.subtractDays(day.getDate(), today);
		if (ECLDate.pastDay(day.getDate(), today)) {
			days = -days;
			result.color = Color.rgb(180, 0, 0);
		} else if (ECLDate.nearFuture(day.getDate(), today)) {
			result.color = Color.rgb(0, 150, 0);
		}
		result.formattedValue = days == 0 ? getString(R.string.days_left_today) : days + "d";
		return result;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.action_list_item_image_button_status) {
			// 1 stopped, 2 done, 3 started, 4 delegated, 5 cancelled, then 1 again
			int status = ((Integer) v.getTag()) % STATUS_COUNT + 1;
			ContentValues values = new ContentValues();
			values.put(Consts.TaskTbl.STATUS_FLD, status);
			getContentResolver().update(ContentUris.withAppendedId(Consts.ACTION_STATUS_URI, getItemIdForView(v)),
					values, null, null);
			mListToast.showListToast(v, getResources().getStringArray(R.array.action_statuses)[status - 1]);
			// requery keeps the row in the list until the list is refreshed
			mCursor.requery();
		} else if (v.getId() == R.id.action_list_item_image_button_focus && !mFocusBtnDisabled) {
			// 1 next, 2 soon, 3 immediate, 4 later, then 1 again
			int focus = ((Integer) v.getTag()) % FOCUS_COUNT + 1;
			ContentValues values = new ContentValues();
			values.put(Consts.TaskTbl.FOCUS_FLD, focus);
			getContentResolver().update(ContentUris.withAppendedId(Consts.FOCUSES_URI, getItemIdForView(v)),
					values, null, null);
			mListToast.showListToast(v, getResources().getStringArray(R.array.action_focuses)[focus - 1]);
			mCursor.requery();
		}
	}

	//============================= MENU ===============================//

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_DURATION_SUMMARY, 0, R.string.duration_summary_menu)
				.setIcon(android.R.drawable.ic_menu_recent_history);
		if (mViewOptions)
			menu.add(0, MENU_VIEW_OPTIONS, 0, R.string.menu_view_options).setIcon(R.drawable.menu_settings);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_DURATION_SUMMARY:
			startActivity(new Intent(AppActions.DURATION_SUMMARY));
			return true;
		case MENU_VIEW_OPTIONS:
			new ViewOptions(this, this, mPrefs.getActionListOrder(mFilterRequest),
					mPrefs.getFilterActions(mFilterRequest), false).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResult(Object sender, int result) {
		if (sender instanceof ViewOptions) {
			ViewOptions options = (ViewOptions) sender;
			mPrefs.setActionListViewOptions(mFilterRequest, options.getFilterActions(), options.getOrder());
			prepareCursor();
			createAdapter();
		} else {
			super.onResult(sender, result);
		}
	}

	//============================= EXPORT ===============================//

	@Override
	protected ExportData getExportData() {
		final String[] statuses = getResources().getStringArray(R.array.action_statuses);
		final String[] focuses = getResources().getStringArray(R.array.action_focuses);
		ExportData data = new ExportData(mCursor, R.string.exp_act_filename, this);
		data.add(COL_NAME, R.string.exp_act_name)
			.add(COL_PROJECT_NAME, R.string.exp_act_project)
			.add(COL_STATUS, R.string.exp_act_status, new NameConverter(statuses))
			.add(COL_FOCUS, R.string.exp_act_focus, new NameConverter(focuses))
			.add(COL_START_DATE, R.string.exp_act_from_date, FieldData.FieldType.DATE)
			.add(COL_DEADLINE_DATE, R.string.exp_act_due_date, FieldData.FieldType.DATE)
			.add(COL_NOTE, R.string.exp_act_note);
		return data;
	}

	/** Writes the name of a status or focus id (1-based). */
	protected static class NameConverter implements ValueConverter {
		protected String[] mNames;

		public NameConverter(String[] names) {
			mNames = names;
		}

		public String convert(String value) {
			try {
				return mNames[Integer.parseInt(value) - 1];
			} catch (RuntimeException e) {
				return value;
			}
		}
	}
}
