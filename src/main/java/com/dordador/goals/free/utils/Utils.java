package com.dordador.goals.free.utils;

import android.database.Cursor;
import android.util.Log;

import com.dordador.goals.free.Consts;

public class Utils {

	/**
	 * Loops thru cursor's column/value pairs and adds them to a string, one log line per record.
	 * Logs to 'goals' category.
	 * Parameters:
	 * 		Cursor cursor - cursor to use to read records.
	 * Returns:
	 * 		nothing
	 */
	public static void printRecords(Cursor cursor)
	{
		String recordStr = "";
		
		// The cursor is left after its last row, so callers must reposition it. On an empty cursor
		// isAfterLast() is already true.
		cursor.moveToFirst();
		
		if (cursor.isAfterLast())
			Log.v(Consts.TAG, "printRecords() - no records!");
			
        while (!cursor.isAfterLast()) 
        {        	
        	recordStr = "";
    		int numColumns = cursor.getColumnCount();
    		
    		for (int i=0; i<numColumns; i++)
    		{
        		if (i != 0)
        			recordStr += ", ";        		
        		recordStr += cursor.getColumnName(i) + ": " + cursor.getString(i);    			
    		}
        	
        	Log.v(Consts.TAG, "printRecords() = " + recordStr);
        	
            cursor.moveToNext();        	
        }
        
        return;
	}
}
