/*
 * Startup router: onCreate sets up the database, then onResume checks for a saved game. It opens
 * MainGame to resume that game, or WelcomeScreen if there is none, and then finishes itself.
 */
package com.wellerel.five_hundred_lib.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.model.SaveGame;

public class LoadingScreen extends Activity {
		private static DatabaseUtil mDbHelper;
		

	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			DatabaseAccessUtil.setupDatabase(this);
		}
		
		@Override
	public void onResume() {
			super.onResume();
		
			// The database helper is fetched again on every resume, after onCreate has run
			// setupDatabase.
			mDbHelper = DatabaseAccessUtil.getDatabase(this);
			SaveGame savedGame = mDbHelper.getSaveGame();
			Intent nextScreen = null;
			// Either a null save or a dealer of -1 counts as no game to resume.
			if(savedGame != null && savedGame.getDealer() != -1){
				//restart
				nextScreen = new Intent(this, MainGame.class); 
				Bundle myBundle = new Bundle();
				// The extras carry START_NEW_GAME set to false when the saved game is being
				// reopened.
				myBundle.putBoolean("START_NEW_GAME", false);
				nextScreen.putExtras(myBundle);
				startActivity(nextScreen);
			} else {
				nextScreen = new Intent(this, WelcomeScreen.class);
				startActivity(nextScreen);
			}
			
			// finish removes this activity, so pressing back on the next screen does not return
			// here.
			this.finish();

	}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		}
}
