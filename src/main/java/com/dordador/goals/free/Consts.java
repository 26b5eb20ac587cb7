/*
 * Shared constants for a task and project tracker built on an Android content provider. Every
 * content URI is formed by joining one path string to BASE_PATH, so the path set and the URI set
 * below run in parallel. Status, focus, duration, repeat and contact codes are small integers,
 * each group with its own numbering. The nested classes name the tables, their short SQL aliases
 * and the result-column aliases of joined queries. No state changes here; the only work is parsing
 * each URI once when the class is first loaded, and intent senders and receivers, queries and
 * stored settings agree only by reading the same constant.
 */
package com.dordador.goals.free;

import android.net.Uri;

/**
 * Acts as a namespace: every member is static, so access goes through the class name, e.g.
 * Consts.ACTIONS_URI. The nested classes further down group names by table or by query.
 */
public class Consts {
    /**
     * Both flags are compile-time constants, so any class that reads them takes the value when
     * that class is built and must be rebuilt after a change. With DEBUG false, blocks guarded by
     * if (DEBUG) never run.
     */
    public static final boolean DEBUG = false;
    /**
     * Also constant false, so code that branches on FULL_VERSION always takes the false branch in
     * this package.
     */
    public static final boolean FULL_VERSION = false;

    // kilometres in one mile
    public static final float MILE = 1.6093472F;

    /**
     * Kept equal to the package declared at the top of this file.
     */
    public static final String APP_PACKAGE_NAME = "com.dordador.goals.free";

    /**
     * Only a key string: whatever store reads or writes under it must use this exact text, as must
     * DATABASE_ID and PROJECTS_ACTIVATION_DATE below.
     */
    public static final String DATABASE_SELECTED = "databaseSelected";

    public static final String TAG = "goals";

    /**
     * The authority part of every content URI here; the platform delivers a URI to the provider
     * registered under this exact authority, which is a separate string from APP_PACKAGE_NAME.
     */
    public static final String AUTHORITY = "ecl.goals";

    public static final String BASE_PATH = "content://" + AUTHORITY + "/";

