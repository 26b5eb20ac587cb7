package com.dordador.goals.free.activities.lists.actionlists;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.dialogs.ProjectOptions;

/**
 * The actions of one project; the intent's data is ACTIONS_OF_PROJECT_URI/project id. The
 * project's options (ProjectOptions) choose the order and the automatic next action; in the
 * user-defined order a row's context menu moves the action up or down.
 */
public class ActionsOfProject extends FilteredActionList {
	protected static final int MENU_PROJECT_OPTIONS = 37;
	protected static final int MENU_MOVE_UP = 38;
	protected static final int MENU_MOVE_DOWN = 39;
	/** e.position, appended after ActionList's 15 columns. */
	protected static final int COL_POSITION = 15;

	protected long mProjectId;
	protected int mOrder = ProjectOptions.USER_DEFINED_SORT;
	protected boolean mAutoNextAction = false;

	@Override
	protected void onCreate() {
		super.onCreate();
		mTitle = R.string.actions_of_project;
		mBaseUri = getIntent().getData();
		mEditUri = Consts.ACTIONS_URI;
		mProjectId = ContentUris.parseId(mBaseUri);
		mRefreshInListUri = ContentUris.withAppendedId(Consts.REFRESH_ACTIONS_OF_PROJECT_URI, mProjectId);
		mListEmptyMsg = R.string.no_actions_of_project;

		String[] fields = new String[mQueryFields.length + 1];
		System.arraycopy(mQueryFields, 0, fields, 0, mQueryFields.length);
		fields[COL_POSITION] = "e." + Consts.EntryTbl.POSITION_FLD;
		mQueryFields = fields;

		readOptions();
	}

	@Override
	protected void afterCreate() {
		super.afterCreate();
		setHeader(R.drawable.projects_32_mp, R.string.actions_of_project);
		registerForContextMenu(getListView());
	}

	/** Reads the project's sort order and automatic next action. */
	protected void readOptions() {
		Cursor c = getContentResolver().query(ContentUris.withAppendedId(Consts.PROJECT_OPTIONS_URI, mProjectId),
				new String[] { Consts.ProjectTbl.SORT_ACTIONS_FLD, Consts.ProjectTbl.AUTO_SELECT_NEXT_ACTION },
				null, null, null);
		if (c.moveToFirst()) {
			// a project that never had options shows its actions in the user-defined order
			mOrder = c.isNull(0) ? ProjectOptions.USER_DEFINED_SORT : c.getInt(0);
			mAutoNextAction = c.getInt(1) == 1;
		}
		c.close();
		switch (mOrder) {
		case 1:
			mSortOrder = "t.deadlineDate asc,e.name asc";
			break;
		case 2:
			mSortOrder = "t.startDate asc,e.name asc";
			break;
		case ProjectOptions.SORT_BY_NAME:
			mSortOrder = "e.name asc";
			break;
		default:
			mSortOrder = "e.position asc";
		}
	}

	@Override
	protected void afterBindItemView(View view, Cursor cursor) {
		super.afterBindItemView(view, cursor);
		// the row has its own click listener, so it must ask for the list's context menu itself
		view.setLongClickable(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_PROJECT_OPTIONS, 0, R.string.project_options).setIcon(R.drawable.menu_settings);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_PROJECT_OPTIONS) {
			new ProjectOptions(this, this, mOrder, mAutoNextAction).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResult(Object sender, int result) {
		if (sender instanceof ProjectOptions) {
			ProjectOptions options = (ProjectOptions) sender;
			ContentValues values = new ContentValues();
			values.put(Consts.ProjectTbl.SORT_ACTIONS_FLD, options.getOrder());
			values.put(Consts.ProjectTbl.AUTO_SELECT_NEXT_ACTION, options.getAutoNextAction() ? 1 : 0);
			getContentResolver().update(ContentUris.withAppendedId(Consts.UPDATE_PROJECT_OPTIONS_URI, mProjectId),
					values, null, null);
			updateAutoNextAction();
			readOptions();
			prepareCursor();
			createAdapter();
		} else {
			super.onResult(sender, result);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// moving means something only in the user-defined order
		if (mOrder == ProjectOptions.USER_DEFINED_SORT) {
			menu.add(0, MENU_MOVE_UP, 0, R.string.move_up);
			menu.add(0, MENU_MOVE_DOWN, 0, R.string.move_down);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case MENU_MOVE_UP:
			moveAction(info.position, -1);
			return true;
		case MENU_MOVE_DOWN:
			moveAction(info.position, 1);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Swaps the positions of the action at the given row and its neighbour above (-1) or below (1).
	 */
	protected void moveAction(int position, int direction) {
		int other = position + direction;
		if (other < 0 || other >= mCursor.getCount())
			return;
		mCursor.moveToPosition(position);
		long id1 = mCursor.getLong(0);
		int pos1 = mCursor.getInt(COL_POSITION);
		mCursor.moveToPosition(other);
		long id2 = mCursor.getLong(0);
		int pos2 = mCursor.getInt(COL_POSITION);
		ContentValues values = new ContentValues();
		values.put(Consts.ID_1, id1);
		values.put(Consts.POS_1, pos1);
		values.put(Consts.ID_2, id2);
		values.put(Consts.POS_2, pos2);
		getContentResolver().update(Consts.MOVE_ACTION_URI, values, null, null);
		updateAutoNextAction();
		mCursor.requery();
	}

	/** The first open action of a project with automatic next action becomes its next action. */
	protected void updateAutoNextAction() {
		Cursor c = getContentResolver().query(Consts.UPDATE_AUTO_NEXT_ACTION_URI, null, null, null, null);
		if (c != null)
			c.close();
	}
}
