package com.dordador.goals.free.database;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * Maps content URIs under the authority ecl.goals to RQ_ request codes, and those codes to MIME
 * types. getType switches on these ints, so each value must stay unique and must not change once
 * in use.
 */
public class Requests extends UriMatcher {

  /**
   * RQ_INVALID equals UriMatcher.NO_MATCH (-1), the value match returns for an unregistered URI.
   * The numbers 74 and 82 are not assigned.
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
   * code is what match returns for a URI with no path. Registration runs here, so the matcher is
   * complete once the constructor returns. prepare is protected and called from the constructor.
   * An override therefore runs before any subclass field initializers.
   */
  public Requests(int code) {
    super(code);
    prepare();
  }

  /**
   * In each pattern, # matches one segment made only of digits, and * matches any one segment.
   * RQ_PROJECT, RQ_ACTION, RQ_PROJECT_CAT and RQ_CONTEXT each have two routes: a plural path with
   * an id segment and a singular path without one. Code handling these codes must not assume the
   * URI ends with an id.
   */
  protected void prepare() {

    addURI("ecl.goals", "projects", RQ_PROJECTS);                                 // i.e. content://ecl.goals/projects
    addURI("ecl.goals", "projects" + "/#", RQ_PROJECT);
    addURI("ecl.goals", "refocus_projects", RQ_REFOCUS_PROJECTS);
    addURI("ecl.goals", "project", RQ_PROJECT);                                 // i.e. content://ecl.goals/project
    addURI("ecl.goals", "projects" + "_wi", RQ_PROJECTS_WITH_INBOX);

    addURI("ecl.goals", "actions", RQ_ACTIONS);
    addURI("ecl.goals", "actions" + "/#", RQ_ACTION);                // i.e. content://ecl.goals/actions/123
    addURI("ecl.goals", "action", RQ_ACTION);                // new URI without /#
    // The literal segment getId does not collide with actions/#, because # accepts digits only.
    addURI("ecl.goals", "actions" + "/getId", RQ_ACTIONS_GETID);
    addURI("ecl.goals", "refresh_actions", RQ_REFRESH_SIMPLE_ACTION_LIST);

    addURI("ecl.goals", "project_cats", RQ_PROJECT_CATS);
    addURI("ecl.goals", "project_cats" + "_wi",
        RQ_PROJECT_CATS_WITH_INBOX);
    addURI("ecl.goals", "project_cats" + "/#", RQ_PROJECT_CAT);
    addURI("ecl.goals", "project_cat", RQ_PROJECT_CAT);

    addURI("ecl.goals", "change_database_id", RQ_DATABASE_ID_CHANGED);
    addURI("ecl.goals", "database_id", RQ_DATABASE_ID);
    addURI("ecl.goals", "tidy_up_database" + "/#", RQ_TIDY_UP_DATABASE);
    addURI("ecl.goals", "action_statuses", RQ_ACTION_STATUSES);
    addURI("ecl.goals", "action_status" + "/#", RQ_ACTION_STATUS);
    addURI("ecl.goals", "project_statuses", RQ_PROJECT_STATUSES);
    addURI("ecl.goals", "project_statuses_ai", RQ_PROJECT_STATUSES_AI);
    addURI("ecl.goals", "project_status" + "/#", RQ_PROJECT_STATUS);
    addURI("ecl.goals", "focuses", RQ_FOCUSES);
    addURI("ecl.goals", "focuses" + "/#", RQ_FOCUS);
    addURI("ecl.goals", "durations", RQ_DURATIONS);
    addURI("ecl.goals", "contexts", RQ_CONTEXTS);
    addURI("ecl.goals", "contexts/#", RQ_CONTEXT);
    addURI("ecl.goals", "context", RQ_CONTEXT);
    addURI("ecl.goals", "proj_cat_statuses", RQ_PROJ_CAT_STATUSES);
    addURI("ecl.goals", "proj_cat_status" + "/#", RQ_PROJ_CAT_STATUS);
    addURI("ecl.goals", "duration_summary", RQ_DURATION_SUMMARY);
    addURI("ecl.goals", "duration_summary_isonlist", RQ_DURATION_SUMMARY_ISONLIST);
    addURI("ecl.goals", "icons", RQ_ICONS);
    addURI("ecl.goals", "projects_of_category" + "/#", RQ_COUNT_PROJECTS_OF_CATEGORY);
    addURI("ecl.goals", "count_actions_of_project" + "/#", RQ_COUNT_ACTIONS_OF_PROJECT);
    addURI("ecl.goals", "actions_of_context" + "/#", RQ_COUNT_ACTIONS_OF_CONTEXT);
    // Unlike the other id routes this one uses *, so the last segment may be any text, not only
    // digits.
    addURI("ecl.goals", "action_contexts/" + "*", RQ_ACTION_CONTEXTS);

    addURI("ecl.goals", "contexts_nata", RQ_CONTEXTS_NATA);
    addURI("ecl.goals", "context_of_task", RQ_CONTEXT_OF_TASK);
    addURI("ecl.goals", "contexts_count", RQ_CONTEXTS_COUNT);

    addURI("ecl.goals", "reset_focus_to/#", RQ_RESET_FOCUS_TO);
    addURI("ecl.goals", "refocus_list", RQ_REFOCUS_LIST);
    addURI("ecl.goals", "activate_projects", RQ_ACTIVATE_PROJECTS);
    addURI("ecl.goals", "prepare_candidate_list", RQ_PREPARE_CANDIDATE_LIST);

    addURI("ecl.goals", "by_context/#", RQ_BY_CONTEXT);
    addURI("ecl.goals", "refresh_by_context_list/#", RQ_REFRESH_BY_CONTEXT_LIST);

    addURI("ecl.goals", "todo", RQ_TODO);
    addURI("ecl.goals", "refresh_todo_list", RQ_REFRESH_TODO_LIST);

    addURI("ecl.goals", "inbox", RQ_INBOX);
    addURI("ecl.goals", "refresh_inbox_list", RQ_REFRESH_INBOX_LIST);

    addURI("ecl.goals", "waiting_for", RQ_WAITING_FOR);
    addURI("ecl.goals", "refresh_waiting_for_list", RQ_REFRESH_WAITING_FOR_LIST);

    addURI("ecl.goals", "someday_maybe", RQ_SOMEDAY_MAYBE);
    addURI("ecl.goals", "refresh_someday_maybe_list", RQ_REFRESH_SOMEDAY_MAYBE_LIST);

    addURI("ecl.goals", "next_actions", RQ_NEXT_ACTIONS);
    addURI("ecl.goals", "refresh_next_actions", RQ_REFRESH_NEXT_ACTIONS);
    addURI("ecl.goals", "clean_up_inbox", RQ_CLEAN_UP_INBOX);

    addURI("ecl.goals", "actions_of_project" + "/#", RQ_ACTIONS_OF_PROJECT);
    addURI("ecl.goals", "refresh_actions_of_project" + "/#", RQ_REFRESH_ACTIONS_OF_PROJECT);

    addURI("ecl.goals", "reset_next_action" + "/#", RQ_RESET_NEXT_ACTION);
    addURI("ecl.goals", "set_next_action" + "/#", RQ_SET_NEXT_ACTION);

    addURI("ecl.goals", "someday_projects", RQ_SOMEDAY_PROJECTS);
    addURI("ecl.goals", "refresh_someday_projects", RQ_REFRESH_SOMEDAY_PROJECTS);

    addURI("ecl.goals", "refresh_refocus_projects", RQ_REFRESH_REFOCUS_PROJECTS);

    addURI("ecl.goals", "stalled_projects", RQ_STALLED_PROJECTS);
    addURI("ecl.goals", "refresh_stalled_projects", RQ_REFRESH_STALLED_PROJECTS);

    // Registration order between contacts/# and contacts does not matter. The two differ in
    // segment count, and UriMatcher matches segment by segment.
    addURI("ecl.goals", "contacts/#", RQ_CONTACT);
    addURI("ecl.goals", "contacts", RQ_CONTACTS);
    addURI("ecl.goals", "action_contacts/" + "#", RQ_ACTION_CONTACTS);
    addURI("ecl.goals", "message_sent", RQ_UPDATE_MESSAGE_SENT);
    addURI("ecl.goals", "update_contexts_distance", RQ_UPDATE_CONTEXTS_DISTANCE);
    addURI("ecl.goals", "contexts_by_distance", RQ_CONTEXTS_BY_DISTANCE);
    addURI("ecl.goals", "contexts_with_location", RQ_COUNT_CONTEXTS_WITH_LOCATION);

    addURI("ecl.goals", "fake_events", RQ_FAKE_EVENTS);

    addURI("ecl.goals", "search_actions", RQ_SEARCH_ACTIONS);
    addURI("ecl.goals", "search_projects", RQ_SEARCH_PROJECTS);
    addURI("ecl.goals", "repeat_actions", RQ_REPEAT_ACTIONS);

    addURI("ecl.goals", "assigned_contacts", RQ_ASSIGNED_CONTACTS);
    addURI("ecl.goals", "by_contact/#", RQ_BY_CONTACT);
    addURI("ecl.goals", "refresh_by_contact/#", RQ_REFRESH_BY_CONTACT);

    addURI("ecl.goals", "get_db_creation_date", RQ_GET_DB_CREATION_DATE);

    addURI("ecl.goals", "get_date_code", RQ_GET_DATE_CODE);

    addURI("ecl.goals", "without_context", RQ_WITHOUT_CONTEXT);
    addURI("ecl.goals", "refresh_without_context", RQ_REFRESH_WITHOUT_CONTEXT);

    addURI("ecl.goals", "move", RQ_MOVE_ACTION);

    addURI("ecl.goals", "update_project_options" + "/#", RQ_UPDATE_PROJECT_OPTIONS);
    addURI("ecl.goals", "project_options" + "/#", RQ_PROJECT_OPTIONS);

    addURI("ecl.goals", "update_auto_next", RQ_UPDATE_AUTO_NEXT_ACTION);

    addURI("ecl.goals", "change_date", RQ_CHANGE_DATE);

    addURI("ecl.goals", "get_licensed", RQ_GET_LICENSED);
    addURI("ecl.goals", "set_licensed", RQ_SET_LICENSED);

    addURI("ecl.goals", "by_schedule_date", RQ_BY_SCHEDULE_DATE);
    addURI("ecl.goals", "set_schedule_date", RQ_SET_SCHEDULE_DATE);

    addURI("ecl.goals", "delete_done", RQ_DELETE_DONE);
    addURI("ecl.goals", "delete_cancelled", RQ_DELETE_CANCELLED);
  }

  /**
   * Returns cursor.dir types for codes that yield many rows and cursor.item types for a single
   * row. Codes not listed return null. This covers RQ_INVALID and every refresh, update and count
   * route.
   */
  public String getType(Uri uri) {
    switch (match(uri)) {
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
        // All ten action list views share this one type, so the type alone does not tell the lists
        // apart.
        return "vnd.android.cursor.dir/vnd.ecl.goals/action";
      case RQ_ACTION:
        return "vnd.android.cursor.item/vnd.ecl.goals/action";
      case RQ_PROJECT_CATS:
      case RQ_PROJECT_CATS_WITH_INBOX:
      case RQ_REFOCUS_LIST:
        return "vnd.android.cursor.dir/vnd.ecl.goals/project_cat";
      case RQ_PROJECT_CAT:
        return "vnd.android.cursor.item/vnd.ecl.goals/project_cat";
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
      case RQ_ASSIGNED_CONTACTS:
        return "vnd.android.cursor.item/vnd.ecl.goals/contact";
    }
    return null;
  }

}
