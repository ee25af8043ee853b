/*
 * Shows a tip toast once per tip resource when the tips preference is on, recording each shown tip
 * in the database so getTips can list them later.
 */
package com.wellerel.five_hundred_lib.infrastructure;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.preference.PreferenceManager;

import com.wellerel.five_hundred_lib.R;

import java.util.ArrayList;

public class TipsUtil {
	/**
	 * display tip toast and add to list
	 */
	public static void displayTip(final Context context, final DatabaseUtil db, Activity activity, 
			int tipStringResourceID) {		
		final Resources res = context.getResources();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// With no saved preference, tips are on only if the show_tips_default resource is exactly
		// the text true.
		if (prefs.getBoolean(res.getString(R.string.show_tips), 
				(res.getString(R.string.show_tips_default)).equals("true"))) {
			String tipName, tipStr;
			try {
				// The resource name is the key checked and stored, so a later call with the same
				// ID finds it and shows nothing.
				tipName = context.getResources().getResourceName(tipStringResourceID);
		
				if (!db.databaseContainsTip(tipName)) {
					tipStr = context.getString(tipStringResourceID);
					final String tipToastString = tipStr;
					// The toast is posted to the activity's UI thread, while addDisplayedTip below
					// runs at once on the calling thread.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							ToastUtil.showToast(context, tipToastString, ToastUtil.ToastType.TIP);
						}
					});
					
					db.addDisplayedTip(tipName, tipStr);
				}
			} catch (NotFoundException nfe) {
				// unknown tip resource: show nothing
			}
		}
	}
	
	public static ArrayList<String> getTips(DatabaseUtil db) {
		return db.getDisplayedTips();
	}
}
