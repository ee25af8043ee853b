/*
 * Tab host for the statistics screens. The normal tab always appears; the moronic tab before it
 * and the hard tab after it appear only when the launching intent's flags are set. Each tab runs
 * its own activity, and the tab shown first follows the saved difficulty preference.
 */
package com.wellerel.five_hundred_lib.view;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.TabHost;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.ToastUtil;

public class StatsScreen extends TabActivity {

    /**
     * Boolean extra keys set by the caller; a missing key reads as false.
     */
    public static final String DISPLAY_MORONIC = "DISPLAY_MORONIC";
    public static final String DISPLAY_HARD = "DISPLAY_HARD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // unlocks
        Intent startingIntent = getIntent();
        // getExtras returns null when the intent carries no extras, so the launching intent must
        // put at least one of these flags.
        Bundle extras = startingIntent.getExtras();

        boolean displayMoronic = extras.getBoolean(DISPLAY_MORONIC);
        boolean displayHard = extras.getBoolean(DISPLAY_HARD);

        setContentView(R.layout.stats);

        TabHost tabHost = getTabHost(); // The activity TabHost
        TabHost.TabSpec spec; // Reusable TabSpec for each tab
        Intent intent; // Reusable Intent for each tab
        Resources res = getResources(); // Resource object to get Drawables

        // Tab tags and labels come from the same difficulties array that getTabIndex compares the
        // saved preference with, at indices 0, 1 and 2 for moronic, normal and hard.
        String[] difficultiesArray = getResources().getStringArray(R.array.difficulties);

        // Create an Intent to launch an Activity for the tab (to be reused)
        if(displayMoronic) {
            intent = new Intent(this, MoronicStatsScreen.class);

            // Initialize a TabSpec for each tab and add it to the TabHost
            spec = tabHost.newTabSpec(difficultiesArray[0]).setIndicator(difficultiesArray[0], res
                    .getDrawable(R.drawable.rate_star_med_off)).setContent(intent);
            tabHost.addTab(spec);
        }

        intent = new Intent(this, NormalStatsScreen.class);
        spec = tabHost.newTabSpec(difficultiesArray[1]).setIndicator(difficultiesArray[1], res
                .getDrawable(R.drawable.rate_star_med_half)).setContent(intent);
        tabHost.addTab(spec);

        if(displayHard) {
            intent = new Intent(this, HardStatsScreen.class);
            spec = tabHost.newTabSpec(difficultiesArray[2]).setIndicator(difficultiesArray[2], res
                    .getDrawable(R.drawable.rate_star_med_on)).setContent(intent);
            tabHost.addTab(spec);
        }

        int curTabIndex = getTabIndex(displayMoronic);
        tabHost.setCurrentTab(curTabIndex);
    }

    /**
     * Maps the saved difficulty to a tab position and defaults to 1. With the moronic tab shown,
     * the positions are 0, 1 and 2; without it, normal is 0, and a saved moronic value also gives
     * 0. Example: with hard saved and moronic hidden, the result stays 1, the hard tab's position
     * when that tab is shown.
     */
    private int getTabIndex(boolean displayMoronic) {
        Resources res = this.getResources();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default difficulty string is used when the preference has never been saved.
        String failsafePreference = res.getString(R.string.difficulty_default);
        String preference = prefs.getString(res.getString(R.string.difficulty),
                failsafePreference);
        String[] difficultiesArray = res.getStringArray(R.array.difficulties);
        int tabIndex = 1;
        if (preference.equals(difficultiesArray[0])) {
            tabIndex = 0;
        } else if (preference.equals(difficultiesArray[1])) {
            // the normal tab comes first when the moronic tab is hidden
            tabIndex = displayMoronic ? 1 : 0;
        } else if (preference.equals(difficultiesArray[2]) && displayMoronic) {
            tabIndex = 2;
        }
        return tabIndex;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to open and shows a no-menu toast before the default
        // handling.
        ToastUtil.showToast(this, getResources().getString(R.string.noMenu), ToastUtil.ToastType.INFO);
        return super.onPrepareOptionsMenu(menu);
    }
}
