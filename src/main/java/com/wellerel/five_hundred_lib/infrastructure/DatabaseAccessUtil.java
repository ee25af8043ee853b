/*
 * Keeps one static DatabaseUtil, opened on first getDatabase; closeDatabase drops it so the next
 * get reopens it.
 */
package com.wellerel.five_hundred_lib.infrastructure;

import android.content.Context;

public class DatabaseAccessUtil {
	private static DatabaseUtil mDbHelper;

    public static void setupDatabase(Context context) {
    	mDbHelper = new DatabaseUtil(context);
    	mDbHelper.open();
    }    

    public static DatabaseUtil getDatabase(Context context) {
    	if (mDbHelper == null) {
    		setupDatabase(context);
    	}
    	return mDbHelper;
    }
	/**
	 * Nulling after close makes a later getDatabase build and open a new helper.
	 */
	public static void closeDatabase() {
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}
}