    public static final String ACTIONS_PATH = "actions";
    public static final String REFRESH_SIMPLE_ACTION_LIST_PATH = "refresh_actions";
    public static final String PROJECTS_PATH = "projects";
    public static final String PROJECTS_WITH_INBOX_PATH = "projects_wi";
    public static final String PROJECT_PATH = "project";
    public static final String PROJECT_CATS_PATH = "project_cats";
    public static final String PROJECT_CATS_WITH_INBOX_PATH = "project_cats_wi";
    public static final String PROJECT_CAT_PATH = "project_cat";
    public static final String DATABASE_ID_CHANGED_PATH = "change_database_id";
    public static final String DATABASE_ID_PATH = "database_id";
    public static final String TIDY_UP_DATABASE_PATH = "tidy_up_database";
    public static final String ACTION_STATUSES_PATH = "action_statuses";
    public static final String PROJECT_STATUSES_PATH = "project_statuses";
    public static final String PROJECT_STATUSES_AI_PATH = "project_statuses_ai";
    public static final String DURATIONS_PATH = "durations";
    public static final String FOCUSES_PATH = "focuses";
    public static final String ACTION_STATUS_PATH = "action_status";
    public static final String PROJECT_STATUS_PATH = "project_status";
    public static final String ACTION_DURATION_PATH = "action_duration";
    public static final String CONTEXTS_PATH = "contexts";
    public static final String CONTEXTS_BY_DISTANCE_PATH = "contexts_by_distance";
    public static final String CONTEXT_PATH = "context";
    public static final String PROJ_CAT_STATUSES_PATH = "proj_cat_statuses";
    public static final String PROJ_CAT_STATUS_PATH = "proj_cat_status";
    public static final String ICONS_PATH = "icons";
    public static final String DURATION_SUMMARY_PATH = "duration_summary";
    public static final String DURATION_SUMMARY_ISONLIST_PATH = "duration_summary_isonlist";
    public static final String PROJECTS_OF_CATEGORY_PATH = "projects_of_category";
    public static final String COUNT_ACTIONS_OF_PROJECT_PATH = "count_actions_of_project";
    public static final String ACTIONS_OF_CONTEXT_PATH = "actions_of_context";
    public static final String ACTION_CONTEXTS_PATH = "action_contexts";
    public static final String CONTEXTS_NATA_PATH = "contexts_nata";
    public static final String CONTEXT_OF_TASK_PATH = "context_of_task";
    public static final String CONTEXTS_COUNT_PATH = "contexts_count";
    public static final String ACTIVATE_PROJECTS_PATH = "activate_projects";
    public static final String PREPARE_CANDIDATE_LIST_PATH = "prepare_candidate_list";
    public static final String REFRESH_BY_CONTEXT_LIST_PATH = "refresh_by_context_list";
    public static final String REFRESH_TODO_LIST_PATH = "refresh_todo_list";
    public static final String REFRESH_INBOX_LIST_PATH = "refresh_inbox_list";
    public static final String REFRESH_WAITING_FOR_LIST_PATH = "refresh_waiting_for_list";
    public static final String REFRESH_SOMEDAY_MAYBE_LIST_PATH = "refresh_someday_maybe_list";
    public static final String REFRESH_SOMEDAY_PROJECTS_PATH = "refresh_someday_projects";
    public static final String REFRESH_STALLED_PROJECTS_PATH = "refresh_stalled_projects";
    public static final String REFRESH_NEXT_ACTIONS_PATH = "refresh_next_actions";
    public static final String REFRESH_ACTIONS_OF_PROJECT_PATH = "refresh_actions_of_project";
    public static final String REFRESH_REFOCUS_PROJECTS_PATH = "refresh_refocus_projects";
    public static final String REFRESH_BY_CONTACT_PATH = "refresh_by_contact";
    public static final String REFRESH_WITHOUT_CONTEXT_PATH = "refresh_without_context";
    public static final String CLEAN_UP_INBOX_PATH = "clean_up_inbox";
    public static final String ACTIONS_OF_PROJECT_PATH = "actions_of_project";
    public static final String SET_NEXT_ACTION_PATH = "set_next_action";
    public static final String RESET_NEXT_ACTION_PATH = "reset_next_action";
    public static final String REFOCUS_LIST_PATH = "refocus_list";
    public static final String RESET_FOCUS_TO_PATH = "reset_focus_to";
    public static final String ACTIONS_GETID_PATH = "actions/getId";
    public static final String ACTION_PATH = "action";
    public static final String TODO_PATH = "todo";
    public static final String INBOX_PATH = "inbox";
    public static final String WAITING_FOR_PATH = "waiting_for";
    public static final String SOMEDAY_MAYBE_PATH = "someday_maybe";
    public static final String SOMEDAY_PROJECTS_PATH = "someday_projects";
    public static final String STALLED_PROJECTS_PATH = "stalled_projects";
    public static final String NEXT_ACTIONS_PATH = "next_actions";
    public static final String BY_CONTEXT_PATH = "by_context";
    public static final String CHANGE_DATE_PATH = "change_date";
    public static final String REFOCUS_PROJECTS_PATH = "refocus_projects";
    public static final String CONTACTS_PATH = "contacts";
    public static final String ACTION_CONTACTS_PATH = "action_contacts";
    public static final String UPDATE_MESSAGE_SENT_PATH = "message_sent";
    public static final String UPDATE_CONTEXTS_DISTANCE_PATH = "update_contexts_distance";
    public static final String NOTIFICATION_PATH = "notification";
    public static final String COUNT_CONTEXTS_WITH_LOCATION_PATH = "contexts_with_location";
    public static final String FAKE_EVENTS_PATH = "fake_events";
    public static final String SEARCH_ACTIONS_PATH = "search_actions";
    public static final String SEARCH_PROJECTS_PATH = "search_projects";
    public static final String REPEAT_ACTIONS_PATH = "repeat_actions";
    public static final String BY_CONTACT_PATH = "by_contact";
    public static final String ASSIGNED_CONTACTS_PATH = "assigned_contacts";
    public static final String GET_DB_CREATION_DATE_PATH = "get_db_creation_date";
    public static final String GET_DATE_CODE_PATH = "get_date_code";
    public static final String WITHOUT_CONTEXT_PATH = "without_context";
    public static final String MOVE_ACTION_PATH = "move";
    public static final String UPDATE_PROJECT_OPTIONS_PATH = "update_project_options";
    public static final String PROJECT_OPTIONS_PATH = "project_options";
    public static final String UPDATE_AUTO_NEXT_ACTION_PATH = "update_auto_next";
    public static final String GET_LICENSED_PATH = "get_licensed";
    public static final String SET_LICENSED_PATH = "set_licensed";
    public static final String BY_SCHEDULE_DATE_PATH = "by_schedule_date";
    public static final String SET_SCHEDULE_DATE_PATH = "set_schedule_date";
    public static final String DELETE_DONE_PATH = "delete_done";
    public static final String DELETE_CANCELLED_PATH = "delete_cancelled";

