/*
 * Builds SQL text by plain string concatenation. Keywords holds fragments that carry their own
 * spacing, and the static helpers join tables, columns and conditions into select, update, join
 * and alter statements. Callers nest results, placing one selectFromWhere output inside another's
 * where text, and every argument goes into the text verbatim, without quoting.
 */
package com.dordador.goals.free.database;

public final class SQLHelper {
  /**
   * Spacing is part of each fragment: WHERE and FROM are padded on both sides, and DISTINCT ends
   * in a space so a column name can follow it directly.
   */
  public class Keywords {
    public static final String IN = " in (";
    public static final String NOT_IN = " not in (";
    public static final String LIKE = " like ";
    public static final String SEPARATOR = ";";
    public static final String ALTER_TABLE = "alter table ";
    public static final String ADD_COLUMN = " add column ";
    public static final String MIN = " min(";
    public static final String TIME = "time";
    public static final String DATE = "date";
    public static final String WHERE = " where ";
    public static final String SELECT = "select ";
    public static final String FROM = " from ";
    public static final String SET = " set ";
    public static final String UPDATE = "update ";
    public static final String DISTINCT = "distinct ";
    public static final String COUNT = "count(*)";
    public static final String SELECT_COUNT_FROM = SELECT + COUNT + FROM;
    public static final String LENGTH = "length(";
    public static final String LOWER = " lower(";
    public static final String ORDER_BY = " order by ";
    public static final String DESC = " desc";
    public static final String ASC = " asc";

    public static final String AND = " and ";
    public static final String OR = " or ";

    public static final String UNION_ALL = " union all ";

    public static final String IS_NULL = " is null";
    public static final String ISNOTNULL = " is not null ";
  }

  /**
   * 10e6 is 10,000,000.0 as a double, so intValue() yields 10000000.
   */
  public static final int MAX_REAL = Double.valueOf(10e6).intValue();

  /**
   * extractTimeField("e.start", "t") gives "time(e.start) t".
   */
  public static final String extractTimeField(String shortcutDate, String fieldName) {
    return Keywords.TIME + "(" + shortcutDate + ") " + fieldName;
  }

  public static final String extractDateField(String shortcutDate, String fieldName) {
    return Keywords.DATE + "(" + shortcutDate + ") " + fieldName;
  }

  /**
   * Joins alias and column with a dot: ("e", "start", "t") gives "time(e.start) t".
   */
  public static final String extractTimeField(String tableShortcut, String time, String fieldName) {
    return extractTimeField(tableShortcut + "." + time, fieldName);
  }

  public static final String extractDateField(String tableShortcut, String time, String fieldName) {
    return extractDateField(tableShortcut + "." + time, fieldName);
  }

  public static final String selectMaxIdStmnt(String tableName) {
    return Keywords.SELECT + "max(_id) maxId from " + tableName;
  }

  public static final String simpleInnerJoin(String table1Alias, String table2Alias) {
    return simpleInnerJoin(null, table1Alias, table2Alias);
  }

  public static final String simpleInnerJoin(String whereStmt,
      String table1Alias,
      String table2Alias) {
    return simpleInnerJoin(whereStmt, table1Alias, table2Alias, null);
  }

  /**
   * A null table2_id falls back to "_id". For example ("x=1", "a", "t", "taskId") gives "x=1 and
   * a._id=t.taskId", and a null whereStmt gives just "a._id=t.taskId".
   */
  public static final String simpleInnerJoin(String whereStmt,
      String table1Alias,
      String table2Alias,
      String table2_id) {
    if (table2_id == null) {
      table2_id = "_id";
    }
    String stmnt = table1Alias + "." + "_id" + "=" + table2Alias + "." + table2_id;
    if (whereStmt != null) {
      stmnt = whereStmt + Keywords.AND + stmnt;
    }
    return stmnt;
  }

  /**
   * where is not checked for null, so a null where appends the word null.
   */
  public static final String updateSetWhere(String table, String set, String where) {
    return Keywords.UPDATE + table + Keywords.SET + set + Keywords.WHERE + where;
  }

  /**
   * A null where leaves out the clause: ("_id", "Action", null) gives "select _id from Action".
   */
  public static final String selectFromWhere(String select, String from, String where) {
    String sql = Keywords.SELECT + select + Keywords.FROM + from;
    if (where != null) {
      sql += Keywords.WHERE + where;
    }
    return sql;
  }

  /**
   * Ends with the ";" separator, so several results can be concatenated into one script.
   */
  public static final String addField(String tableName, String columnName, String type) {
    return Keywords.ALTER_TABLE + tableName + Keywords.ADD_COLUMN + columnName + " " + type +
        Keywords.SEPARATOR;
  }

}
