package com.dordador.goals.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.R;
import com.dordador.goals.free.interfaces.OnResultListener;
import com.dordador.goals.free.providers.extended.calendar.CalendarEvent;
import com.dordador.goals.free.providers.extended.calendar.CalendarEventInfo;
import com.dordador.goals.free.providers.extended.calendar.CalendarHelper;
import com.dordador.goals.free.providers.extended.calendar.CalendarInfo;
import com.dordador.goals.free.providers.extended.calendar.Day;
import com.dordador.goals.free.types.ECLDate;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * This date picker dialog lets the user select a date, <i>someday/maybe</i>,
 * or <i>none</i> from a spinner, and optionally add or show a calendar event
 * for the selected date.
 */
public class DatePickerDialog3 extends Dialog implements DatePicker.OnDateChangedListener,
    AdapterView.OnItemSelectedListener,
    View.OnClickListener,
    OnResultListener {
    
	protected static final String MONTH = "month";
	protected static final String DAY = "day";
	protected static final String YEAR = "year";
    protected static final String TAG = "DatePickerDialog3";
	
	/**
	 * The callback used to indicate the user is done filling in
	 * the date.
	 */
	public interface OnDateSetListener3 {
		
		/**
		 * Called when the user confirms the date.
		 * @param view The view associated with this listener.
		 * @param date See {@link ECLDate}
		 */
		void onDateSet(DatePicker view, ECLDate date);
	}
	
    protected final DatePicker mDatePicker;
    protected final Spinner	mSpinner;
    protected final Button mOkButton;
    protected final Button mCancelButton;
    protected final Button mEventButton;
    protected final OnDateSetListener3 mCallBack;
    protected final DateFormat mDateFormat;
    protected final Calendar mCalendar;
    protected int	mInitialYear;
    protected int	mInitialMonth;
    protected int	mInitialDay;
    protected boolean mSomedayAllowed;
    protected boolean mNoneAllowed;
	protected boolean mEventChanged = false;
    protected boolean mEventOutOfDate = false;
    protected boolean mDateChanged = false;
    
    protected Context mContext = null;
    
    /**
     * Event info. If null, calendar event handling is not used.
     */
    protected CalendarEventInfo mCalendarEventInfo = null;
    
    /**
     * The event as it was when the date picker was first opened. This is
     * null when no active event was associated. This is used
     * to return to the original state when the dialog is cancelled.
     */
    protected CalendarEvent mOriginalEvent;
    
	/**
	 * 	@param context The context the dialog is to run in.
	 *	@param callBack How the parent is notified that the date is set.
	 *	@param date Initial date that is shown.
     *  @param allowNone Flag indicating if the picker allows none to be selected
     *  @param allowSomeday Flag indicating if the picker allows someday to be selected
     *  @param somedayWithoutMaybe Flag indicating if the someday entry is shown without "maybe".
     *  @param calendarEventInfo Calendar event associated with the date. Use
     *  <code>null</code> to disable event handling.
	 */
	public DatePickerDialog3(Context context, OnDateSetListener3 callBack, ECLDate date, 
        boolean allowNone, boolean allowSomeday, 
        boolean somedayWithoutMaybe, CalendarEventInfo calendarEventInfo) {
	    // The constructor builds the whole view tree. Window features must be requested before
	    // setContentView, so the order of the next calls matters.
	    super(context, android.R.style.Theme_Dialog);
	    mSomedayAllowed = allowSomeday;
        mNoneAllowed = allowNone;
        
	    requestWindowFeature(Window.FEATURE_LEFT_ICON);
	    setContentView(R.layout.date_picker_dialog3);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_dialog_time);
	    mCallBack = callBack;
	    
	    // TYPE_DATE is a concrete date. For someday or none, when those choices are offered or the
	    // date is empty, the picker still needs a real date, so today is shown.
	    if (date.getType() != ECLDate.TYPE_DATE && (allowNone || allowSomeday || date.isEmpty())) {
	        // We have to present the picker with some date
	        Calendar calendar = Calendar.getInstance();
	        mInitialYear = calendar.get(Calendar.YEAR);
	        mInitialMonth = calendar.get(Calendar.MONTH);
	        mInitialDay = calendar.get(Calendar.DAY_OF_MONTH);	    	
	    } else {
	        mInitialYear = date.getYear();
	        mInitialMonth = date.getMonth();
	        mInitialDay = date.getDay();
	    }
	    	    
	    // The title format comes from ECLDate, so titles match how dates appear elsewhere.
	    mDateFormat = ECLDate.mExtFmt;
	    mCalendar = Calendar.getInstance();
	
	    // This only needs mCalendar and mDateFormat, so it can run before any view is looked up.
	    updateTitle(mInitialYear, mInitialMonth, mInitialDay);

	    mOkButton = (Button)findViewById(R.id.button_ok);
	    mOkButton.setOnClickListener(this);
	    mOkButton.setText(R.string.date_time_set);
	    
	    mCancelButton = (Button)findViewById(R.id.button_cancel);
	    mCancelButton.setOnClickListener(this);

	    mDatePicker = (DatePicker)findViewById(R.id.date_picker_date_picker);
	    mDatePicker.init(mInitialYear, mInitialMonth, mInitialDay, this);
	    
	    mSpinner = (Spinner)findViewById(R.id.date_picker_spinner);
	    // Spinner entries are built in a fixed order: the selected date at 0, then someday if
	    // allowed, then none if allowed. getSelectedDateType relies on this order.
	    if (allowNone || allowSomeday) {
	        ArrayAdapter<CharSequence> adapter;
	        adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        adapter.add(getContext().getResources().getString(R.string.selected_date));
	        if (allowSomeday) {
	            if (somedayWithoutMaybe)
	                adapter.add(ECLDate.EXT_SOMEDAY);
	            else adapter.add(ECLDate.EXT_SOMEDAY_MAYBE);
	        }
            if (allowNone) adapter.add(ECLDate.EXT_NONE);
            
	        mSpinner.setAdapter(adapter);
	        mSpinner.setOnItemSelectedListener(this);
	    } else getSpinnerView().setVisibility(View.GONE);
        
		mContext = context;
        if (calendarEventInfo != null) {
		    mCalendarEventInfo = calendarEventInfo;
        } 
        mEventButton = (Button)findViewById(R.id.date_picker_event_button);
        // calendarEventsEnabled reads mCalendarEventInfo, so it must come after that field is set
        // above.
        if (!calendarEventsEnabled()) {
            mEventButton.setVisibility(View.GONE);
        } else {
            updateEventButton();	
            mEventButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                        addOrShowCalendarEvent(true);
                }
            });
            // Events can only be added or shown while the spinner's first entry (a concrete date)
            // is selected.
            mEventButton.setEnabled(mSpinner.getSelectedItemPosition() == 0);
            if (     mCalendarEventInfo.mEvent != null
                  && mCalendarEventInfo.mEvent.active()) {
                // Snapshot of the stored event, taken when the dialog opens. Cancel writes it back
                // to undo edits made through the event button.
                mOriginalEvent = CalendarHelper.getCalendarEvent(mContext, mCalendarEventInfo.mEvent.mId);
            }
        }
        
	}
    
    public DatePickerDialog3(Context context,
                   OnDateSetListener3 callBack,
                   ECLDate date) {

         // No none or someday choices and no calendar event handling.
         this(context, callBack, date, false, false, null);
    }
    
    public DatePickerDialog3(Context context,
                   OnDateSetListener3 callBack,
                   ECLDate date, boolean allowNone, boolean allowSomeday,
				   CalendarEventInfo calendarEventInfo) {

         // Someday is listed with "maybe".
         this(context, callBack, date, allowNone, allowSomeday, false, calendarEventInfo);
    }
	
	public void show() {
		super.show();
	}

	/**
	 * Any date change marks the dialog's date and event as changed and refreshes the title.
	 */
	public void onDateChanged(DatePicker view, int year, int month, int day) {
        mDateChanged = true;
        mEventOutOfDate = true; 	// It doesn't matter whether we deal with a user
        // created event or a pre-existing event, it is
        // out of date anyway if date changes.
		updateTitle(year, month, day);
	}
	
	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		mInitialYear = year;
		mInitialMonth = monthOfYear;
		mInitialDay = dayOfMonth;
		mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
	}
	
	/**
	 * Month is 0-based, as in Calendar and DatePicker; for example 0 is January. Only the date
	 * fields of mCalendar are set before formatting.
	 */
	protected void updateTitle(int year, int month, int day) {
	
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, month);
		mCalendar.set(Calendar.DAY_OF_MONTH, day);
		setTitle(mDateFormat.format(mCalendar.getTime()));
	}
    
    /**
     * Title for the current spinner choice: none, someday/maybe, or the picker's date.
     */
    protected void updateTitle() {
        
        int dateType = getSelectedDateType();
        if (dateType == ECLDate.TYPE_NONE) {
            setTitle(ECLDate.EXT_NONE);
        } else if (dateType == ECLDate.TYPE_SOMEDAY) {
            // The spinner's own entry, with or without "maybe".
            setTitle(mSpinner.getSelectedItem().toString());
        } else {
	        updateTitle(mDatePicker.getYear(), mDatePicker.getMonth(),
	            mDatePicker.getDayOfMonth());
        }
    }
	
	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// Only the picker's date is put in the bundle, under the keys read back in
		// onRestoreInstanceState.
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		return state;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt(YEAR);
		int month = savedInstanceState.getInt(MONTH);
		int day = savedInstanceState.getInt(DAY);
		// init sets the date and registers this dialog as the change listener again.
		mDatePicker.init(year, month, day, this);
		updateTitle(year, month, day);
	}

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the concrete date. The picker and the event button only make sense for it.
        mDatePicker.setEnabled(position == 0);
        updateTitle();
        mEventButton.setEnabled(position == 0);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    /**
     * OK builds the result and tidies the event. Any other click is treated as cancel and undoes
     * event changes. Both paths dismiss.
     */
    public void onClick(View v) {
        if (v == mOkButton) {
            // Clear focus so that the date picker updates its fields with correct values
            mDatePicker.clearFocus();

            ECLDate date;
            int dateType = getSelectedDateType();
        
            // Someday and none carry no date, so they are built from the type alone.
            if (dateType == ECLDate.TYPE_NONE || dateType == ECLDate.TYPE_SOMEDAY) {
                date = new ECLDate(dateType);
            } else {
                date = new ECLDate(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            }
            
            if(mCallBack != null) {
                mCallBack.onDateSet(mDatePicker, date);
            }

            // An active event that has vanished from the calendar only loses its id. If a non-date
            // was chosen, the event has no date to belong to, so it is deleted. If the date was
            // changed after the event was added or shown, the event moves to the new day.
            if (     mCalendarEventInfo != null
                  && mCalendarEventInfo.mEvent.active()) {
                if (!CalendarHelper.eventExists(mContext, mCalendarEventInfo.mEvent.mId)) {
                    mCalendarEventInfo.mEvent.mId = null;
                } else if (dateType != ECLDate.TYPE_DATE) {
                    CalendarHelper.deleteEvent(mContext, mCalendarEventInfo.mEvent.mId);
                    mCalendarEventInfo.mEvent.mId = null;
                    Toast.makeText(mContext, R.string.event_deleted, Toast.LENGTH_LONG).show();
                } else if (mEventOutOfDate) {
                    CalendarEvent event = CalendarHelper.getCalendarEvent(mContext, mCalendarEventInfo.mEvent.mId);
                    long shift = getEventDay().getUtcMillis() - event.mDay.getUtcMillis();
                    event.mBegin += shift;
                    event.mEnd += shift;
                    CalendarHelper.updateEvent(mContext, event, false);
                }
            }
        } else {
            // Cancel: with no original event, the current one was created in this dialog and is
            // deleted. Otherwise the original is written back and becomes the current event again.
            if (     mCalendarEventInfo != null
                  && mCalendarEventInfo.mEvent.mId != null) {
                if (mOriginalEvent == null) {
                    CalendarHelper.deleteEvent(mContext, mCalendarEventInfo.mEvent.mId);
                    mCalendarEventInfo.mEvent.mId = null;
                    Toast.makeText(mContext, R.string.event_deleted, Toast.LENGTH_LONG).show();
                } else {
                    CalendarHelper.updateEvent(mContext, mOriginalEvent, false);
                    mCalendarEventInfo.mEvent = mOriginalEvent;
                }
            }
        }
        dismiss();
    }
    
    /**
     * Get the date type that has been selected. The closest match is found
     * if none or some day are not enabled.
     * @return	TYPE_DATE, TYPE_SOMEDAY or TYPE_NONE, as in ECLDate.
     */
    protected int getSelectedDateType() {
        // Maps spinner position to type using the build order. With both choices offered: 1 →
        // someday, 2 → none. With only none offered, position 1 → none.
        int selectedDateType = ECLDate.TYPE_DATE;
        int selectedPosition = mSpinner.getSelectedItemPosition();
        
        if (     getSpinnerView().getVisibility() != View.GONE
              && selectedPosition != 0) { // not date?
            if (selectedPosition == 2)
                selectedDateType = ECLDate.TYPE_NONE;
            else { // someday/maybe
                if (mSomedayAllowed)
                    selectedDateType = ECLDate.TYPE_SOMEDAY;
                else selectedDateType = ECLDate.TYPE_NONE;
            }
        }
        return selectedDateType;
    }
    
    protected View getSpinnerView() {
        return mSpinner;
    }
    
    /**
     * Add or show a calendar event associated with the selected goal.
     * @param forceSyncInsert Passed on to {@link CalendarHelper#insertEvent(Context, CalendarEvent, boolean)}
     * when a new event is inserted.
     */
    protected void addOrShowCalendarEvent(boolean forceSyncInsert) {
        boolean showEvent = false;
        // A null id means no event is linked yet, so one is created.
        if (mCalendarEventInfo.mEvent.mId == null) {
            // no event associated with the goal, so create a new event
            AppPreferences prefs = new AppPreferences(mContext);
            long calendarId = prefs.getPreferredCalendar();
            // -1 means no preferred calendar is set.
            if (calendarId == -1) {
                Toast.makeText(mContext, R.string.no_calendar_available, Toast.LENGTH_LONG).show();
            } else {
                // The selected date may have been modified by the user, so
                // the date from the picker is applied.
                mCalendarEventInfo.mEvent.mCalendarId = calendarId;
                // Uses the picker's current day, not the initial date.
                mCalendarEventInfo.mEvent.mDay = getEventDay();
                CalendarHelper.insertEvent(mContext, mCalendarEventInfo.mEvent, forceSyncInsert);
                showEvent = true;
            }
        } else {
            CalendarInfo calendarInfo = CalendarHelper.getCalendarInfo(mContext, mCalendarEventInfo.mEvent);
            if (calendarInfo.mStatus == CalendarInfo.CALENDAR_NOT_ACTIVE) {
                String msg = String.format(mContext.getText(R.string.events_calendar_not_available).toString(), 
                    calendarInfo.mName);
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            } else if (calendarInfo.mStatus == CalendarInfo.CALENDAR_OR_EVENT_DOES_NOT_EXIST) {
                // This dialog is the listener, so confirming calls onResult. Because the id is
                // cleared below, that call adds a new event.
                TextDialog dlg = new TextDialog(mContext, R.string.app_name, R.string.event_has_been_removed,
                        this, 0);
                dlg.show();
                mCalendarEventInfo.mEvent.mId = null; // event does not exist anymore
                updateEventButton();
            } else {
                // The event is reloaded first, so changes made outside the app are shown.
                mCalendarEventInfo.mEvent = CalendarHelper.getCalendarEvent(mContext, mCalendarEventInfo.mEvent.mId);
                CalendarHelper.showCalendarEvent(mContext, mCalendarEventInfo.mEvent);
                showEvent = true;
            }
        }
        // After an add or show, the event matches the picked date and the button switches to
        // "edit".
        if (showEvent) {
            // Indicate there has been an update of the calendar event info. This will change the button text.
            mEventChanged = true;
            mEventOutOfDate = false;
            updateEventButton();
        }
    }

    /**
     * @return The day as currently specified in the date picker
     */
    protected Day getEventDay() {
        return new Day(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
    }
    
    /**
     * Set the text of the event button
     */
    protected void updateEventButton() {
        // Java asserts only run when assertions are enabled. Otherwise a null info fails on the
        // next line.
        assert(mCalendarEventInfo != null): "mCalendarEventInfo is null!";
        
        if (mCalendarEventInfo.mEvent.mId != null)
            mEventButton.setText(R.string.edit_calendar_event);
        else mEventButton.setText(R.string.add_calendar_event);
    }

    /**
     * Handle result of a TextDialog. This is called when the "event has
     * been removed" dialog is confirmed; a new event is then added.
     */
    public void onResult(Object sender, int result) {
        // The only TextDialog here is the "event has been removed" dialog. It calls back only on
        // OK, so a new event is added.
        if (sender instanceof TextDialog) {
            addOrShowCalendarEvent(true);
        }
    }
    
    protected boolean calendarEventsEnabled() {
        // Needs both event info and its enabled flag; a null info disables all event handling.
        return mCalendarEventInfo != null && mCalendarEventInfo.mEnabled;
    }
}