    public static final Uri ACTIONS_URI = Uri.parse(BASE_PATH + ACTIONS_PATH);
    public static final Uri REFRESH_SIMPLE_ACTION_LIST_URI = Uri.parse(BASE_PATH + REFRESH_SIMPLE_ACTION_LIST_PATH);
    public static final Uri ACTION_URI = Uri.parse(BASE_PATH + ACTION_PATH);
    public static final Uri ACTIONS_GETID_URI = Uri.parse(BASE_PATH + ACTIONS_GETID_PATH);
    public static final Uri PROJECTS_URI = Uri.parse(BASE_PATH + PROJECTS_PATH);
    public static final Uri PROJECT_URI = Uri.parse(BASE_PATH + PROJECT_PATH);
    public static final Uri PROJECTS_WITH_INBOX_URI = Uri.parse(BASE_PATH + PROJECTS_WITH_INBOX_PATH);
    public static final Uri PROJECT_CATS_URI = Uri.parse(BASE_PATH + PROJECT_CATS_PATH);
    public static final Uri PROJECT_CAT_URI = Uri.parse(BASE_PATH + PROJECT_CAT_PATH);
    public static final Uri PROJECT_CATS_WITH_INBOX_URI = Uri.parse(BASE_PATH + PROJECT_CATS_WITH_INBOX_PATH);
    public static final Uri DATABASE_ID_CHANGED_URI = Uri.parse(BASE_PATH + DATABASE_ID_CHANGED_PATH);
    public static final Uri DATABASE_ID_URI = Uri.parse(BASE_PATH + DATABASE_ID_PATH);
    public static final Uri TIDY_UP_DATABASE_URI = Uri.parse(BASE_PATH + TIDY_UP_DATABASE_PATH);
    public static final Uri ACTION_STATUSES_URI = Uri.parse(BASE_PATH + ACTION_STATUSES_PATH);
    public static final Uri PROJECT_STATUSES_URI = Uri.parse(BASE_PATH + PROJECT_STATUSES_PATH);
    public static final Uri PROJECT_STATUSES_AI_URI = Uri.parse(BASE_PATH + PROJECT_STATUSES_AI_PATH);
    public static final Uri DURATIONS_URI = Uri.parse(BASE_PATH + DURATIONS_PATH);
    public static final Uri FOCUSES_URI = Uri.parse(BASE_PATH + FOCUSES_PATH);
    public static final Uri ACTION_STATUS_URI = Uri.parse(BASE_PATH + ACTION_STATUS_PATH);
    public static final Uri PROJECT_STATUS_URI = Uri.parse(BASE_PATH + PROJECT_STATUS_PATH);
    public static final Uri ACTION_DURATION_URI = Uri.parse(BASE_PATH + ACTION_DURATION_PATH);
    public static final Uri CONTEXTS_URI = Uri.parse(BASE_PATH + CONTEXTS_PATH);
    public static final Uri CONTEXTS_BY_DISTANCE_URI = Uri.parse(BASE_PATH + CONTEXTS_BY_DISTANCE_PATH);
    public static final Uri CONTEXT_URI = Uri.parse(BASE_PATH + CONTEXT_PATH);
    public static final Uri PROJ_CAT_STATUSES_URI = Uri.parse(BASE_PATH + PROJ_CAT_STATUSES_PATH);
    public static final Uri PROJ_CAT_STATUS_URI = Uri.parse(BASE_PATH + PROJ_CAT_STATUS_PATH);
    public static final Uri ICONS_URI = Uri.parse(BASE_PATH + ICONS_PATH);
    public static final Uri DURATION_SUMMARY_URI = Uri.parse(BASE_PATH + DURATION_SUMMARY_PATH);
    public static final Uri DURATION_SUMMARY_ISONLIST_URI = Uri.parse(BASE_PATH + DURATION_SUMMARY_ISONLIST_PATH);
    public static final Uri PROJECTS_OF_CATEGORY_URI = Uri.parse(BASE_PATH + PROJECTS_OF_CATEGORY_PATH);
    public static final Uri COUNT_ACTIONS_OF_PROJECT_URI = Uri.parse(BASE_PATH + COUNT_ACTIONS_OF_PROJECT_PATH);
    public static final Uri ACTIONS_OF_CONTEXT_URI = Uri.parse(BASE_PATH + ACTIONS_OF_CONTEXT_PATH);
    public static final Uri ACTION_CONTEXTS_URI = Uri.parse(BASE_PATH + ACTION_CONTEXTS_PATH);
    public static final Uri CONTEXTS_NATA_URI = Uri.parse(BASE_PATH + CONTEXTS_NATA_PATH);
    public static final Uri CONTEXTS_OF_TASK_URI = Uri.parse(BASE_PATH + CONTEXT_OF_TASK_PATH);
    public static final Uri CONTEXTS_COUNT_URI = Uri.parse(BASE_PATH + CONTEXTS_COUNT_PATH);
    public static final Uri ACTIVATE_PROJECTS_URI = Uri.parse(BASE_PATH + ACTIVATE_PROJECTS_PATH);
    public static final Uri PREPARE_CANDIDATE_LIST_URI = Uri.parse(BASE_PATH + PREPARE_CANDIDATE_LIST_PATH);
    public static final Uri BY_CONTEXT_URI = Uri.parse(BASE_PATH + BY_CONTEXT_PATH);
    public static final Uri REFRESH_BY_CONTEXT_LIST_URI = Uri.parse(BASE_PATH + REFRESH_BY_CONTEXT_LIST_PATH);
    public static final Uri TODO_URI = Uri.parse(BASE_PATH + TODO_PATH);
    public static final Uri REFRESH_TODO_LIST_URI = Uri.parse(BASE_PATH + REFRESH_TODO_LIST_PATH);
    public static final Uri INBOX_URI = Uri.parse(BASE_PATH + INBOX_PATH);
    public static final Uri REFRESH_INBOX_LIST_URI = Uri.parse(BASE_PATH + REFRESH_INBOX_LIST_PATH);
    public static final Uri WAITING_FOR_URI = Uri.parse(BASE_PATH + WAITING_FOR_PATH);
    public static final Uri REFRESH_WAITING_FOR_LIST_URI = Uri.parse(BASE_PATH + REFRESH_WAITING_FOR_LIST_PATH);
    public static final Uri SOMEDAY_MAYBE_URI = Uri.parse(BASE_PATH + SOMEDAY_MAYBE_PATH);
    public static final Uri REFRESH_SOMEDAY_MAYBE_LIST_URI = Uri.parse(BASE_PATH + REFRESH_SOMEDAY_MAYBE_LIST_PATH);
    public static final Uri SOMEDAY_PROJECTS_URI = Uri.parse(BASE_PATH + SOMEDAY_PROJECTS_PATH);
    public static final Uri REFRESH_SOMEDAY_PROJECTS_URI = Uri.parse(BASE_PATH + REFRESH_SOMEDAY_PROJECTS_PATH);
    public static final Uri STALLED_PROJECTS_URI = Uri.parse(BASE_PATH + STALLED_PROJECTS_PATH);
    public static final Uri REFRESH_STALLED_PROJECTS_URI = Uri.parse(BASE_PATH + REFRESH_STALLED_PROJECTS_PATH);
    public static final Uri RESET_FOCUS_TO_URI = Uri.parse(BASE_PATH + RESET_FOCUS_TO_PATH);
    public static final Uri REFOCUS_LIST_URI = Uri.parse(BASE_PATH + REFOCUS_LIST_PATH);
    public static final Uri NEXT_ACTIONS_URI = Uri.parse(BASE_PATH + NEXT_ACTIONS_PATH);
    public static final Uri REFRESH_NEXT_ACTIONS_URI = Uri.parse(BASE_PATH + REFRESH_NEXT_ACTIONS_PATH);
    public static final Uri CLEAN_UP_INBOX_URI = Uri.parse(BASE_PATH + CLEAN_UP_INBOX_PATH);
    public static final Uri ACTIONS_OF_PROJECT_URI = Uri.parse(BASE_PATH + ACTIONS_OF_PROJECT_PATH);
    public static final Uri REFRESH_ACTIONS_OF_PROJECT_URI = Uri.parse(BASE_PATH + REFRESH_ACTIONS_OF_PROJECT_PATH);
    public static final Uri RESET_NEXT_ACTION_URI = Uri.parse(BASE_PATH + RESET_NEXT_ACTION_PATH);
    public static final Uri SET_NEXT_ACTION_URI = Uri.parse(BASE_PATH + SET_NEXT_ACTION_PATH);
    public static final Uri REFOCUS_PROJECTS_URI = Uri.parse(BASE_PATH + REFOCUS_PROJECTS_PATH);
    public static final Uri REFRESH_REFOCUS_PROJECTS_URI = Uri.parse(BASE_PATH + REFRESH_REFOCUS_PROJECTS_PATH);
    public static final Uri CONTACTS_URI = Uri.parse(BASE_PATH + CONTACTS_PATH);
    public static final Uri ACTION_CONTACTS_URI = Uri.parse(BASE_PATH + ACTION_CONTACTS_PATH);
    public static final Uri UPDATE_MESSAGE_SENT_URI = Uri.parse(BASE_PATH + UPDATE_MESSAGE_SENT_PATH);
    public static final Uri UPDATE_CONTEXTS_DISTANCE_URI = Uri.parse(BASE_PATH + UPDATE_CONTEXTS_DISTANCE_PATH);
    public static final Uri NOTIFICATION_URI = Uri.parse(BASE_PATH + NOTIFICATION_PATH);
    public static final Uri COUNT_CONTEXTS_WITH_LOCATION_URI = Uri.parse(BASE_PATH + COUNT_CONTEXTS_WITH_LOCATION_PATH);
    public static final Uri FAKE_EVENTS_URI = Uri.parse(BASE_PATH + FAKE_EVENTS_PATH);
    public static final Uri SEARCH_ACTIONS_URI = Uri.parse(BASE_PATH + SEARCH_ACTIONS_PATH);
    public static final Uri SEARCH_PROJECTS_URI = Uri.parse(BASE_PATH + SEARCH_PROJECTS_PATH);
    public static final Uri REPEAT_ACTIONS_URI = Uri.parse(BASE_PATH + REPEAT_ACTIONS_PATH);
    public static final Uri ASSIGNED_CONTACTS_URI = Uri.parse(BASE_PATH + ASSIGNED_CONTACTS_PATH);
    public static final Uri BY_CONTACT_URI = Uri.parse(BASE_PATH + BY_CONTACT_PATH);
    public static final Uri REFRESH_BY_CONTACT_URI = Uri.parse(BASE_PATH + REFRESH_BY_CONTACT_PATH);
    public static final Uri GET_DB_CREATION_DATE_URI = Uri.parse(BASE_PATH + GET_DB_CREATION_DATE_PATH);
    public static final Uri GET_DATE_CODE_URI = Uri.parse(BASE_PATH + GET_DATE_CODE_PATH);
    public static final Uri WITHOUT_CONTEXT_URI = Uri.parse(BASE_PATH + WITHOUT_CONTEXT_PATH);
    public static final Uri REFRESH_WITHOUT_CONTEXT_URI = Uri.parse(BASE_PATH + REFRESH_WITHOUT_CONTEXT_PATH);
    public static final Uri MOVE_ACTION_URI = Uri.parse(BASE_PATH + MOVE_ACTION_PATH);
    public static final Uri UPDATE_PROJECT_OPTIONS_URI = Uri.parse(BASE_PATH + UPDATE_PROJECT_OPTIONS_PATH);
    public static final Uri PROJECT_OPTIONS_URI = Uri.parse(BASE_PATH + PROJECT_OPTIONS_PATH);
    public static final Uri UPDATE_AUTO_NEXT_ACTION_URI = Uri.parse(BASE_PATH + UPDATE_AUTO_NEXT_ACTION_PATH);
    public static final Uri CHANGE_DATE_URI = Uri.parse(BASE_PATH + CHANGE_DATE_PATH);
    public static final Uri GET_LICENSED_URI = Uri.parse(BASE_PATH + GET_LICENSED_PATH);
    public static final Uri SET_LICENSED_URI = Uri.parse(BASE_PATH + SET_LICENSED_PATH);
    public static final Uri BY_SCHEDULE_DATE_URI = Uri.parse(BASE_PATH + BY_SCHEDULE_DATE_PATH);
    public static final Uri SET_SCHEDULE_DATE_URI = Uri.parse(BASE_PATH + SET_SCHEDULE_DATE_PATH);
    public static final Uri DELETE_DONE_URI = Uri.parse(BASE_PATH + DELETE_DONE_PATH);
    public static final Uri DELETE_CANCELLED_URI = Uri.parse(BASE_PATH + DELETE_CANCELLED_PATH);

