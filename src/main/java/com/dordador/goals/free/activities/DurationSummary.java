/*
 * Adds up the minutes of listed items by focus type and shows each total and their sum as hours
 * and minutes. The query asks for the focus id and the duration in minutes; rows with any other
 * focus id count toward no total and not toward the overall sum.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;

public class DurationSummary extends Activity {
	private Cursor mCursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duration_summary);
        setTitle(getString(R.string.duration_summary_title));

        String[] columns = { 
        	"t.focusId", 
        	"du.valueInMinutes" 
        };

        Uri uri = Consts.DURATION_SUMMARY_ISONLIST_URI;
        mCursor = getContentResolver().query(uri, columns, null, null, null);
        int immediate = 0, soon = 0, next = 0;
        // The loop moves forward until the last row has been read, so it must not start on an
        // empty cursor; with zero rows all totals stay 0.
        if(mCursor.getCount() > 0) {
	        while(!mCursor.isLast()) {
	        	mCursor.moveToNext();
	        	int type = mCursor.getInt(0);
	        	if(type == Consts.FOCUS_IMMEDIATE) {
	        		immediate += mCursor.getInt(1);
	        	}
	        	else if(type == Consts.FOCUS_SOON) {
	        		soon += mCursor.getInt(1);
	        	}
	        	else if(type == Consts.FOCUS_NEXT) {
	        		next += mCursor.getInt(1);
	        	}
	        }
        }
        ((TextView)findViewById(R.id.duration_summary_text_immediate_time)).setText(format(immediate));
        ((TextView)findViewById(R.id.duration_summary_text_soon_time)).setText(format(soon));
        ((TextView)findViewById(R.id.duration_summary_text_next_time)).setText(format(next));
        ((TextView)findViewById(R.id.duration_summary_text_overall_time)).setText(format(immediate + soon + next));
        
        mCursor.close();
	}

	/**
	 * Joins the hour part and the minute part with a space only when there is an hour part. For
	 * example, 125 gives "2 h 05 min", 45 gives "45 min" and 0 gives "00 min".
	 */
	private String format(int timeInMinutes) {
		String result = getHours(timeInMinutes);
		if(result.length() > 0) {
			result = result + " ";
		}
		result = result + getMinutes(timeInMinutes);
		return result;
	}
	
	private String getHours(int timeInMinutes) {
		String result = "";
		// Integer division drops the leftover minutes; under 60 minutes the hour part is empty.
		int hours = timeInMinutes / 60;
		if(hours > 0) {
			result = result + hours + " h";
		}
		return result;
	}

	private String getMinutes(int timeInMinutes) {
		String result = "";
		int minutes = timeInMinutes % 60;
		// Minutes below 10 are padded to two digits.
		if(minutes < 10) { 
			result = result + "0";
		}
		result = result + minutes + " min";
		return result;
	}
}
