/*
 * Holds the action strings that name the app's screens and broadcasts, each made by appending a
 * suffix to one shared prefix. All values are compile-time constants, so the concatenation happens
 * at build time and code that uses them carries the resulting text inlined.
 */
package com.dordador.goals.free;

public class AppActions {
	/**
	 * Changing this prefix changes every action below; since all are compile-time constants,
	 * classes that use them keep the old text until they are rebuilt.
	 */
	protected final static String PREFIX = "android.intent.action.ecl.";

	public final static String REPEAT_IN_ADVANCE = PREFIX + "REPEAT_IN_ADVANCE";
	public final static String GOALS_IN_3_MINUTES = PREFIX + "GOALS_IN_3_MINUTES";
	public final static String BY_CONTEXT = PREFIX + "BY_CONTEXT";
	public final static String UPDATE_ALL = PREFIX + "UPDATE_ALL";
	public final static String HTML_HELP = PREFIX + "HTML_HELP";
	public final static String ICON_LIST = PREFIX + "ICON_LIST";
	public final static String CONTEXT_LIST = PREFIX + "CONTEXT_LIST";
	public final static String CATEGORY_LIST = PREFIX + "CATEGORY_LIST";
	public final static String ACTION_LIST = PREFIX + "ACTION_LIST";
	public final static String DURATION_SUMMARY = PREFIX + "DURATION_SUMMARY";
	public final static String WITHOUT_CONTEXT = PREFIX + "WITHOUT_CONTEXT";
	public final static String REVIEW_PROJECTS = PREFIX + "REVIEW_PROJECTS";
	public final static String ABOUT = PREFIX + "ABOUT";
	public final static String ABOUT_WHATSNEXT = PREFIX + "ABOUT_WHATSNEXT";
	public final static String ABOUT_AUTHORS = PREFIX + "ABOUT_AUTHORS";
	public final static String WAITING_FOR = PREFIX + "WAITING_FOR";
	public final static String SOMEDAY_MAYBE = PREFIX + "SOMEDAY_MAYBE";
	public final static String PROJECT_LIST = PREFIX + "PROJECT_LIST";
	public final static String MAP = PREFIX + "MAP";
	public final static String SETTINGS = PREFIX + "SETTINGS";
	public final static String INBOX = PREFIX + "INBOX";
	public final static String BY_CONTACT = PREFIX + "BY_CONTACT";
	public final static String REVIEW_STALLED_PROJECTS = PREFIX + "REVIEW_STALLED_PROJECTS";
	public final static String TODO = PREFIX + "TODO";
	public final static String TEST = PREFIX + "TEST";
	public final static String NEXT_ACTIONS = PREFIX + "NEXT_ACTIONS";
	public final static String UPDATE_WIDGET = PREFIX + "TODOLISTWIDGET_UPDATE";
	public final static String ACTIONS_OF_PROJECT = PREFIX + "ACTIONS_OF_PROJECT";
	public final static String SOMEDAY_PROJECTS = PREFIX + "SOMEDAY_PROJECTS";
	public final static String IMAGE_HELP = PREFIX + "IMAGE_HELP";
	public final static String SELECT_DATABASE = PREFIX + "SELECT_DATABASE";
	/**
	 * The six refocus screen actions differ only in their trailing digit, 1 to 6.
	 */
	public final static String REFOCUS_SCREEN_1 = PREFIX + "REFOCUS_SCREEN_1";
	public final static String REFOCUS_SCREEN_2 = PREFIX + "REFOCUS_SCREEN_2";
	public final static String REFOCUS_SCREEN_3 = PREFIX + "REFOCUS_SCREEN_3";
	public final static String REFOCUS_SCREEN_4 = PREFIX + "REFOCUS_SCREEN_4";
	public final static String REFOCUS_SCREEN_5 = PREFIX + "REFOCUS_SCREEN_5";
	public final static String REFOCUS_SCREEN_6 = PREFIX + "REFOCUS_SCREEN_6";
	public final static String DURATION_SUMMARY_ISONLIST = PREFIX + "DURATION_SUMMARY_ISONLIST";
}