    /**
     * Android cursor adapters require a row id column named _id, and every table class below
     * repeats this same text in its own ID_FLD.
     */
    public static final String ID_FLD = "_id";
    /**
     * Yields _id=? with one placeholder, so it must be passed with a selection-argument array of
     * exactly one element, the id as a string; e.g. {"42"} selects the row whose _id is 42.
     */
    public static final String ID_WHERE_CLAUSE = ID_FLD + "=?";

    /**
     * Repeat unit codes run from 1 to 4 with no 0, so an unset 0 matches none of them; compare
     * against these names, not bare numbers.
     */
    public static final int REPEAT_DAYS = 1;
    public static final int REPEAT_WEEKS = 2;
    public static final int REPEAT_MONTHS = 3;
    public static final int REPEAT_YEARS = 4;

    /**
     * Zero here, so any database number equal to 0 counts as this one wherever code compares
     * against GUIDED_TOUR_DB.
     */
    public static final int GUIDED_TOUR_DB = 0;

    /**
     * Further key strings; the stored entry is found only under this exact text.
     */
    public static final String PROJECTS_ACTIVATION_DATE = "projectsActivationDate";
    public static final String DATABASE_ID = "databaseId";

    /**
     * Settings keys; the stored key is the string value, e.g. distance_in_miles, not the constant
     * name.
     */
    public static final String SETTINGS_DISTANCE_IN_MILES = "distance_in_miles";
    public static final String SETTINGS_PROJECT_FORM_TAB = "projectFormTab";

