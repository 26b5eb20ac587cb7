/*
 * Wraps one private SharedPreferences file, "ecl.goals", with typed getters and setters for list,
 * dashboard, calendar-event, filter, license-notice and calendar settings. Each getter supplies
 * its own default for a key never written, and each setter opens an editor, puts its values and
 * commits synchronously. Several keys are formed by appending numbers to a base name, so one
 * constant covers a family of entries per list, beam, button or notice. The preferred-calendar
 * getter also checks the stored id with CalendarHelper and swaps in a fallback.
 */
package com.dordador.goals.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dordador.goals.free.providers.extended.calendar.CalendarHelper;
import com.dordador.goals.free.types.ByContextFilter;

public class AppPreferences {
	/**
	 * Static, and filled only by the first constructor call; later instances reuse that object,
	 * while mContext is kept per instance for the calendar lookups.
	 */
	protected static SharedPreferences mPrefs = null;
	protected Context mContext;
	
	protected final static String FILTER_ACTIONS = "filterActions";
	protected final static String ACTION_LIST_ORDER = "actionListOrder";
	protected final static String DASHBOARD_STYLE_LITE = "dashboardStyleLite";
	protected final static String SHOW_EVENTS = "showEvents";
	protected final static String SHOW_ALL_PAST_EVENTS = "showAllPastEvents";
	protected final static String PAST_EVENTS_DAYS = "pastEventsDays";
	protected final static String SHOW_ALL_FUTURE_EVENTS = "showAllFutureEvents";
	protected final static String FUTURE_EVENTS_DAYS = "futureEventsDays";
	protected final static String SHOW_WELCOME_SCREENS = "showWelcomeScreens";
	protected final static String DEMO_EXPIRED = "demoExpired";
	protected final static String SHOW_VERSION_INFO = "showVersionInfo";
	protected final static String DASHBOARD_PANEL = "dashboardPanel";
	protected final static String DASHBOARD_BEAM = "dashboardBeam";
	protected final static String DASHBOARD_BUTTON = "dashboardButton";
	protected final static String ACTIONS_MULTILINE = "actionsMultiline";
	protected final static String ACTIONS_FONT_SIZE = "actionsFontSize";
	protected final static String TODO_FILTER_FOCUS = "tdfFocus";
	protected final static String TODO_FILTER_AND = "tdfAnd";
	protected final static String TODO_FILTER_NEXT_ACTIONS = "tdfNextActions";
	protected final static String LICENSE_INFORMED = "licenseInformed";
	protected final static String LINKS_CLICKABLE = "linksClickable";
	protected final static String PREFERRED_CALENDAR = "preferredCalendar";
	
	public AppPreferences(Context context) {
		if (mPrefs == null) {
			mPrefs = context.getSharedPreferences("ecl.goals", Context.MODE_PRIVATE);
		}
		mContext = context;
	}
	
	/**
	 * The key is the base name plus the request number, e.g. request 3 reads "filterActions3"; an
	 * unset key gives false.
	 */
	public boolean getFilterActions(int request) {
		return mPrefs.getBoolean(FILTER_ACTIONS + request, false);
	}
	
	/**
	 * An unset order reads as 1.
	 */
	public int getActionListOrder(int request) {
		return mPrefs.getInt(ACTION_LIST_ORDER + request, 1);
	}
	
