/*
 * Creates and migrates the app's SQLite database, one file per database id, by extending
 * SQLiteOpenHelper. On first open, onCreate builds every table, index and trigger, then fills the
 * tables through SampleDatabasesGenerator. It then writes the creation date and its derived code
 * into two marker Icon rows through ExpirationHelper, and marks the database licensed if
 * requested. onUpgrade applies schema changes in blocks keyed by the old version. It then always
 * re-resolves stored drawable names to current resource ids and sets a preference so version info
 * is shown on the next start.
 */
package com.dordador.goals.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.LicenseVerifier;
import com.dordador.goals.free.R;
import com.dordador.goals.free.types.ECLDate;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class DatabaseCreator extends SQLiteOpenHelper {
    /**
     * The id is appended to this name, so database id 2 opens the file "ecl.goals.db2" and each id
     * has its own file.
     */
    public static final String DATABASE_NAME = "ecl.goals.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
     * next open call onUpgrade with the stored value as oldVersion.
     */
    protected static final int DATABASE_VERSION = 251;
    protected final Context mContext;
    /**
     * Null makes onCreate stamp the current time as the creation date.
     */
    protected Date mRequestedDbCreationDate = null;
    protected boolean mLicensed = false;
    public static final String TAG = "DatabaseCreator";

	static final String createTable = "CREATE TABLE ";

	// sets the position of a newly inserted entry to its _id, so that it is placed at the end of the list
	static final String ENTRY_UPDATE_POSITION_TRIGGER = 
			"create trigger EntryUpdatePositionI after insert on Entry for each row\n" +
				"begin " +
					"update Entry set position = new._id " +
					"where _id = new._id; " +
				"end;";

	/**
	 * Each type fragment starts with a space so it can be appended directly after a column name.
	 */
	static final String real = " REAL";
	static final String text = " TEXT";
	static final String date = " DATE";
	static final String time = " TIME";
	static final String integer = " INTEGER";
	static final String intPrimaryKey = " INTEGER PRIMARY KEY";
	static final String primaryKey = " PRIMARY KEY";

	/**
	 * Runs on every Task insert: modifyDate is always stamped, completedDate only when the new
	 * status is 2 or 5; the strftime format gives minute precision.
	 */
	static final String TASK_COMPLETED_DATE_TRIGGER = "create trigger TaskAfterInsert after insert on Task for each row\n" +
				"begin\n" +
				"update Task set completedDate = strftime('%Y-%m-%d %H:%M', 'now') where _id = new._id and " +
					"status in (2, 5);\n" +
				"update Task set modifyDate = strftime('%Y-%m-%d %H:%M', 'now') where _id = new._id;\n" +
				"end;";

	/**
	 * Fires only when one of the listed columns changes; modifyDate is not in the list, so the
	 * trigger's own update does not fire it again, and changes to isInList, copyDate or repeatKind
	 * leave modifyDate unchanged.
	 */
	static final String TASK_MODIFY_DATE_TRIGGER =
			"create trigger TaskModifyDate\n" +
				"after update of _id, ctxOfTaskId, projectId, repeatAskForNewFrom, repeatEveryTimeUnit, repeatHowManyTimeUnits, repeatEveryWeekday, repeatEveryMonthday,\n" +
				"repeatUntilDate, status, focusId, roughDuration, durationHours, startDate,\n" +
				"deadlineDate, completedDate on Task for each row\n" +
				"begin\n" +
					"update Task set modifyDate = strftime('%Y-%m-%d %H:%M', 'now') where _id = new._id;\n" +
				"end;";
	
    /**
     * The id is read from preferences inside the super call, and that read also sets the static id
     * that onCreate later passes to the sample generator; the database itself is opened lazily on
     * first use.
     */
    public DatabaseCreator(Context context){
        // database version should be increased with each database upgrade
    	// database Id is stored in preferences
        super(context, DATABASE_NAME + DatabaseInfo.read(context), null, DATABASE_VERSION);
        mContext = context;

        ECLDate.initialize(context);

		Log.v(DatabaseCreator.TAG, "DatabaseHelper created (databaseId = " + DatabaseInfo.getDatabaseId() + ")");
	}

	/**
	 * Opens the database for an explicit id immediately instead of lazily.
	 */
	public DatabaseCreator(Context context, int dbId, Date dbCreationDate, boolean licensed) {
		super(context, DATABASE_NAME + dbId, null, DATABASE_VERSION);
		mContext = context;
		mRequestedDbCreationDate = dbCreationDate;
		mLicensed = licensed;

		// The fields above must be assigned before this call, because onCreate reads
		// mRequestedDbCreationDate and mLicensed.
		getWritableDatabase(); // opens the database, calling onCreate() if it does not exist yet
		Log.v(DatabaseCreator.TAG, "DatabaseHelper created (new databaseId = " + DatabaseInfo.getDatabaseId() + ")");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    String sql;
		sql = createTable + "Icon (_id" + intPrimaryKey +
				",resourceType" + integer +
				",resourceId16" + integer +",rIdName16"+text +
				",resourceId32" + integer +",rIdName32"+text + 
				",sortOrder"+integer +",visible"+integer + ");";
	    db.execSQL(sql); //1
	    //Context
		sql = createTable + "Context (_id" + intPrimaryKey +
				",iconId" + integer +",lat" + integer +
				",long" + integer + ",distance" + real + ");";
	    db.execSQL(sql); //2
	    //entry
		sql = createTable + "Entry (_id" + intPrimaryKey +
				",contextId" + integer +",entryTechStatus" + integer + 
				",kind" + integer + ",shortcut" + text + ",name" + text + 
				",note" + text + 
				",addedTime" + time + ",changedTime" + time + ",deletedTime" + time +
				",isInList" + integer +
				",position" + integer + ");";
	    db.execSQL(sql); //3
		// createIndex names this index "EntryisInListIdx".
		createIndex(db, "Entry", "isInList");
		
		//ContextOfTask
		sql = createTable + "ContextOfTask (_id"+integer+",contextId"+integer +
				",noOfCtxInTask"+integer + ",CONSTRAINT pkContextOfTask primary key(_id,contextId));";
	    db.execSQL(sql); //4
	    //ActionStatusIcon
		sql = createTable + "ActionStatusIcon (_id" + intPrimaryKey +
				",resourceType" + integer +
				",resourceId16" + integer +",rIdName16"+text +
				",resourceId32" + integer +",rIdName32"+text + ");";
	    db.execSQL(sql); //5
	    //FocusIcon
		sql = createTable + "FocusIcon (_id" + intPrimaryKey +
				",resourceType" + integer +
				",resourceId16" + integer + ",rIdName16" + text +
				",resourceId32" + integer + ",rIdName32" + text + 
				",sortOrder1" + integer + ");";
	    db.execSQL(sql); //11
	    //Duration
		sql = createTable + "Duration (_id"+intPrimaryKey + 
				",resourceType" + integer + 
				",resourceId16" + integer + ",rIdName16"+text +
				",resourceId32" + integer + ",rIdName32"+text +
				",valueInMinutes" + integer+");";
	    db.execSQL(sql); //12
	    //ProjCatStatusIcon
		sql = createTable + "ProjCatStatusIcon (_id" + intPrimaryKey +
				",resourceType" + integer +
				",resourceId16" + integer +",rIdName16"+text +
				",resourceId32" + integer +",rIdName32"+text + ");";
	    db.execSQL(sql); //15
	    //ProjectCat
		sql = createTable + "ProjectCat (_id" + intPrimaryKey +
				",iconId" + integer + ",status" + integer + 
				",inactiveUntilDate" + date + ");";
	    db.execSQL(sql); //16
		sql = createTable + "ProjectStatusIcon (_id" + intPrimaryKey +
				",resourceType" + integer +
				",resourceId16" + integer +",rIdName16"+text +
				",resourceId32" + integer +",rIdName32"+text + ");";
	    db.execSQL(sql); //17
	    //Project
		sql = createTable + "Project (_id"+intPrimaryKey+
				",projectCatId"+integer+",status"+integer +
				",outcome"+text+",nextReviewDate"+date+
				",startDate" + date +
				",inactiveBeforeDate" + date + ",deadlineDate" + date + 
				",complDate" + date +
				",sortActions"+integer+
				",autoSelectNext"+integer+");";
		db.execSQL(sql); //18
	    //Task
		sql = createTable + "Task (_id" + intPrimaryKey + ",ctxOfTaskId" + integer +
				",projectId" + integer + ",repeatKind" + integer + 
				",repeatAskForNewFrom" + integer +
				",repeatEveryTimeUnit" + integer +
				",repeatHowManyTimeUnits" + integer +
				",repeatEveryWeekday" + integer +
				",repeatEveryMonthday" + integer +
				",repeatUntilDate" + date + 
				",status" + integer + 
				",focusId" + integer + ",roughDuration" + integer +
				",durationHours" + integer +
				",startDate" + date + ",deadlineDate" + date + ",completedDate" + date +
				",isInList" + integer +
				",copyDate" + date + ",modifyDate" + date + ");";
	    db.execSQL(sql); //20
		createIndex(db, "Task", "isInList");
	    //Action
        sql = createTable + "Action (_id" + intPrimaryKey +
                ",isNextActions" + integer +
                ",inbox" + integer +
                ",notify" + integer +
                ",notDate" + text +
                ",notTime" + text +
                ",scheduledDate" + text +
                ",startDateEventId" + integer +
                ",deadlineDateEventId" + integer + ");";
	    db.execSQL(sql);
	    // Contacts
        sql = createTable + "Contact (_id" + text +
        		",actionId" + integer +
        		",contactStatus" + integer +
        		",constraint pkContacts primary key (_id,actionId));";
	    db.execSQL(sql);
        // trigger
		db.execSQL(TASK_COMPLETED_DATE_TRIGGER); //22a
		db.execSQL(TASK_MODIFY_DATE_TRIGGER); //22b
		db.execSQL(ENTRY_UPDATE_POSITION_TRIGGER); //22c
        Log.v(DatabaseCreator.TAG, "Base database created." );

        //data is added with the separate class SampleDatabasesGenerator according to settings
        new SampleDatabasesGenerator().createDatabase(db, DatabaseInfo.getDatabaseId(), mContext);

        writeDbCreationDate(db, mRequestedDbCreationDate == null? new Date() : mRequestedDbCreationDate);
        if (mLicensed) {
        	writeLicensed(db);
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(DatabaseCreator.TAG, "Upgrading database from version " +
				oldVersion + " to " + newVersion);
		if (oldVersion < 222) {
			// The columns are added before the triggers are created because both trigger bodies
			// write modifyDate.
			db.execSQL(SQLHelper.addField("Task", "copyDate", " DATE"));
	        db.execSQL(SQLHelper.addField("Task", "modifyDate", " TEXT"));
	        db.execSQL(TASK_COMPLETED_DATE_TRIGGER);
	        db.execSQL(TASK_MODIFY_DATE_TRIGGER);
		}
		if (oldVersion < 223) {
			// give icons with sortOrder 0 (except the date and code markers) a random sortOrder
			final Cursor icons = db.rawQuery(SQLHelper.selectFromWhere("_id,rIdName16", "Icon",
					"sortOrder=0"), null);
			icons.moveToFirst();
			final Calendar calendar = Calendar.getInstance();
			while(!icons.isAfterLast()) {
				if (!(ExpirationHelper.DATE_ICON.equals(icons.getString(1)) ||
						ExpirationHelper.CODE_ICON.equals(icons.getString(1)))) {
					final Date date = new Date();
					calendar.setTime(date);
					// month value between 1 and 28
					final int m = (int)Math.round(Math.random() * 27 + 1);
					calendar.set(Calendar.MONTH, m);
					// The new sortOrder is the epoch milliseconds of the shifted date. The marker
					// rows are skipped because their sortOrder holds the creation date and the
					// date code.
					final long sortOrder = calendar.getTime().getTime();
					db.execSQL(SQLHelper.updateSetWhere("Icon", "sortOrder=" + sortOrder,"_id=" + icons.getInt(0)));
				}
				icons.moveToNext();
			}
			icons.close();
			// Upgraded databases get the upgrade time as their creation date, so ExpirationHelper
			// measures its period from here.
			writeDbCreationDate(db, new Date());
		}

		// cannot "add field" if it exists already, so just take the for now  simple approach and add it in a
		// try-catch
		if (oldVersion < 231) {
			// Each statement has its own try so that a column or trigger that already exists does
			// not stop the remaining steps.
			try {
				db.execSQL(SQLHelper.addField("Project", "sortActions", " INTEGER"));
			} catch (Exception e) {
			}
			try {
				db.execSQL(SQLHelper.addField("Entry", "position", " INTEGER"));
			} catch (Exception e) {
			}
			try {
				db.execSQL(ENTRY_UPDATE_POSITION_TRIGGER);
			} catch (Exception e) {
			}
			try {
				// Backfills position so existing entries keep their _id order, the same value the
				// insert trigger gives new rows.
				db.execSQL("update Entry set position=_id");
			} catch (Exception e) {
			}
			try {
				db.execSQL(SQLHelper.addField("Project", "autoSelectNext", " INTEGER"));
			} catch (Exception e) {
			}
		}
		if (oldVersion < 240) {
			try {
                db.execSQL(SQLHelper.addField("Action", "scheduledDate", " INTEGER"));
			} catch (Exception e) {
			}
		}

		if (oldVersion < 242) {
			try {
					db.execSQL(SQLHelper.addField("Action", "startDateEventId", " INTEGER"));
                db.execSQL(SQLHelper.addField("Action", "deadlineDateEventId", " INTEGER"));
			} catch (Exception e) {
			}
		}
		// Runs on every upgrade, not only for some old versions, because generated R.drawable ids
		// can change between builds.
		repairResources(db);

		// set info about version change on next app startup
		final AppPreferences prefs = new AppPreferences(mContext);
		// Read elsewhere at startup to show the version-change info once.
		prefs.setShowVersionInfo(true);
	}
	
	protected void createIndex(final SQLiteDatabase db, final String tableName, final String fieldName) {
		// Example: ("Task", "isInList") produces "create index TaskisInListIdx on Task(isInList)".
		final String sql = "create index " + tableName + fieldName + "Idx on " + tableName + "(" + fieldName + ")";
		db.execSQL(sql);
	}
	
	/**
	 * Writes two values that are checked against each other later: the creation time in
	 * milliseconds into the DATE_ICON row and its derived code into the CODE_ICON row.
	 * ExpirationHelper.demoExpired treats a mismatch between them as expired.
	 */
	protected void writeDbCreationDate(SQLiteDatabase db, Date dbCreationDate) {
		String sql = ExpirationHelper.getUpdateDbCreationQuery(dbCreationDate);
		db.execSQL(sql);
		sql = ExpirationHelper.getUpdateDateCodeQuery(dbCreationDate);
		db.execSQL(sql);
	}
	protected void writeLicensed(SQLiteDatabase db) {
		String sql = LicenseVerifier.SET_LICENSED_QUERY;
		db.execSQL(sql);
	}

	/**
	 * Ten table and size pairs are repaired; ProjectStatusIcon and ProjCatStatusIcon get only the
	 * 32 column.
	 */
	public void repairResources(final SQLiteDatabase db) {
		repairResourceId(db, "Icon", "resourceId16", "rIdName16");
		repairResourceId(db, "Icon", "resourceId32", "rIdName32");
		repairResourceId(db, "ActionStatusIcon", "resourceId16", "rIdName16");
		repairResourceId(db, "ActionStatusIcon", "resourceId32", "rIdName32");
		repairResourceId(db, "Duration", "resourceId32", "rIdName32");
		repairResourceId(db, "Duration", "resourceId16", "rIdName16");
		repairResourceId(db, "ProjectStatusIcon", "resourceId32", "rIdName32");
		repairResourceId(db, "ProjCatStatusIcon", "resourceId32", "rIdName32");
		repairResourceId(db, "FocusIcon", "resourceId32", "rIdName32");
		repairResourceId(db, "FocusIcon", "resourceId16", "rIdName16");
	}

	// resolves the stored drawable names to the current resource ids
	protected static void repairResourceId(final SQLiteDatabase db,
			final String tableName, final String resValueField, final String rIdAttrNameField) {
		// Distinct names let each drawable be resolved once, and the update then sets every row
		// sharing that name.
		final Cursor cursor = db.rawQuery("select distinct " + rIdAttrNameField + " from " + tableName,
				null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			try {
				final Class<R.drawable> c = R.drawable.class;
				final String fieldName = cursor.getString(0);
				// A name with no matching public field in R.drawable, or a null name, throws; the
				// catch below logs it and the row keeps its old id.
				final Field field = c.getField(fieldName);
				// The drawable ids are static fields, so no instance is passed.
				final int resourceId = field.getInt(null);
				final String sql = "update " + tableName + " set " + resValueField + "=" + resourceId + 	" where "
						+ rIdAttrNameField + "='" + fieldName + "'";
				db.execSQL(sql);
			} catch (final Exception e) {
				// The stack trace is rendered into a string so it can go to Log.e in one entry.
				final StringWriter sw = new StringWriter();
				final PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				pw.close();
				Log.e(DatabaseCreator.TAG, sw.toString());
			}
			// Advancing outside the try keeps the loop moving even when a name fails to resolve.
			cursor.moveToNext();
		}
		cursor.close();
	}
}