    /**
     * Holds gps, the same text as the platform's GPS location provider name, so it can be passed
     * wherever a provider name is expected.
     */
    public static final String GPS_PROVIDER = "gps";

    /**
     * Android cursor MIME types use vnd.android.cursor.item for a single row and
     * vnd.android.cursor.dir for a set of rows. Both strings end in a slash after the vendor part,
     * not with a full subtype.
     */
    public static final String PROJECT_ITEM = "vnd.android.cursor.item/vnd.ecl.goals/";
    public static final String PROJECT_DIR = "vnd.android.cursor.dir/vnd.ecl.goals/";

    /**
     * Intent extra keys: the sending and receiving sides find a value only when both use the same
     * key, so these names stand for both ends. EXTRA_LAT and EXTRA_LONG have the same text as
     * ContextTbl.LAT_FLD and LONG_FLD but are separate constants.
     */
    public static final String EXTRA_DELEGATED = "delegated";
    public static final String EXTRA_ACTION_ID = "actionId";
    public static final String EXTRA_CONTEXT_ID = "contextId";
    public static final String EXTRA_CONTEXT_NAME = "contextName";
    public static final String EXTRA_CONTEXT_ICON_ID = "contextIconId";
    public static final String EXTRA_ACTION_NAME = "actionName";
    public static final String EXTRA_SHOW_TODO_LIST = "showTodoList";
    public static final String EXTRA_SELECT_CONTEXT_MODE = "select_context";
    public static final String EXTRA_POPUP_WINDOW = "popupWindow";
    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LONG = "long";
    /**
     * The key text is shortened to doNotShowZoomAnd and differs from the constant name; only the
     * text matters at runtime.
     */
    public static final String EXTRA_DO_NOT_SHOW_ZOOM_AND_PRESS_MESSAGE = "doNotShowZoomAnd";

    /**
     * Key whose value picks the screen to start on; a receiver that reads it must use this same
     * text.
     */
    public static final String EXTRA_STARTING_SCREEN = "starting_screen";

    /**
     * Fixed row ids: the inbox category is 1 and the inbox project is 2, so lookups by these
     * constants depend on rows with exactly these ids.
     */
    public static final int INBOX_CATEGORY_ID = 1;
    public static final int INBOX_PROJECT_ID = 2;

    /**
     * Declared out of numeric order: active is 1, inactive 2, inactive-until 3, finished 4 and
     * dropped 5, with -1 for invalid, outside the 1 to 5 range.
     */
    public static final int PROJECT_STATUS_INVALID = -1;
    public static final int PROJECT_STATUS_INACTIVE = 2;
    public static final int PROJECT_STATUS_ACTIVE = 1;
    public static final int PROJECT_STATUS_INACTIVE_UNTIL = 3;
    public static final int PROJECT_STATUS_FINISHED = 4;
    public static final int PROJECT_STATUS_DROPPED = 5;

    /**
     * Categories use only 1 and 2, the same numbers as PROJECT_STATUS_ACTIVE and
     * PROJECT_STATUS_INACTIVE.
     */
    public static final int PROJECT_CAT_STATUS_ACTIVE = 1;
    public static final int PROJECT_CAT_STATUS_INACTIVE = 2;

    /**
     * STOPPED and DEFAULT are both 1, so a stored 1 cannot tell them apart, and a switch cannot
     * list both as cases. Done is 2, started 3, delegated 4 and cancelled 5.
     */
    public static final int ACTION_STATUS_STOPPED = 1;
    public static final int ACTION_STATUS_DEFAULT = 1;
    public static final int ACTION_STATUS_DONE = 2;
    public static final int ACTION_STATUS_STARTED = 3;
    public static final int ACTION_STATUS_DELEGATED = 4;
    public static final int ACTION_STATUS_CANCELLED = 5;

    /**
     * Focus ids: next is 1, soon 2, immediate 3 and later 4, and the default is next. The id order
     * is not the rank order given by the sort values below.
     */
    public static final int FOCUS_NEXT = 1;
    public static final int FOCUS_DEFAULT = FOCUS_NEXT;
    public static final int FOCUS_SOON = 2;
    public static final int FOCUS_IMMEDIATE = 3;
    public static final int FOCUS_LATER = 4;

