package com.wellerel.five_hundred_lib.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.infrastructure.UnlocksUtil;

/**
 * Shown when there is no saved game and after a game completes. It offers a new game, and the
 * stats once the ten wins unlock holds.
 */
public class WelcomeScreen extends AppCompatActivity {
	
	private static int TOAST_Y_LOC;
	
	private Button myNewGameButton;
	private Button myStatsButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcome);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.welcomeToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.drawable.icon);
		getSupportActionBar().setTitle("   Five Hundred");
		
		// Nothing else creates the stats, save game and tricks played rows, so they are added here
		// when absent.
		DatabaseUtil mDbHelper = DatabaseAccessUtil.getDatabase(this);
		if (!mDbHelper.hasStatsData(this)) {
			mDbHelper.initAllStats();
		}
		if (!mDbHelper.hasSaveGameData()) {
			mDbHelper.initSaveGame();
			mDbHelper.initTricksPlayed();
		}
		
		myNewGameButton = (Button) findViewById(R.id.newGameButton);
		myNewGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mainGame = new Intent(WelcomeScreen.this, MainGame.class);
				Bundle myBundle = new Bundle();
				myBundle.putBoolean("START_NEW_GAME", true);
				mainGame.putExtras(myBundle);
				startActivity(mainGame);
				// GameController.gameComplete opens a new welcome screen, so this one is not kept.
				finish();
			}
		});
		
		// Same check as the stats entry in MainGame's menu.
		myStatsButton = (Button) findViewById(R.id.statsButton);
		if (UnlocksUtil.getTenUnlock(this).isUnlocked()) {
			myStatsButton.setVisibility(View.VISIBLE);
		} else {
			myStatsButton.setVisibility(View.GONE);
		}
		myStatsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The moronic and hard tabs follow the unlocks that open those difficulties in
				// SettingsScreen.
				Intent stats = new Intent(WelcomeScreen.this, StatsScreen.class);
				stats.putExtra(StatsScreen.DISPLAY_MORONIC,
						UnlocksUtil.getMoronicUnlock(WelcomeScreen.this).isUnlocked());
				stats.putExtra(StatsScreen.DISPLAY_HARD,
						UnlocksUtil.getMakingProgressUnlock(WelcomeScreen.this).isUnlocked());
				startActivity(stats);
			}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Toasts sit just above the buttons at the bottom of the screen.
		if (hasFocus) {
			TOAST_Y_LOC = findViewById(R.id.welcomeButtonLayout).getHeight();
		}
	}
	
	public static int getToastYLoc() {
		return TOAST_Y_LOC;
	}
}
