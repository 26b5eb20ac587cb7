/*
 * Shows today's to-do actions, optionally mixed with calendar events, in one list. onCreate sets
 * the query, sort order and drawables, and prepareCursor builds mCursor from the actions alone or
 * merges an event cursor with them when the preference is on. bindView, onListItemClick and the
 * export filter tell the two kinds of row apart by column count: a row with more columns than
 * CalendarEventProvider.QUERY_FIELDS is an action, and any other row is an event. The settings
 * dialog reports back through onResult, which rebuilds the cursor and adapter, and Back or Home
 * refreshes the widget.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.dialogs.TodoListSettings;
import com.dordador.goals.free.exporters.ExportData;
import com.dordador.goals.free.exporters.OnExportRecordListener;
import com.dordador.goals.free.interfaces.OnResultListener;
import com.dordador.goals.free.managers.VisualHelpManager;
import com.dordador.goals.free.providers.Durations;
import com.dordador.goals.free.providers.components.ModifiedMergeCursor;
import com.dordador.goals.free.providers.components.ModifiedSimpleCursorAdapter;
import com.dordador.goals.free.providers.extended.calendar.CalendarConsts;
import com.dordador.goals.free.providers.extended.calendar.CalendarEventProvider;
import com.dordador.goals.free.types.ECLDate;
import com.dordador.goals.free.widgets.WidgetUpdater;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Todo extends FilteredActionList implements OnResultListener {

    /**
     * These ids share one switch with the base class ids such as MENU_HELP in
     * onOptionsItemSelected, so they must not equal any of them.
     */
    private static final int MENU_TODO_LIST_SETTINGS = 31;
    private static final int MENU_ADD_CALENDAR_EVENT = 32;
	/**
	 * These formats are shared by every row; "HH" gives the 24-hour clock.
	 */
	protected static final SimpleDateFormat mHoursAndMinutes = new SimpleDateFormat("HH:mm");
	/**
	 * Two-digit day of month and abbreviated month name, stacked on two lines in the date box of
	 * an event row.
	 */
	protected static final SimpleDateFormat mDay = new SimpleDateFormat("dd");
	protected static final SimpleDateFormat mMonth = new SimpleDateFormat("MMM");

    /**
     * Loaded once in onCreate with fixed pixel bounds; mEmpty16 blanks the category icon of event
     * rows.
     */
    protected Drawable mEmpty32;
    protected Drawable mEmpty16;
    protected Drawable mCalendar32;
    /**
     * Moved to each event's duration in bindCalendarItemView to supply that row's duration icon.
     */
    protected Durations mDurations;

	@Override
	protected void onCreate() {
		super.onCreate();
		mTitle = R.string.todo_list;
        mBaseUri = Consts.TODO_URI;
		mEditUri = Consts.ACTIONS_URI;
        // Sorts by fi.sortOrder1 descending, then by earliest deadline, then by the e3 and e2
        // names; the aliases must exist in the query behind mBaseUri.
        mSortOrder = "fi.sortOrder1 desc," +
                "t.deadlineDate asc," +
                "e3.name asc," +
                "e2.name asc";
		mListEmptyMsg = R.string.no_actions_in_todo_list;
		mRefreshInListUri = Consts.REFRESH_TODO_LIST_URI;
		// bindView reads this to disable the focus button on every action row.
		mFocusBtnDisabled = true;

        mEmpty32 = getResources().getDrawable(R.drawable.empty_32);
        mEmpty32.setBounds(new Rect(0,0,32,32));
        mEmpty16 = getResources().getDrawable(R.drawable.empty_16);
        mEmpty16.setBounds(new Rect(0,0,16,16));

        mCalendar32 = getResources().getDrawable(R.drawable.calendar_32);
        mCalendar32.setBounds(new Rect(0,0,32,32));

        mDurations = new Durations(getContentResolver(), getResources());
	}

    @Override
    protected void afterCreate() {
        super.afterCreate();
        setHeader(R.drawable.days_left_0_32_mp, R.string.dashboard_button_today);

        ImageButton helpBtn = (ImageButton)findViewById(R.id.list_help);
        if( helpBtn != null ) {
            VisualHelpManager.getInstance().registerView( helpBtn, new int[] {
            }, new int[] {
                    R.layout.help_todo
            });
        }
    }

    @Override
    protected void createAdapter() {
        super.createAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_TODO_LIST_SETTINGS, 0, R.string.menu_view_options).setIcon(R.drawable.menu_settings);
        // The add-event item is offered only below API level 14.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
            menu.add(0, MENU_ADD_CALENDAR_EVENT, 0, "Add calendar event").setIcon(android.R.drawable.ic_menu_my_calendar);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case MENU_TODO_LIST_SETTINGS:
                TodoListSettings dlg = new TodoListSettings(this);
                dlg.setOnResultListener(this);
                dlg.show();
                result = true;
                break;
            case MENU_ADD_CALENDAR_EVENT:
                Intent intent = CalendarConsts.addCalendarEventIntent(this);
                final long now = new Date().getTime();
                // The new event starts now and ends one hour later: 1000 * 60 * 60 = 3,600,000 ms.
                final long end = now + 1000 * 60 * 60;

                intent.putExtra("beginTime", now);
                intent.putExtra("endTime", end);
                intent.putExtra("allDay", 1);
                startActivity(intent);
                result = true;
                break;
			// The help item opens the help for the today list.
			case MENU_HELP:
				showHelpWindow(R.drawable.days_left_0_32_mp, R.string.app_name, R.string.dashboard_button_today, "help_dashboard_today");
				result = true;
				break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

	@Override
	protected void prepareCursor() {
		// The action query uses mSelection with no selection arguments, and managedQuery ties the
		// cursor to the activity's lifecycle.
		Cursor actionCursor = managedQuery(mBaseUri, mQueryFields, mSelection, null, mSortOrder);
		AppPreferences appPreferences = new AppPreferences(this);
		// Events are merged in only when the show-events preference is set, using the past and
		// future day ranges from preferences.
		if( appPreferences.getShowEvents() ) {
			CalendarEventProvider eventProvider = new CalendarEventProvider(this,
					appPreferences.getShowAllPastEvents(),
					appPreferences.getPastEventsDays(),
					appPreferences.getShowAllFutureEvents(),
					appPreferences.getFutureEventsDays());
			Cursor eventCursor = eventProvider.getCursor();
			// The event cursor comes first in the array, and each row keeps its source's column
			// count, which is what the later checks rely on.
			mCursor = new ModifiedMergeCursor( new Cursor[] {eventCursor, actionCursor}, mQueryFields );
		} else {
			mCursor = actionCursor;
		}
	}

    @Override
    protected void bindView(ModifiedSimpleCursorAdapter adapter, View view, Context context, Cursor cursor) {
        // Action rows carry more columns than an event query returns, so for example an event row
        // with exactly QUERY_FIELDS.length columns goes to bindCalendarItemView.
        if( cursor.getColumnCount() > CalendarEventProvider.QUERY_FIELDS.length ) {
            adapter.originalBindView(view, context, cursor);

            // Row views are reused, and an event row installs its own click listener, so it is
            // removed here to give action clicks back to the ListView.
            view.setOnClickListener(null);
            //Enable touch on buttons
            final ImageButton statusBtn = (ImageButton)view.findViewById(R.id.action_list_item_image_button_status);
            statusBtn.setEnabled(true);
            final ImageButton focusBtn = (ImageButton)view.findViewById(R.id.action_list_item_image_button_focus);
            focusBtn.setEnabled(!mFocusBtnDisabled);
            final ViewGroup.LayoutParams lp = focusBtn.getLayoutParams();
            // The focus button's width is set to 11 px.
            lp.width = 11;
            focusBtn.setLayoutParams(lp);
            focusBtn.setVisibility(View.VISIBLE);

            // Restores the parts an event row hid or showed, because this view may have shown an
            // event before.
            final View linearLayoutEvent = view.findViewById(R.id.action_list_item_event_linear_layout01);
            linearLayoutEvent.setVisibility(View.GONE);
            final ImageButton status = (ImageButton) view.findViewById(R.id.action_list_item_image_button_status);
            status.setVisibility(View.VISIBLE);
            final View repeatable = view.findViewById(R.id.action_list_item_icon_repeatable);
            repeatable.setVisibility(View.VISIBLE);

            // Hook for subclasses to finish an action row; WaitingFor uses it to set the contact
            // icon.
            afterBindItemView(view, cursor);
        } else {
            bindCalendarItemView(view, cursor);
        }
    }

    /**
     * Fills a row from an event cursor by index: 0 id, 1 title, 2 start millis, 3 end millis, 4
     * note; the action-only widgets are hidden.
     */
    protected void bindCalendarItemView(View view, Cursor cursor) {
        Log.v(Consts.TAG, "id = " + cursor.getInt(0));
        ((ImageView)view.findViewById(R.id.action_list_item_icon_category)).setImageDrawable(mEmpty16);

        final ImageButton statusBtn = (ImageButton)view.findViewById(R.id.action_list_item_image_button_status);
        if( statusBtn != null ) {
            statusBtn.setVisibility(View.GONE);
        }

        final TextView text = (TextView)view.findViewById(R.id.action_list_item_text_action);
        text.setText(cursor.getString(1));
        text.setTextSize(mFontSize);

        final TextView textProject = (TextView)view.findViewById(R.id.action_list_item_text_project);
        textProject.setText("");

        final ImageView icon = (ImageView)view.findViewById(R.id.action_list_item_icon_note);
        final String note = cursor.getString(4);
        // A null or empty note shows the blank icon, and any text shows the letter icon.
        if (note == null || note.length() == 0) {
            icon.setImageResource(R.drawable.empty_16x1);
        } else {
            icon.setImageResource(R.drawable.letter_16_mp);
        }

        final Date dateStart = new Date(cursor.getLong(2));
        final Date dateEnd = new Date(cursor.getLong(3));
        // The duration icon comes from the span between start and end, so an event running 9:00 to
        // 10:00 selects the one-hour entry of mDurations.
        mDurations.moveTo(Durations.getDuration(dateStart, dateEnd));
        ((ImageView)view.findViewById(R.id.action_list_item_icon_duration)).setImageDrawable(mDurations.getDrawable16());

        // Days left are counted from the event's start date, passed in ECLDate's integer date
        // format.
        final DaysLeft daysLeft = getDaysLeft(ECLDate.mIntFmt.format(dateStart));
        final TextView textDaysLeft = (TextView)view.findViewById(R.id.action_list_item_text_days_left);
        textDaysLeft.setText(daysLeft.formattedValue);
        textDaysLeft.setTextColor(daysLeft.color);

        final View contactState = view.findViewById(R.id.action_list_item_icon_contact_state);
        contactState.setVisibility(View.GONE);

        final ImageButton focusBtn = (ImageButton)view.findViewById(R.id.action_list_item_image_button_focus);
        if( focusBtn != null ) {
            focusBtn.setVisibility(View.GONE);
        }

        final View repeatableImg = view.findViewById(R.id.action_list_item_icon_repeatable);
        repeatableImg.setVisibility(View.GONE);

        // An event row handles its own click by finding its list position and id and routing them
        // to onListItemClick, which then opens the event.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final ListView list = getListView();
                final int pos = list.getPositionForView(v);
                final long id = list.getItemIdAtPosition(pos);
                Todo.this.onListItemClick(list, v, pos, id);
            }
        });

        //Event properties
        final View linearLayoutEvent = view.findViewById(R.id.action_list_item_event_linear_layout01);
        linearLayoutEvent.setVisibility(View.VISIBLE);
        final TextView day = (TextView) view.findViewById(R.id.action_list_item_event_day_of_month_text);
        day.setText(mDay.format(dateStart) + "\n" + mMonth.format(dateStart));

        final Date today = new Date();
        int color;
        // The day box is black for today, red for an earlier day and grey for a later one; events
        // earlier today are caught by the same-day test first.
        if( ECLDate.theSameDay(today, dateStart) ) {
            color = Color.BLACK;
        } else if( dateStart.before(today) ) {
            color = Color.rgb(180, 0, 0);
        } else {
            color = Color.rgb(102, 102, 102);
        }
        day.setTextColor(color);

        final TextView from = (TextView) view.findViewById(R.id.action_list_item_event_from_text_view);
        from.setText(mHoursAndMinutes.format(dateStart));
        // The start time turns red when ECLDate.pastDay holds, green when nearFuture holds, and
        // grey otherwise.
        if( ECLDate.pastDay(dateStart, today) ) {
            color = Color.rgb(180, 0, 0);
        } else if( ECLDate.nearFuture(dateStart, today) ) {
            color = Color.rgb(0, 150, 0);
        } else {
            color = Color.rgb(102, 102, 102);
        }
        from.setTextColor(color);

        final TextView to = (TextView) view.findViewById(R.id.action_list_item_event_to_text_view);
        to.setText(mHoursAndMinutes.format(new Date(cursor.getLong(3))));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The cursor is moved to the clicked position so the column count belongs to that row; the
        // list position must match the cursor position.
        mCursor.moveToPosition(position);
        if( mCursor.getColumnCount() > CalendarEventProvider.QUERY_FIELDS.length ) {
            super.onListItemClick(l, v, position, id);
        } else {
            // An event row opens the calendar editor with its id, start and end.
            final Intent intent = CalendarConsts.eventEditIntent(id, mCursor.getLong(2), mCursor.getLong(3));
            startActivity(intent);
        }
    }

	@Override
	public void onResult(Object sender, int action) {
		if( sender instanceof TodoListSettings ) {
			// Only action 1 from the settings dialog rebuilds the cursor and then the adapter, in
			// that order, so new preferences take effect.
			if( action == 1 ) {
				prepareCursor();
				createAdapter();
			}
		} else {
			super.onResult(sender, action);
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The widget is refreshed on Back or Home before the default key handling runs.
        if( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ) {
            WidgetUpdater.updateWidget( this );
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected ExportData getExportData() {
        ExportData exportData = super.getExportData();
        exportData.setOnExportRecordListener(new OnExportRecordListener() {
            public boolean exportRecord(Cursor cursor) {
                // Only action rows are exported; calendar event rows return false and are skipped.
                return cursor.getColumnCount() > CalendarEventProvider.QUERY_FIELDS.length;
            }
        });

        return exportData;
    }
}