    /**
     * Sort ranks for the same four focuses, ascending from later to immediate: later 1, next 2,
     * soon 3, immediate 4. FOCUS_LATER has id 4 but rank 1, so sorting by id instead of rank would
     * put later last instead of first.
     */
    public static final int FOCUS_LATER_SORTORDER1 = 1;
    public static final int FOCUS_NEXT_SORTORDER1 = 2;
    public static final int FOCUS_SOON_SORTORDER1 = 3;
    public static final int FOCUS_IMMEDIATE_SORTORDER1 = 4;

    /**
     * Codes 1 to 9 in sequence; the values are positions, not amounts of time. DURATION_H1 is 3
     * and DURATION_DAY is 9, while DurationTbl keeps a separate valueInMinutes column.
     */
    public static final int DURATION_15MIN = 1;
    public static final int DURATION_DEFAULT = DURATION_15MIN;
    public static final int DURATION_HH = 2;
    public static final int DURATION_H1 = 3;
    public static final int DURATION_H2 = 4;
    public static final int DURATION_H3 = 5;
    public static final int DURATION_H4 = 6;
    public static final int DURATION_H5 = 7;
    public static final int DURATION_H6 = 8;
    public static final int DURATION_DAY = 9;

    /**
     * Default icon ids for contexts and categories are 1 and 2.
     */
    public static final int DEFAULT_CONTEXT_ICON = 1;

    public static final int DEFAULT_CATEGORY_ICON = 2;

    /**
     * Three contact states, 0 to 2, where 0 is the not-contacted state.
     */
    public static final int MS_NOT_CONTACTED = 0;
    public static final int MS_CONTACTED = 1;
    public static final int MS_NEEDS_CONTACT = 2;

    /**
     * Keys for passing a layout id and an image id between screens.
     */
    public static final String EXTRA_VISUAL_HELP_LAYOUT_ID = "layoutId";
    public static final String EXTRA_VISUAL_HELP_IMAGE_ID = "imageId";

    /**
     * Two pairs of keys: ID_1 goes with POS_1 and ID_2 with POS_2, so a caller passing two items
     * keeps each id beside its own position.
     */
    public final static String ID_1 = "id1";
    public final static String POS_1 = "pos1";
    public final static String ID_2 = "id2";
    public final static String POS_2 = "pos2";

    /**
     * The nested classes are inner, not static, classes that hold only constants, which Java
     * allows. Their members are reached as Consts.TaskTbl.TABLE_NAME, and no instance is ever
     * needed. TaskTbl names the Task table, its join alias t and its columns.
     */
    public class TaskTbl {
        public static final String TABLE_NAME = "Task";
        /**
         * Short aliases qualify columns in joined SQL, e.g. t._id against a._id. Every table here
         * names its key _id, so an unqualified id in a join would be ambiguous.
         */
        public static final String ALIAS = "t";
        public static final String ID_FLD = "_id";

        public static final String PROJECT_ID_FLD = "projectId";
        public static final String START_DATE_FLD = "startDate";
        public static final String DEADLINE_DATE_FLD = "deadlineDate";
        public static final String ROUGH_DURATION_FLD = "roughDuration";
        public static final String MODIFY_DATE_FLD = "modifyDate";
        public static final String STATUS_FLD = "status";

        /**
         * The repeat columns lack the _FLD suffix of their neighbours, but they are column names
         * all the same.
         */
        public static final String REPEAT_KIND = "repeatKind";
        public static final String REPEAT_EVERY_TIME_UNIT = "repeatEveryTimeUnit";
        public static final String REPEAT_EVERY_WEEKDAY = "repeatEveryWeekday";
        public static final String REPEAT_EVERY_MONTHDAY = "repeatEveryMonthday";
        public static final String REPEAT_HOW_MANY_TIME_UNITS = "repeatHowManyTimeUnits";
        public static final String REPEAT_UNTIL_DATE = "repeatUntilDate";
        public static final String DURATION_HOURS_FLD = "durationHours";
        public static final String FOCUS_FLD = "focusId";
        public static final String CONTEXT_OF_TASK_ID_FLD = "ctxOfTaskId";
        public static final String REPEAT_ASK_FOR_NEW_FROM = "repeatAskForNewFrom";
        public static final String COMPLETED_DATE_FLD = "completedDate";
        public static final String COPY_DATE_FLD = "copyDate";
        /**
         * isInList also appears in EntryTbl, and completedDate in EventQry, so a query that joins
         * these must qualify such columns with an alias.
         */
        public static final String IS_IN_LIST_FLD = "isInList";
    }

    /**
     * Names the Action table, alias a, with the columns it adds.
     */
    public class ActionTbl {
        public static final String TABLE_NAME = "Action";
        public static final String ALIAS = "a";
        public static final String ID_FLD = "_id";

        public static final String INBOX_FLD = "inbox";
        public static final String IS_NEXT_ACTNS_FLD = "isNextActions";
        public static final String SCHEDULED_DATE_FLD = "scheduledDate";
        /**
         * Two columns hold event ids for the start and deadline dates, kept apart from the dates
         * themselves, which sit in TaskTbl.
         */
        public static final String START_DATE_EVENT_ID_FLD = "startDateEventId";
        public static final String DEADLINE_DATE_EVENT_ID_FLD = "deadlineDateEventId";
        public static final String NOTIFY_FLD = "notify";
        /**
         * Notification date and time are stored under the short names notDate and notTime.
         */
        public static final String NOTIFICATION_DATE_FLD = "notDate";
        public static final String NOTIFICATION_TIME_FLD = "notTime";
    }

