/*
 * Maps content URIs to integer request codes and, for some of those codes, to a MIME type.
 * Construction registers every pattern through prepare(); callers then use match(uri) to pick a
 * branch by RQ_ constant, and getType(uri) runs the same match before choosing a type. A code that
 * prepare() registers but getType() does not list yields a null type. Several codes are reached by
 * more than one pattern, some with a numeric id segment and some without, so a handler of such a
 * code cannot assume a trailing id.
 */
package com.dordador.goals.free.database;

import android.content.UriMatcher;
import android.net.Uri;

import com.dordador.goals.free.Consts;

/**
 * Extending UriMatcher puts addURI() and match() directly on this type, so prepare() and getType()
 * call them without holding a separate matcher.
 */
public class Requests extends UriMatcher {

  /**
   * Codes returned by match() and switched on in getType(). Each value must differ from the rest,
   * since a duplicate case label in that switch does not compile; gaps between values are allowed.
   * RQ_INVALID is -1, the same value as UriMatcher.NO_MATCH, which match() returns when no pattern
   * fits.
   */
  public static final int
      RQ_INVALID = -1,
      RQ_PROJECTS = 1,
      RQ_PROJECTS_WITH_INBOX = 2,
      RQ_PROJECT = 3,
      RQ_ACTIONS = 4,
      RQ_ACTION = 5,
      RQ_ACTIONS_GETID = 6,
      RQ_PROJECT_CATS = 7,
      RQ_PROJECT_CAT = 8,
      RQ_PROJECT_CATS_WITH_INBOX = 9,
      RQ_DATABASE_ID_CHANGED = 10,
      RQ_DATABASE_ID = 11,
      RQ_TIDY_UP_DATABASE = 12,
      RQ_ACTION_STATUSES = 13,
      RQ_ACTION_STATUS = 14,
      RQ_CONTEXTS = 15,
      RQ_CONTEXT = 16,
      RQ_DURATIONS = 17,
      RQ_ICONS = 18,
      RQ_PROJECT_STATUSES = 19,
      RQ_PROJECT_STATUSES_AI = 20,
      RQ_PROJECT_STATUS = 21,
      RQ_FOCUSES = 22,
      RQ_FOCUS = 23,
      RQ_PROJ_CAT_STATUSES = 24,
      RQ_PROJ_CAT_STATUS = 25,
      RQ_DURATION_SUMMARY = 26,
      RQ_DURATION_SUMMARY_ISONLIST = 27,
      RQ_COUNT_PROJECTS_OF_CATEGORY = 28,
      RQ_COUNT_ACTIONS_OF_PROJECT = 29,
      RQ_COUNT_ACTIONS_OF_CONTEXT = 30,
      RQ_ACTION_CONTEXTS = 31,
      RQ_CONTEXTS_NATA = 32,
      RQ_CONTEXT_OF_TASK = 33,
      RQ_CONTEXTS_COUNT = 34,
      RQ_RESET_FOCUS_TO = 35,
      RQ_REFOCUS_LIST = 36,
      RQ_ACTIVATE_PROJECTS = 37,
      RQ_PREPARE_CANDIDATE_LIST = 38,
      RQ_BY_CONTEXT = 39,
      RQ_REFRESH_BY_CONTEXT_LIST = 40,
      RQ_TODO = 41,
      RQ_REFRESH_TODO_LIST = 42,
      RQ_INBOX = 43,
      RQ_REFRESH_INBOX_LIST = 44,
      RQ_WAITING_FOR = 45,
      RQ_REFRESH_WAITING_FOR_LIST = 46,
      RQ_SOMEDAY_MAYBE = 47,
      RQ_REFRESH_SOMEDAY_MAYBE_LIST = 48,
      RQ_NEXT_ACTIONS = 49,
      RQ_REFRESH_NEXT_ACTIONS = 50,
      RQ_CLEAN_UP_INBOX = 51,
      RQ_ACTIONS_OF_PROJECT = 52,
      RQ_REFRESH_ACTIONS_OF_PROJECT = 53,
      RQ_SET_NEXT_ACTION = 54,
      RQ_RESET_NEXT_ACTION = 55,
      RQ_SOMEDAY_PROJECTS = 56,
      RQ_REFRESH_SOMEDAY_PROJECTS = 57,
      RQ_REFOCUS_PROJECTS = 58,
      RQ_REFRESH_REFOCUS_PROJECTS = 59,
      RQ_STALLED_PROJECTS = 60,
      RQ_REFRESH_STALLED_PROJECTS = 61,
      RQ_REFRESH_SIMPLE_ACTION_LIST = 62,
      RQ_CONTACTS = 63,
      RQ_CONTACT = 64,
      RQ_ACTION_CONTACTS = 65,
      RQ_UPDATE_MESSAGE_SENT = 66,
      RQ_UPDATE_CONTEXTS_DISTANCE = 67,
      RQ_CONTEXTS_BY_DISTANCE = 68,
      RQ_COUNT_CONTEXTS_WITH_LOCATION = 69,
      RQ_FAKE_EVENTS = 70,
      RQ_SEARCH_ACTIONS = 71,
      RQ_SEARCH_PROJECTS = 72,
      RQ_REPEAT_ACTIONS = 73,
      RQ_ASSIGNED_CONTACTS = 75,
      RQ_BY_CONTACT = 76,
      RQ_REFRESH_BY_CONTACT = 77,
      RQ_GET_DB_CREATION_DATE = 78,
      RQ_GET_DATE_CODE = 79,
      RQ_WITHOUT_CONTEXT = 80,
      RQ_REFRESH_WITHOUT_CONTEXT = 81,
      RQ_MOVE_ACTION = 83,
      RQ_UPDATE_PROJECT_OPTIONS = 84,
      RQ_PROJECT_OPTIONS = 85,
      RQ_UPDATE_AUTO_NEXT_ACTION = 86,
      RQ_CHANGE_DATE = 87,
      RQ_GET_LICENSED = 88,
      RQ_SET_LICENSED = 89,
      RQ_BY_SCHEDULE_DATE = 90,
      RQ_SET_SCHEDULE_DATE = 91,
      RQ_DELETE_DONE = 92,
      RQ_DELETE_CANCELLED = 93;