	/**
	 * Writes the filter flag and the order in one commit so both change together; the two single
	 * setters below each touch only one key.
	 */
	public void setActionListViewOptions(int request, boolean filter, int orderBy) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(FILTER_ACTIONS + request, filter);
		editor.putInt(ACTION_LIST_ORDER + request, orderBy);
		editor.commit();
	}
	
	public void setActionListFiltering(int request, boolean status) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(FILTER_ACTIONS + request, status);
		editor.commit();
	}
	
	public void setActionListOrder(int request, int orderBy) {
		Editor editor = mPrefs.edit();
		editor.putInt(ACTION_LIST_ORDER + request, orderBy);
		editor.commit();
	}
	
	public boolean getDashboardStyleLite() {
		return mPrefs.getBoolean(DASHBOARD_STYLE_LITE, true);
	}

	public void setDashboardStyleLite(boolean value) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(DASHBOARD_STYLE_LITE, value);
		editor.commit();
	}

	public boolean getDistanceInMiles() {
		// True when never stored.
		return mPrefs.getBoolean(Consts.SETTINGS_DISTANCE_IN_MILES, true);
	}
	
	/**
	 * All five calendar-event values go into one commit; the getters below default to false and 0
	 * days when nothing was stored.
	 */
	public void SetShowCalendarEvents(boolean showEvents, boolean showAllPastEvents, int pastEventsInDays, boolean showAllFutureEvents, int futureEventsInDays) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(SHOW_EVENTS, showEvents);
		editor.putBoolean(SHOW_ALL_PAST_EVENTS, showAllPastEvents);
		editor.putInt(PAST_EVENTS_DAYS, pastEventsInDays);
		editor.putBoolean(SHOW_ALL_FUTURE_EVENTS, showAllFutureEvents);
		editor.putInt(FUTURE_EVENTS_DAYS, futureEventsInDays);
		editor.commit();
	}
	
	public boolean getShowEvents() {
		return mPrefs.getBoolean(SHOW_EVENTS, false);
	}
	
	public boolean getShowAllPastEvents() {
		return mPrefs.getBoolean(SHOW_ALL_PAST_EVENTS, false);
	}
	
	public int getPastEventsDays() {
		return mPrefs.getInt(PAST_EVENTS_DAYS, 0);
	}

	public boolean getShowAllFutureEvents() {
		return mPrefs.getBoolean(SHOW_ALL_FUTURE_EVENTS, false);
	}
	
	public int getFutureEventsDays() {
		return mPrefs.getInt(FUTURE_EVENTS_DAYS, 0);
	}
	
	public boolean getShowWelcomeScreens() {
		return mPrefs.getBoolean(SHOW_WELCOME_SCREENS, true);
	}

	public void setShowWelcomeScreens(boolean value) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(SHOW_WELCOME_SCREENS, value);
		editor.commit();
	}

	public boolean getDemoExpired() {
		return mPrefs.getBoolean(DEMO_EXPIRED, false);
	}

	public void setDemoExpired(boolean value) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(DEMO_EXPIRED, value);
		editor.commit();
	}
	
	public boolean getShowVersionInfo() {
		return mPrefs.getBoolean(SHOW_VERSION_INFO, false);
	}

	public void setShowVersionInfo(boolean value) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(SHOW_VERSION_INFO, value);
		editor.commit();
	}

	public boolean getDashboardPanel() {
		return mPrefs.getBoolean(DASHBOARD_PANEL, true);
	}
	
	public void setDashboardPanel(boolean value) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(DASHBOARD_PANEL, value);
		editor.commit();
	}

	/**
	 * One key per beam, e.g. "dashboardBeam2"; a beam is visible unless it was hidden explicitly.
	 */
	public boolean getDashboardBeamVisible(int beamNo) {
		return mPrefs.getBoolean(DASHBOARD_BEAM + beamNo, true);
	}
	
	public void setDashboardBeamVisible(int beamNo, boolean value) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(DASHBOARD_BEAM + beamNo, value);
		editor.commit();
	}	
	
	/**
	 * The key joins beam and button with an underscore, e.g. beam 2, button 3 gives
	 * "dashboardButton2_3", so the same button number in different beams stays separate.
	 */
	public boolean getDashboardButtonVisible(int beamNo, int buttonNo) {
		return mPrefs.getBoolean(DASHBOARD_BUTTON + beamNo + "_" + buttonNo, true);
	}

	public void setDashboardButtonVisible(int beamNo, int buttonNo, boolean value) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(DASHBOARD_BUTTON + beamNo + "_" + buttonNo, value);
		editor.commit();
	}
	
	public void setActionsMultiline(boolean value) {
		Editor editor = mPrefs.edit();
		editor.putBoolean(ACTIONS_MULTILINE, value);
		editor.commit();		
	}
	
	public boolean getActionsMultiline() {
		return mPrefs.getBoolean(ACTIONS_MULTILINE, false);
	}
	
	public void setActionsFontSize(int value) {
		Editor editor = mPrefs.edit();
		editor.putInt(ACTIONS_FONT_SIZE, value);
		editor.commit();		
	}
	
	/**
	 * Font size defaults to 18 when never set.
	 */
	public int getActionsFontSize() {
		return mPrefs.getInt(ACTIONS_FONT_SIZE, 18); 
	}
	
	/**
	 * Rebuilds the filter from three keys, with defaults focus -1, AND mode on and next-actions
	 * off; setByContextFilter writes the same three keys, so a stored filter round-trips field for
	 * field.
	 */
	public ByContextFilter getByContextFilter() {
		ByContextFilter result = new ByContextFilter();
		result.mFocus = mPrefs.getInt(TODO_FILTER_FOCUS, -1);
		result.mAnd = mPrefs.getBoolean(TODO_FILTER_AND, true);
		result.mNextActions = mPrefs.getBoolean(TODO_FILTER_NEXT_ACTIONS, false);
		return result;
	}
	
	/**
	 * Reads all three fields of value, so value must not be null.
	 */
	public void setByContextFilter(ByContextFilter value) {
		Editor editor = mPrefs.edit();
		editor.putInt(TODO_FILTER_FOCUS, value.mFocus);
		editor.putBoolean(TODO_FILTER_AND, value.mAnd);
		editor.putBoolean(TODO_FILTER_NEXT_ACTIONS, value.mNextActions);
		editor.commit();
	}
	
	public static final int BUTTON_ACTIONS = 1;
	public static final int BUTTON_PROJECTS = 1;
	public static final int BUTTON_CONTEXTS = 2;
	public static final int BUTTON_TODO = 1;
	public static final int BUTTON_REFOCUS = 2;
	public static final int BUTTON_BY_CONTEXT = 2;
	public static final int BUTTON_NEXT_ACTIONS = 3;
	public static final int BUTTON_WAITING_FOR = 3;
	public static final int BUTTON_SOMEDAY_MAYBE = 2;
	public static final int BUTTON_PROJECTS_2 = 1;
	public static final int BUTTON_INBOX = 4;
	public static final int BEAM_ACT = 1;
	public static final int BEAM_PREPARE = 2;
	public static final int BEAM_PLAN = 3;
	public static final int BEAM_REVIEW = 4;
	
	/**
	 * The key is the base name plus the notice number, e.g. "licenseInformed0"; unset reads false.
	 */
	public void setLicenseInformed(int no, boolean state) {
		Editor editor = mPrefs.edit();	
		editor.putBoolean(LICENSE_INFORMED + no, state);
		editor.commit();					
	}
	
	public boolean getLicenseInformed(int no) {
		return mPrefs.getBoolean(LICENSE_INFORMED + no, false);
	}
	
	public void setPreferredCalendar(long calId) {
		Editor editor = mPrefs.edit();	
		editor.putLong(PREFERRED_CALENDAR, calId);
		editor.commit();					
	}
	
	/**
	 * -1 marks no stored choice; even after the check, the returned id may come from
	 * firstAvailableCalendar, whatever it yields when no calendar exists.
	 */
	public long getPreferredCalendar() {
		long result = mPrefs.getLong(PREFERRED_CALENDAR, -1);
		// Fall back to the first available calendar when none is stored or it is gone
		if ((result == -1) || !CalendarHelper.isCalendarAvailable(mContext, result)) {
			result = CalendarHelper.firstAvailableCalendar(mContext);
		}
		return result;
	}
}
