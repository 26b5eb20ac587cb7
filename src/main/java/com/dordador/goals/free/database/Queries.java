package com.dordador.goals.free.database;

import static com.dordador.goals.free.database.SQLHelper.selectFromWhere;
import static com.dordador.goals.free.database.SQLHelper.updateSetWhere;
import static com.dordador.goals.free.database.SQLHelper.Keywords.COUNT;
import static com.dordador.goals.free.database.SQLHelper.Keywords.DISTINCT;

/**
 * Statement texts for the list views. Each list query is an update that sets isInList=1 on the
 * rows that belong to its view. The COUNT_ queries then count the flagged rows in Entry or Task.
 * Nothing in this class sets the flag back to 0. Every constant is built once when the class
 * loads, so a value that changes, such as today's date in CANDIDATE_LIST_QUERY, is left as a
 * template argument. Texts that contain %1$s or %2$s are String.format templates and must be
 * formatted before use. ACTIONS_OF_PROJECT_QUERY instead ends with "projectId=" and needs the id
 * appended. Ids are put in as text, not bound as arguments. Status values are raw numbers, and
 * several queries share them. Changing the meaning of status 5, for example, changes the
 * next-action, by-context and without-context filters together. Project _id 2 is singled out: the
 * candidate list always accepts it, and the stalled and refocus lists always leave it out.
 */
public class Queries {

  /*
   *  Simple Action List
   */
  public static final String COUNT_ENTRY_IS_IN_LIST_QUERY = selectFromWhere(COUNT, "Entry", "isInList=1");

  /*
   *  Simple Action List
   */
  public static final String COUNT_TASK_IS_IN_LIST_QUERY = selectFromWhere(COUNT, "Task", "isInList=1");

  /*
   *  Simple Action List
   */
  public static final String SIMPLE_ACTION_LIST_QUERY =
      updateSetWhere("Task", "isInList=1", "_id in (" +
          selectFromWhere("_id", "Action", null) + ")");

  /*
   *  Candidate List
   */
  public static final String CANDIDATE_LIST_QUERY =
      updateSetWhere("Task", "isInList=1",
          "_id in (" +
              selectFromWhere("t._id", "Action a,Task t,Entry e,Project p,ProjectCat pc",
                  "a._id=t._id and t._id=e._id and t.projectId=p._id and p.projectCatId=pc._id " +
                      "and t.status in (3,1) and (t.startDate<='%1$s' or t.startDate is null or t.startDate='<none>') " +
                      "and (p.status=1 or p._id=2) and pc.status=1") + ")");

  /*
   *  In box
   */
  public static final String INBOX_LIST_QUERY =
      updateSetWhere("Task", "isInList=1",
          "_id in (" + selectFromWhere("_id", "Action", "inbox=1") + ")");

  /*
   *  ToDo View
   */
  public static final String WAITING_FOR_LIST_QUERY =
      updateSetWhere("Task", "isInList=1",
          "status=4");

  /*
   *  ToDo View
   */
  public static final String SOMEDAY_MAYBE_LIST_QUERY =
      updateSetWhere("Task", "isInList=1",
          "startDate='<someday>'");

  /*
   *  Next Actions
   */
  public static final String NEXT_ACTIONS_QUERY =
      updateSetWhere("Task", "isInList=1",
          "_id in (" + selectFromWhere("_id", "Action", "isNextActions=1") + ") " +
              "and status<>5 and status<>2");

  /*
   *  Actions by Project
   */
  public static final String ACTIONS_OF_PROJECT_QUERY =
      updateSetWhere("Task", "isInList=1", "projectId=");

  /*
   *  Actions by Contact
   */
  public static final String ACTIONS_BY_CONTACT =
      updateSetWhere("Task", "isInList=1",
          "_id in (" + selectFromWhere("actionId", "Contact", "_id= %1$s") + ")");

  /*
   *  Refocus Projects
   */
  public static final String SOMEDAY_PROJECTS_QUERY =
      updateSetWhere("Entry", "isInList=1",
          "_id in (" + selectFromWhere("_id", "Project", "inactiveBeforeDate='<someday>' and " +
              "status=3") + ")");

  /*
   *  Refocus Projects
   */
  public static final String STALLED_PROJECTS_QUERY =
      updateSetWhere("Entry",
          "isInList=1",
          "_id in (" +
              selectFromWhere("_id",
                  "(" + selectFromWhere("p._id,(" +
                      selectFromWhere(COUNT, "Task t,Action a",
                          "t._id=a._id and t.projectId=p._id and a.isNextActions=1") + ") ac",
                      "Project p",
                      "p.status in (1,2,3)") + ")", "ac=0 or ac is null") +
              ") and _id<>2");

  /*
   *  Actions by Context
   */
  public static final String BY_CONTEXT_LIST_QUERY =
      updateSetWhere("Task", "isInList=1",
          "_id in (" +
              selectFromWhere("_id", "ContextOfTask", "contextId= %1$s") + ") "
              + "and status<>5 and status<>2");

  /*
   *  Actions Without Context
   */
  public static final String WITHOUT_CONTEXT_LIST_QUERY =
      updateSetWhere("Task", "isInList=1",
          "_id not in (" + selectFromWhere(DISTINCT + "_id", "ContextOfTask", null) + ") "
              + "and status<>5 and status<>2");

  /*
   *  Refocus Projects
   */
  public static final String REFOCUS_PROJECTS_QUERY =
      updateSetWhere("Entry", "isInList=1",
          "_id in (" +
              selectFromWhere("p._id", "Project p,ProjectCat pc",
                  "p.projectCatId=pc._id and p.status in (1,2) and pc.status=1 " +
                      "and p._id<>2") + ")");

  /*
   *  Refocus Projects
   */
  public static final String AUTO_SELECT_NEXT_QUERY =
      selectFromWhere("p._id,(" +
          selectFromWhere(COUNT, "Action a,Task t",
              "t.projectId=p._id and t._id=a._id and a.isNextActions=1 " +
                  "and t.status in (3,1,4)") + ")",
          "Project p", "autoSelectNext=1 and sortActions=3 and status in " +
              "(1,2,3)");

  /*
   *  NextActions
   */
  public static final String CLEAR_NEXT_ACTION =
      updateSetWhere("Action", "isNextActions=0", "_id in (" +
          selectFromWhere("_id", "Task", "projectId=%1$s") + ")");

  /*
   *  NextActions
   */
  public static final String GET_NEXT_ACTION_POSITION =
      selectFromWhere(" min(position)", "Entry e,Task t",
          "e._id=t._id and t.projectId=%1$s and " +
              "t.status in (3,1,4)");

  /*
   *  NextActions
   */
  public static final String GET_NEXT_ACTION_ID =
      selectFromWhere("e._id", "Entry e,Task t",
          "e._id=t._id and t.projectId=%1$s and e.position=%2$s");

  /*
   *  NextActions
   */
  public static final String SET_NEXT_ACTION =
      updateSetWhere("Action", "isNextActions=1", "_id=%1$s");


}