  private final String TAG = getClass().getSimpleName();

  /**
   * code is the value UriMatcher gives its root node; prepare() runs before the constructor
   * returns, so a new instance can match as soon as it exists.
   */
  public Requests(int code) {
    super(code);
    prepare();
  }

  /**
   * In UriMatcher patterns '#' matches one segment of digits and '*' matches any one segment, so
   * paths ending in "/#" accept only numeric ids. Because this runs from the constructor, an
   * override in a subclass executes before that subclass's own fields are initialised.
   */
  protected void prepare() {

    addURI(Consts.AUTHORITY, Consts.PROJECTS_PATH, RQ_PROJECTS);                                 // i.e. content://ecl.goals/projects
    // RQ_PROJECT is registered twice, here with a numeric id segment and below at PROJECT_PATH
    // without one, so both URIs give the same code.
    addURI(Consts.AUTHORITY, Consts.PROJECTS_PATH + "/#", RQ_PROJECT);
    addURI(Consts.AUTHORITY, Consts.REFOCUS_PROJECTS_PATH, RQ_REFOCUS_PROJECTS);
    addURI(Consts.AUTHORITY, Consts.PROJECT_PATH, RQ_PROJECT);                                 // i.e. content://ecl.goals/project
    addURI(Consts.AUTHORITY, Consts.PROJECTS_WITH_INBOX_PATH, RQ_PROJECTS_WITH_INBOX);

    addURI(Consts.AUTHORITY, Consts.ACTIONS_PATH, RQ_ACTIONS);
    // RQ_ACTION follows the same pattern as RQ_PROJECT: ACTIONS_PATH/123 and the bare ACTION_PATH
    // both give this code.
    addURI(Consts.AUTHORITY, Consts.ACTIONS_PATH + "/#", RQ_ACTION);                // i.e. content://ecl.goals/actions/123
    addURI(Consts.AUTHORITY, Consts.ACTION_PATH, RQ_ACTION);                // new URI without /#
    addURI(Consts.AUTHORITY, Consts.ACTIONS_GETID_PATH, RQ_ACTIONS_GETID);
    addURI(Consts.AUTHORITY, Consts.REFRESH_SIMPLE_ACTION_LIST_PATH, RQ_REFRESH_SIMPLE_ACTION_LIST);

    addURI(Consts.AUTHORITY, Consts.PROJECT_CATS_PATH, RQ_PROJECT_CATS);
    addURI(Consts.AUTHORITY, Consts.PROJECT_CATS_WITH_INBOX_PATH,
        RQ_PROJECT_CATS_WITH_INBOX);
    // RQ_PROJECT_CAT, like RQ_ACTION, is reachable both with and without a numeric segment.
    addURI(Consts.AUTHORITY, Consts.PROJECT_CATS_PATH + "/#", RQ_PROJECT_CAT);
    addURI(Consts.AUTHORITY, Consts.PROJECT_CAT_PATH, RQ_PROJECT_CAT);

    addURI(Consts.AUTHORITY, Consts.DATABASE_ID_CHANGED_PATH, RQ_DATABASE_ID_CHANGED);
    addURI(Consts.AUTHORITY, Consts.DATABASE_ID_PATH, RQ_DATABASE_ID);
    // Only a numeric final segment matches, so TIDY_UP_DATABASE_PATH with no number or with text
    // after it yields no match.
    addURI(Consts.AUTHORITY, Consts.TIDY_UP_DATABASE_PATH + "/#", RQ_TIDY_UP_DATABASE);
    addURI(Consts.AUTHORITY, Consts.ACTION_STATUSES_PATH, RQ_ACTION_STATUSES);
    addURI(Consts.AUTHORITY, Consts.ACTION_STATUS_PATH + "/#", RQ_ACTION_STATUS);
    addURI(Consts.AUTHORITY, Consts.PROJECT_STATUSES_PATH, RQ_PROJECT_STATUSES);
    addURI(Consts.AUTHORITY, Consts.PROJECT_STATUSES_AI_PATH, RQ_PROJECT_STATUSES_AI);
    addURI(Consts.AUTHORITY, Consts.PROJECT_STATUS_PATH + "/#", RQ_PROJECT_STATUS);
    addURI(Consts.AUTHORITY, Consts.FOCUSES_PATH, RQ_FOCUSES);
    addURI(Consts.AUTHORITY, Consts.FOCUSES_PATH + "/#", RQ_FOCUS);
    addURI(Consts.AUTHORITY, Consts.DURATIONS_PATH, RQ_DURATIONS);
    addURI(Consts.AUTHORITY, Consts.CONTEXTS_PATH, RQ_CONTEXTS);
    // RQ_CONTEXT is registered both with a numeric id and at the bare CONTEXT_PATH.
    addURI(Consts.AUTHORITY, Consts.CONTEXTS_PATH + "/#", RQ_CONTEXT);
    addURI(Consts.AUTHORITY, Consts.CONTEXT_PATH, RQ_CONTEXT);
    addURI(Consts.AUTHORITY, Consts.PROJ_CAT_STATUSES_PATH, RQ_PROJ_CAT_STATUSES);
    addURI(Consts.AUTHORITY, Consts.PROJ_CAT_STATUS_PATH + "/#", RQ_PROJ_CAT_STATUS);
    addURI(Consts.AUTHORITY, Consts.DURATION_SUMMARY_PATH, RQ_DURATION_SUMMARY);
    addURI(Consts.AUTHORITY, Consts.DURATION_SUMMARY_ISONLIST_PATH, RQ_DURATION_SUMMARY_ISONLIST);
    addURI(Consts.AUTHORITY, Consts.ICONS_PATH, RQ_ICONS);
    addURI(Consts.AUTHORITY, Consts.PROJECTS_OF_CATEGORY_PATH + "/#", RQ_COUNT_PROJECTS_OF_CATEGORY);
    addURI(Consts.AUTHORITY, Consts.COUNT_ACTIONS_OF_PROJECT_PATH + "/#", RQ_COUNT_ACTIONS_OF_PROJECT);
    addURI(Consts.AUTHORITY, Consts.ACTIONS_OF_CONTEXT_PATH + "/#", RQ_COUNT_ACTIONS_OF_CONTEXT);
    // '*' accepts any text, so a final segment that is not a number still yields
    // RQ_ACTION_CONTEXTS.
    addURI(Consts.AUTHORITY, Consts.ACTION_CONTEXTS_PATH + "/*", RQ_ACTION_CONTEXTS);

    addURI(Consts.AUTHORITY, Consts.CONTEXTS_NATA_PATH, RQ_CONTEXTS_NATA);
    addURI(Consts.AUTHORITY, Consts.CONTEXT_OF_TASK_PATH, RQ_CONTEXT_OF_TASK);
    addURI(Consts.AUTHORITY, Consts.CONTEXTS_COUNT_PATH, RQ_CONTEXTS_COUNT);

    addURI(Consts.AUTHORITY, Consts.RESET_FOCUS_TO_PATH + "/#", RQ_RESET_FOCUS_TO);
    addURI(Consts.AUTHORITY, Consts.REFOCUS_LIST_PATH, RQ_REFOCUS_LIST);
    addURI(Consts.AUTHORITY, Consts.ACTIVATE_PROJECTS_PATH, RQ_ACTIVATE_PROJECTS);
    addURI(Consts.AUTHORITY, Consts.PREPARE_CANDIDATE_LIST_PATH, RQ_PREPARE_CANDIDATE_LIST);

    // From here the views are registered in pairs of a plain code and a REFRESH_ code; both
    // by-context codes require a numeric context id.
    addURI(Consts.AUTHORITY, Consts.BY_CONTEXT_PATH + "/#", RQ_BY_CONTEXT);
    addURI(Consts.AUTHORITY, Consts.REFRESH_BY_CONTEXT_LIST_PATH + "/#", RQ_REFRESH_BY_CONTEXT_LIST);

    addURI(Consts.AUTHORITY, Consts.TODO_PATH, RQ_TODO);
    addURI(Consts.AUTHORITY, Consts.REFRESH_TODO_LIST_PATH, RQ_REFRESH_TODO_LIST);

    addURI(Consts.AUTHORITY, Consts.INBOX_PATH, RQ_INBOX);
    addURI(Consts.AUTHORITY, Consts.REFRESH_INBOX_LIST_PATH, RQ_REFRESH_INBOX_LIST);

    addURI(Consts.AUTHORITY, Consts.WAITING_FOR_PATH, RQ_WAITING_FOR);
    addURI(Consts.AUTHORITY, Consts.REFRESH_WAITING_FOR_LIST_PATH, RQ_REFRESH_WAITING_FOR_LIST);

    addURI(Consts.AUTHORITY, Consts.SOMEDAY_MAYBE_PATH, RQ_SOMEDAY_MAYBE);
    addURI(Consts.AUTHORITY, Consts.REFRESH_SOMEDAY_MAYBE_LIST_PATH, RQ_REFRESH_SOMEDAY_MAYBE_LIST);

    addURI(Consts.AUTHORITY, Consts.NEXT_ACTIONS_PATH, RQ_NEXT_ACTIONS);
    addURI(Consts.AUTHORITY, Consts.REFRESH_NEXT_ACTIONS_PATH, RQ_REFRESH_NEXT_ACTIONS);
    addURI(Consts.AUTHORITY, Consts.CLEAN_UP_INBOX_PATH, RQ_CLEAN_UP_INBOX);

    // The project pair also needs a numeric segment, the project id.
    addURI(Consts.AUTHORITY, Consts.ACTIONS_OF_PROJECT_PATH + "/#", RQ_ACTIONS_OF_PROJECT);
    addURI(Consts.AUTHORITY, Consts.REFRESH_ACTIONS_OF_PROJECT_PATH + "/#", RQ_REFRESH_ACTIONS_OF_PROJECT);

    addURI(Consts.AUTHORITY, Consts.RESET_NEXT_ACTION_PATH + "/#", RQ_RESET_NEXT_ACTION);
    addURI(Consts.AUTHORITY, Consts.SET_NEXT_ACTION_PATH + "/#", RQ_SET_NEXT_ACTION);

    addURI(Consts.AUTHORITY, Consts.SOMEDAY_PROJECTS_PATH, RQ_SOMEDAY_PROJECTS);
    addURI(Consts.AUTHORITY, Consts.REFRESH_SOMEDAY_PROJECTS_PATH, RQ_REFRESH_SOMEDAY_PROJECTS);

    addURI(Consts.AUTHORITY, Consts.REFRESH_REFOCUS_PROJECTS_PATH, RQ_REFRESH_REFOCUS_PROJECTS);

    addURI(Consts.AUTHORITY, Consts.STALLED_PROJECTS_PATH, RQ_STALLED_PROJECTS);
    addURI(Consts.AUTHORITY, Consts.REFRESH_STALLED_PROJECTS_PATH, RQ_REFRESH_STALLED_PROJECTS);

    // The "/#" form and the bare CONTACTS_PATH differ in segment count, so their order here does
    // not change which one matches.
    addURI(Consts.AUTHORITY, Consts.CONTACTS_PATH + "/#", RQ_CONTACT);
    addURI(Consts.AUTHORITY, Consts.CONTACTS_PATH, RQ_CONTACTS);
    addURI(Consts.AUTHORITY, Consts.ACTION_CONTACTS_PATH + "/#", RQ_ACTION_CONTACTS);
    addURI(Consts.AUTHORITY, Consts.UPDATE_MESSAGE_SENT_PATH, RQ_UPDATE_MESSAGE_SENT);
    addURI(Consts.AUTHORITY, Consts.UPDATE_CONTEXTS_DISTANCE_PATH, RQ_UPDATE_CONTEXTS_DISTANCE);
    addURI(Consts.AUTHORITY, Consts.CONTEXTS_BY_DISTANCE_PATH, RQ_CONTEXTS_BY_DISTANCE);
    addURI(Consts.AUTHORITY, Consts.COUNT_CONTEXTS_WITH_LOCATION_PATH, RQ_COUNT_CONTEXTS_WITH_LOCATION);

    addURI(Consts.AUTHORITY, Consts.FAKE_EVENTS_PATH, RQ_FAKE_EVENTS);

    addURI(Consts.AUTHORITY, Consts.SEARCH_ACTIONS_PATH, RQ_SEARCH_ACTIONS);
    addURI(Consts.AUTHORITY, Consts.SEARCH_PROJECTS_PATH, RQ_SEARCH_PROJECTS);
    addURI(Consts.AUTHORITY, Consts.REPEAT_ACTIONS_PATH, RQ_REPEAT_ACTIONS);

    addURI(Consts.AUTHORITY, Consts.ASSIGNED_CONTACTS_PATH, RQ_ASSIGNED_CONTACTS);
    addURI(Consts.AUTHORITY, Consts.BY_CONTACT_PATH + "/#", RQ_BY_CONTACT);
    addURI(Consts.AUTHORITY, Consts.REFRESH_BY_CONTACT_PATH + "/#", RQ_REFRESH_BY_CONTACT);

    // These use the literal authority string instead of Consts.AUTHORITY, so they match only URIs
    // whose authority is exactly ecl.goals, whatever Consts.AUTHORITY holds.
    addURI("ecl.goals", "get_db_creation_date", RQ_GET_DB_CREATION_DATE);

    addURI("ecl.goals", "get_date_code", RQ_GET_DATE_CODE);

    addURI(Consts.AUTHORITY, Consts.WITHOUT_CONTEXT_PATH, RQ_WITHOUT_CONTEXT);
    addURI(Consts.AUTHORITY, Consts.REFRESH_WITHOUT_CONTEXT_PATH, RQ_REFRESH_WITHOUT_CONTEXT);

    addURI(Consts.AUTHORITY, Consts.MOVE_ACTION_PATH, RQ_MOVE_ACTION);

    addURI(Consts.AUTHORITY, Consts.UPDATE_PROJECT_OPTIONS_PATH + "/#", RQ_UPDATE_PROJECT_OPTIONS);
    addURI(Consts.AUTHORITY, Consts.PROJECT_OPTIONS_PATH + "/#", RQ_PROJECT_OPTIONS);

    addURI(Consts.AUTHORITY, Consts.UPDATE_AUTO_NEXT_ACTION_PATH, RQ_UPDATE_AUTO_NEXT_ACTION);

    addURI(Consts.AUTHORITY, Consts.CHANGE_DATE_PATH, RQ_CHANGE_DATE);

    // Same literal authority as the two date codes above; neither license path takes an id
    // segment.
    addURI("ecl.goals", "get_licensed", RQ_GET_LICENSED);
    addURI("ecl.goals", "set_licensed", RQ_SET_LICENSED);

    addURI(Consts.AUTHORITY, Consts.BY_SCHEDULE_DATE_PATH, RQ_BY_SCHEDULE_DATE);
    addURI(Consts.AUTHORITY, Consts.SET_SCHEDULE_DATE_PATH, RQ_SET_SCHEDULE_DATE);

    addURI(Consts.AUTHORITY, Consts.DELETE_DONE_PATH, RQ_DELETE_DONE);
    addURI(Consts.AUTHORITY, Consts.DELETE_CANCELLED_PATH, RQ_DELETE_CANCELLED);
  }