    /**
     * Holds result-column names, not a table: it has no TABLE_NAME or ALIAS, and its completedDate
     * has the same text as TaskTbl.COMPLETED_DATE_FLD.
     */
    public class EventQry {
        public static final String ON_SCHEDULE_DATE_FLD = "onScheduleDate";
        public static final String ON_SCHEDULE_TIME_FLD = "onScheduleTime";
        public static final String COMPLETED_DATE_FLD = "completedDate";
        public static final String COMPLETED_TIME_FLD = "completedTime";
    }

    /**
     * Three aliases, e, e2 and e3, let one query join the Entry table up to three times, each copy
     * under its own alias.
     */
    public class EntryTbl {
        public static final String ALIAS = "e";
        public static final String ALIAS2 = "e2";
        public static final String ALIAS3 = "e3";
        public static final String TABLE_NAME = "Entry";
        public static final String ID_FLD = "_id";

        public static final String SHORTCUT_FLD = "shortcut";
        public static final String NAME_FLD = "name";
        public static final String NOTE_FLD = "note";
        public static final String KIND_FLD = "kind";
        public static final String POSITION_FLD = "position";
        public static final String IS_IN_LIST_FLD = "isInList";
        public static final String CHANGED_TIME_FLD = "changedTime";
        public static final String ADDED_TIME_FLD = "addedTime";
        public static final String DELETED_TIME_FLD = "deletedTime";
        public static final String CONTEXT_ID_FLD = "contextId";
        /**
         * The technical status column is named entryTechStatus, not status, so it does not clash
         * with the status columns of Task, Project and ProjectCat in a join.
         */
        public static final String TECHNICAL_STATUS_FLD = "entryTechStatus";
    }

    /**
     * This and the other icon tables below share five columns: a resource name and a resource id
     * for each of the 32 and 16 variants, plus a resource type.
     */
    public class ActionStatusIconTbl {
        public static final String TABLE_NAME = "ActionStatusIcon";
        public static final String ALIAS = "asi";
        public static final String ID_FLD = "_id";
        public static final String R_ID_NAME_32_FLD = "rIdName32";
        public static final String R_ID_NAME_16_FLD = "rIdName16";
        public static final String RESOURCE_TYPE_FLD = "resourceType";
        public static final String RESOURCE_ID_32_FLD = "resourceId32";
        public static final String RESOURCE_ID_16_FLD = "resourceId16";
    }


    public class ProjectStatusIconTbl {
        public static final String TABLE_NAME = "ProjectStatusIcon";
        public static final String ALIAS = "psi";
        public static final String ID_FLD = "_id";
        public static final String R_ID_NAME_32_FLD = "rIdName32";
        public static final String R_ID_NAME_16_FLD = "rIdName16";
        public static final String RESOURCE_TYPE_FLD = "resourceType";
        public static final String RESOURCE_ID_32_FLD = "resourceId32";
        public static final String RESOURCE_ID_16_FLD = "resourceId16";
    }

    /**
     * Adds valueInMinutes to the shared icon columns; this is where a duration row keeps its
     * length, apart from the DURATION_ codes above.
     */
    public class DurationTbl {
        public static final String TABLE_NAME = "Duration";
        public static final String ALIAS = "du";
        public static final String ID_FLD = "_id";
        public static final String R_ID_NAME_32_FLD = "rIdName32";
        public static final String R_ID_NAME_16_FLD = "rIdName16";
        public static final String RESOURCE_TYPE_FLD = "resourceType";
        public static final String RESOURCE_ID_32_FLD = "resourceId32";
        public static final String RESOURCE_ID_16_FLD = "resourceId16";
        public static final String VALUE_IN_MINUTES_FLD = "valueInMinutes";
    }

    /**
     * Adds sortOrder1 to the shared icon columns; its name matches the FOCUS_*_SORTORDER1
     * constants above.
     */
    public class FocusIconTbl {
        public static final String TABLE_NAME = "FocusIcon";
        public static final String ALIAS = "fi";
        public static final String ID_FLD = "_id";
        public static final String R_ID_NAME_32_FLD = "rIdName32";
        public static final String R_ID_NAME_16_FLD = "rIdName16";
        public static final String RESOURCE_TYPE_FLD = "resourceType";
        public static final String RESOURCE_ID_32_FLD = "resourceId32";
        public static final String RESOURCE_ID_16_FLD = "resourceId16";
        public static final String SORT_ORDER1_FLD = "sortOrder1";
    }

    /**
     * Besides the icon id, a context row has distance, long and lat columns, with the same text as
     * the EXTRA_LAT and EXTRA_LONG keys.
     */
    public class ContextTbl {
        public static final String TABLE_NAME = "Context";
        public static final String ALIAS = "c";
        public static final String ID_FLD = "_id";
        public static final String ICON_ID_FLD = "iconId";
        public final static String DISTANCE_FLD = "distance";
        public final static String LONG_FLD = "long";
        public final static String LAT_FLD = "lat";
    }

    /**
     * autoSelectNext lacks the _FLD suffix but is a column like the rest. The status column shares
     * its name with TaskTbl and ProjectCatTbl, so joins need the p alias.
     */
    public class ProjectTbl {
        public static final String TABLE_NAME = "Project";
        public static final String ALIAS = "p";
        public static final String ID_FLD = "_id";

