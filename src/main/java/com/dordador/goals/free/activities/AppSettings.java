/*
 * Lets the user pick a preferred calendar from those CalendarHelper reports. The ids and names are
 * kept in two parallel lists, so a spinner position is also an index into the id list. The choice
 * is written back to AppPreferences only when the back key is pressed.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.R;
import com.dordador.goals.free.providers.extended.calendar.CalendarHelper;

import java.util.ArrayList;

public class AppSettings extends Activity {
	protected Spinner mCalendar;
	protected AppPreferences mPrefs;
	/**
	 * Index i of this list and index i of mCalendarIds describe the same calendar.
	 */
	protected ArrayList<String> mCalendarNames = new ArrayList<String>();
	protected ArrayList<Long> mCalendarIds = new ArrayList<Long>();   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_settings);
        
        mCalendar = (Spinner)findViewById(R.id.calendar);
        mPrefs = new AppPreferences(this);
        
        // Column 0 is read as the calendar id and column 1 as its display name; a null cursor just
        // leaves both lists empty.
        Cursor c = CalendarHelper.getCalendars(this);
        if(c != null) {
		    c.moveToFirst();
		    while (!c.isAfterLast()) {        
		    	mCalendarIds.add(c.getLong(0));
		    	mCalendarNames.add(c.getString(1));
		    	c.moveToNext();
		    }
		    c.close();
        }       
        
	    int selectedPosition = 0;
	    if(mCalendarIds.size() > 0) {
	    	long preferredCalendar = mPrefs.getPreferredCalendar();
	    	// indexOf gives -1 when the stored id is no longer listed. For example, with ids [3,
	    	// 7] a stored 7 selects position 1, while a stored 9 falls back to position 0.
	    	selectedPosition = mCalendarIds.indexOf(preferredCalendar);
	    	if(selectedPosition == -1) {
	    		selectedPosition = 0;
	    	}
	    }
	    else {
	    	// With no calendars, a single placeholder name is shown and the spinner is disabled;
	    	// saveSettings relies on the disabled state to skip the empty id list.
	    	mCalendarNames.add(getText(R.string.no_calendar_available).toString());
	    	mCalendar.setEnabled(false);
	    }
	    ArrayAdapter<String> adapter = 
	    	new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
	    			mCalendarNames);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
	    mCalendar.setAdapter(adapter);
	    mCalendar.setPrompt(getText(R.string.choose_preferred_calendar));
	    mCalendar.setSelection(selectedPosition);
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Settings are saved only on the back key, before the default handling closes the screen.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		saveSettings();
    	}
    	return super.onKeyDown(keyCode, event);
    }

    protected void saveSettings() {
    	// -1 is stored when no calendar could be chosen.
    	long calendarId = -1;
    	if(mCalendar.isEnabled()) {
	    	int selectedPosition = mCalendar.getSelectedItemPosition();
	    	calendarId = mCalendarIds.get(selectedPosition);
    	}
    	mPrefs.setPreferredCalendar(calendarId);
    }
}