  /**
   * Follows the Android convention that vnd.android.cursor.dir marks a cursor of many rows and
   * vnd.android.cursor.item a single row. For example ACTIONS_PATH plus "/123" matches RQ_ACTION
   * and gets the action item type, while the bare ACTIONS_PATH matches RQ_ACTIONS and gets the
   * action dir type.
   */
  public String getType(Uri uri) {
    switch (match(uri)) {
      // These ten codes share one dir type, so a consumer cannot tell these views apart by MIME
      // type alone.
      case RQ_ACTIONS:
      case RQ_ACTIONS_GETID:
      case RQ_BY_CONTEXT:
      case RQ_INBOX:
      case RQ_WAITING_FOR:
      case RQ_SOMEDAY_MAYBE:
      case RQ_NEXT_ACTIONS:
      case RQ_ACTIONS_OF_PROJECT:
      case RQ_BY_CONTACT:
      case RQ_WITHOUT_CONTEXT:
        return "vnd.android.cursor.dir/vnd.ecl.goals/action";
      case RQ_ACTION:
        return "vnd.android.cursor.item/vnd.ecl.goals/action";
      case RQ_PROJECT_CATS:
      case RQ_PROJECT_CATS_WITH_INBOX:
      // RQ_REFOCUS_LIST is typed as a project-category list, not a project list.
      case RQ_REFOCUS_LIST:
        return "vnd.android.cursor.dir/vnd.ecl.goals/project_cat";
      case RQ_PROJECT_CAT:
        return "vnd.android.cursor.item/vnd.ecl.goals/project_cat";
      // Both patterns registered for RQ_PROJECT land here, so the numbered and bare forms get the
      // same item type.
      case RQ_PROJECT:
        return "vnd.android.cursor.item/vnd.ecl.goals/project";
      case RQ_CONTEXTS:
      case RQ_CONTEXTS_BY_DISTANCE:
      case RQ_ACTION_CONTEXTS:
        return "vnd.android.cursor.dir/vnd.ecl.goals/context";
      case RQ_CONTEXT:
        return "vnd.android.cursor.item/vnd.ecl.goals/context";
      case RQ_DATABASE_ID_CHANGED:
        return "vnd.android.cursor.item/vnd.ecl.goals/database_id_changed";
      case RQ_PROJ_CAT_STATUSES:
        return "vnd.android.cursor.dir/vnd.ecl.goals/proj_cat_statuses";
      case RQ_PROJ_CAT_STATUS:
        return "vnd.android.cursor.item/vnd.ecl.goals/proj_cat_status";
      case RQ_CONTEXTS_NATA:
        return "vnd.android.cursor.dir/vnd.ecl.goals/contexts_nata";
      // RQ_ASSIGNED_CONTACTS returns the contact item type, not a dir type.
      case RQ_ASSIGNED_CONTACTS:
        return "vnd.android.cursor.item/vnd.ecl.goals/contact";
    }
    // Reached for each code with no case above, such as RQ_PROJECTS, and for URIs that match no
    // pattern.
    return null;
  }

}