        public static final String PROJECT_CAT_ID_FLD = "projectCatId";
        public static final String OUTCOME_FLD = "outcome";
        public static final String START_DATE_FLD = "startDate";
        public static final String DEADLINE_DATE_FLD = "deadlineDate";
        public static final String COMPL_DATE_FLD = "complDate";
        public static final String STATUS_FLD = "status";
        public static final String NEXT_REVIEW_DATE_FLD = "nextReviewDate";
        public static final String AUTO_SELECT_NEXT_ACTION = "autoSelectNext";
        public static final String SORT_ACTIONS_FLD = "sortActions";
        public static final String INACTIVE_BEFORE_DATE_FLD = "inactiveBeforeDate";
    }

    /**
     * Category rows carry their own icon id, status and inactiveUntilDate.
     */
    public class ProjectCatTbl {
        public static final String TABLE_NAME = "ProjectCat";
        public static final String ALIAS = "pc";
        public static final String ID_FLD = "_id";
        public static final String ICON_ID_FLD = "iconId";
        public static final String STATUS_FLD = "status";
        public static final String INACTIVE_UNTIL_DATE_FLD = "inactiveUntilDate";
    }

    /**
     * Two aliases, ic and ic2, allow joining Icon twice in one query. visible and sortOrder sit
     * beside the shared icon columns.
     */
    public class IconTbl {
        public static final String TABLE_NAME = "Icon";
        public static final String ALIAS = "ic";
        public static final String ALIAS2 = "ic2";
        public static final String ID_FLD = "_id";
        public static final String R_ID_NAME_32_FLD = "rIdName32";
        public static final String R_ID_NAME_16_FLD = "rIdName16";
        public static final String RESOURCE_TYPE_FLD = "resourceType";
        public static final String RESOURCE_ID_32_FLD = "resourceId32";
        public static final String RESOURCE_ID_16_FLD = "resourceId16";
        public static final String VISIBLE_FLD = "visible";
        public static final String SORT_ORDER_FLD = "sortOrder";
    }

    public class ProjCatStatusIconTbl {
        public static final String TABLE_NAME = "ProjCatStatusIcon";
        public static final String ALIAS = "pcsi";
        public static final String ID_FLD = "_id";
        public static final String R_ID_NAME_32_FLD = "rIdName32";
        public static final String R_ID_NAME_16_FLD = "rIdName16";
        public static final String RESOURCE_TYPE_FLD = "resourceType";
        public static final String RESOURCE_ID_32_FLD = "resourceId32";
        public static final String RESOURCE_ID_16_FLD = "resourceId16";
    }

    /**
     * Result-column aliases of the action queries, not table columns; code reading a cursor looks
     * up columns by these exact strings. PROJECT_ID is prId, distinct from TaskTbl's projectId,
     * while FOCUS_ID has the same text, focusId, as TaskTbl.FOCUS_FLD.
     */
    public class ActionQry {
        public static final String PROJECT_CAT_ICON = "projectCatIcon";
        public static final String NOTE = "note";
        public final static String PROJECT_NAME = "projectName";
        public static final String STATUS_ID = "statusId";
        public static final String STATUS_32 = "status32";
        public static final String STATUS_16 = "status16";
        public static final String FOCUS_ID = "focusId";
        public static final String FOCUS_32 = "focus32";
        public static final String FOCUS_16 = "focus16";
        public static final String DURATION_ID = "durationId";
        public static final String DURATION_32 = "duration32";
        public static final String DURATION_16 = "duration16";
        public static final String PROJECT_ID = "prId";
        public static final String PROJECT_CAT_RID = "projectCatRId";
    }

    /**
     * Short result aliases cc, ctd, nctd and cnd; a cursor lookup finds these columns only by
     * these exact strings.
     */
    public class WaitingForQry {
        public static final String CONTACT_COUNT = "cc";
        public static final String CONTACTED = "ctd";
        public static final String NOT_CONTACTED = "nctd";
        public static final String CONTACT_NEEDED = "cnd";
    }

    /**
     * Result aliases for the project list; passing any other text to a column lookup finds no
     * column.
     */
    public class ProjectsQry {
        public static final String PROJECT_CAT = "projectCat";
        public static final String PROJECT_CAT_STATUS = "pojectCatStatus";
        public static final String PROJECT_STATUS_ICON = "projectStatusIcon";
        public static final String PROJECT_CAT_ICON = "projectCatIcon";
    }

    /**
     * One alias, for the 32-size status icon of a category.
     */
    public class ProjectCatsQry {
        public static final String STATUS_ICON_32 = "statusIcon32";
    }

    /**
     * Aliases for a context's icon in its two sizes, matching the 32 and 16 pattern used
     * elsewhere.
     */
    public class ContextsQry {
        public final static String ICON_32 = "icon32";
        public final static String ICON_16 = "icon16";
    }

    /**
     * Its contextId has the same text as EntryTbl.CONTEXT_ID_FLD and EXTRA_CONTEXT_ID, so joins
     * need the ct alias to keep the columns apart.
     */
    public class ContextOfTaskTbl {
        public static final String TABLE_NAME = "ContextOfTask";
        public static final String ALIAS = "ct";
        public static final String ID_FLD = "_id";

        public static final String CONTEXT_ID_FLD = "contextId";
        public static final String NO_OF_CTX_IN_TASK = "noOfCtxInTask";
    }

    /**
     * The Contact table, alias co; its actionId column has the same text as the EXTRA_ACTION_ID
     * key, and contactStatus is stored beside it.
     */
    public class ContactsTbl {
        public static final String TABLE_NAME = "Contact";
        public static final String ALIAS = "co";
        public static final String ID_FLD = "_id";

        public static final String ACTION_ID_FLD = "actionId";
        public static final String CONTACT_STATUS_FLD = "contactStatus";
    }
}
