/*
 * Decides whether the app counts as licensed and, if not, how strongly to react. A flag in the
 * database, read and written through content URIs, is checked first; failing that, the state comes
 * from the days elapsed since the database was created, and after a week the market licensing
 * service is also asked asynchronously. Its callback sets mState, stores the flag on success, then
 * posts back to the handler's thread to close any progress dialog and notify the caller. Read
 * getState after checkLicense or after the callback, and call close to release the checker.
 */
package com.dordador.goals.free;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.StrictPolicy;
import com.dordador.goals.free.database.SQLHelper;
import com.dordador.goals.free.interfaces.OnResultListener;
import com.dordador.goals.free.types.ECLDate;

import java.util.Date;

public class LicenseVerifier {
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	
	protected final static String LICENSED_FIELD = "sortOrder";
	protected final static String LICENSED_TABLE = "Icon";
	protected final static String LICENSED_ICON = "cat_16_gf";
	protected final static String LICENSED_WHERE = "rIdName16='"+LICENSED_ICON+"'";
	public final static int LICENSED_VALUE = 2;
	/**
	 * Both queries use the Icon row whose rIdName16 is LICENSED_ICON, reading or setting its
	 * sortOrder; a value of 2 there means licensed.
	 */
	public final static String GET_LICENSED_QUERY = SQLHelper.selectFromWhere(LICENSED_FIELD, LICENSED_TABLE, LICENSED_WHERE);
	public final static String SET_LICENSED_QUERY = SQLHelper.updateSetWhere(LICENSED_TABLE, LICENSED_FIELD+"="+LICENSED_VALUE, LICENSED_WHERE);
	protected Context mContext;
	protected LicenseChecker mChecker;
	protected LicenseCheckerCallback mLicenseCheckerCallback;
	protected Handler mLicenseVerificationHandler;
	protected AppPreferences mPrefs;
	protected Date mDbCreationDate;
	protected ProgressDialog mProgressDialog;
	protected OnResultListener mCaller;
		
	/**
	 * States in rising severity; mState starts as licensed until a check says otherwise.
	 */
	public static int LS_LICENSED = 0;
	public static int LS_NL_DO_NOTHING = 1;
	public static int LS_NL_INFORM = 2;
	public static int LS_NL_LOCK = 3;
	
	protected int mState = LS_LICENSED;
	
	public LicenseVerifier(Context context) {
		mContext = context;
		mPrefs = new AppPreferences(context);
	}
	
	/**
	 * With no database flag, the state is set at once from the day count, and a market check
	 * started here has no caller, so a later allow or deny only overwrites mState without
	 * notifying anyone.
	 */
	public void checkLicense() {
		if (checkDatabase()) {
			mState = LS_LICENSED;
		} else {
			// The market is only asked after the first week since database creation
			if (getDaysLeft() > 7) {
				mCaller = null;
				checkMarket();
			}
			updateNotLicensedState();
		}
	}

	public void updateNotLicensedState() {
		Date currDate = new Date();
		Date dbDate = getDatabaseCreationDate();
		// A clock set before the creation date locks at once.
		if (currDate.getTime() < dbDate.getTime()) {
			mState = LS_NL_LOCK;
		} else {
			int days = ECLDate.subtractDays(currDate, dbDate);
			// Up to 14 days does nothing, 15 to 21 informs unless getLicenseInformed(0) is true,
			// and later days lock; e.g. 18 days with no notice recorded gives LS_NL_INFORM.
			if (days <= 7) {
				mState = LS_NL_DO_NOTHING;
			} else if (days <= 14) {
				mState = LS_NL_DO_NOTHING;
			} else if (days <= 21) {
				if (mPrefs.getLicenseInformed(0)) {
					mState = LS_NL_DO_NOTHING;
				} else {
					mState = LS_NL_INFORM;
				}
			} else {
				mState = LS_NL_LOCK;
			}
		}
	}
	
	public void checkMarket(OnResultListener caller) {
		mProgressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.app_name), mContext.getString(R.string.checking_license), true, false); 
		mCaller = caller;
		checkMarket();
	}	

	protected void checkMarket() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one; the license callbacks are posted back through it.
		mLicenseVerificationHandler = new Handler();
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
        StrictPolicy policy = new StrictPolicy();

        mChecker = new LicenseChecker(mContext, policy, BASE64_PUBLIC_KEY);
        mChecker.checkAccess(mLicenseCheckerCallback);
	}


    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        protected void deliverResult() {
        	mLicenseVerificationHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					if (mCaller != null) {
						mCaller.onResult(this, 0);
					}
				}
            });
        }
        
        @Override
        public void allow() {
        	// On allow the flag is also written, so later checkLicense calls pass checkDatabase
        	// without asking the market.
        	mState = LS_LICENSED;
        	setLicensed();
        	deliverResult();
        }

        @Override
        public void dontAllow() {
        	updateNotLicensedState();
        	deliverResult();
        }

        @Override
        public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
        	updateNotLicensedState();
        	deliverResult();
        }
    }
    
    public void close() {
    	if (mChecker != null) {
    		mChecker.onDestroy();
    	}
    }

	/**
	 * Assumes the query returns a cursor with at least one row; the millisecond time is taken from
	 * column 0.
	 */
	protected Date getDatabaseCreationDate() {
		Date result = new Date();
		Cursor c = mContext.getContentResolver().query(Consts.GET_DB_CREATION_DATE_URI, null, null, null, null);
		c.moveToFirst();
		result.setTime(c.getLong(0));
		c.close();
		return result;
	}
	
	/**
	 * Also assumes a non-empty cursor; column 0 must equal LICENSED_VALUE for the database to
	 * count as licensed.
	 */
	protected boolean checkDatabase() {
		boolean result = false;
		Cursor c = mContext.getContentResolver().query(Consts.GET_LICENSED_URI, null, null, null, null);
		c.moveToFirst();
		int licensed = c.getInt(0);
		if (licensed == LICENSED_VALUE) {
			result = true;
		}
		c.close();
		return result;
	}	

	protected void setLicensed() {
		mContext.getContentResolver().update(Consts.SET_LICENSED_URI, null, null, null);
	}			

	
	public int getState() {
		return mState;
	}
	
	/**
	 * Returns the days elapsed since creation rather than days remaining, negated when the clock
	 * is earlier than the creation date, so checkLicense asks the market only after day 7.
	 */
	protected int getDaysLeft() {
		Date currDate = new Date();
		if (mDbCreationDate == null) {
			mDbCreationDate = getDatabaseCreationDate();
		}
		int result = ECLDate.subtractDays(currDate, mDbCreationDate);
		if (currDate.getTime() < mDbCreationDate.getTime()) {
			result = -result;
		}
		return result;
	}

}
