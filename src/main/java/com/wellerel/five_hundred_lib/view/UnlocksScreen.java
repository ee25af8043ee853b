/*
 * Builds one text row per achievement from UnlocksUtil when the screen is created and shows the
 * rows in a plain list. The rows are fixed strings, so they show the state as it was at creation
 * until the activity is created again.
 */
package com.wellerel.five_hundred_lib.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.UnlocksUtil;
import com.wellerel.five_hundred_lib.model.Unlock;

import java.util.ArrayList;

/**
 * Lists the ten unlocks, one row each with name, requirement, reward, progress and state.
 */
public class UnlocksScreen extends AppCompatActivity {
	
	private ListView myUnlocksList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.unlocks);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.unlocksToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.drawable.icon);
		getSupportActionBar().setTitle("   Unlocks");
		
		// The order of this array is the order on screen.
		Unlock[] unlocks = {
				UnlocksUtil.getGettingStartedUnlock(this),
				UnlocksUtil.getNulloUnlock(this),
				UnlocksUtil.getMakingProgressUnlock(this),
				UnlocksUtil.getCloseCallUnlock(this),
				UnlocksUtil.getTenUnlock(this),
				UnlocksUtil.getDominationUnlock(this),
				UnlocksUtil.getExpertUnlock(this),
				UnlocksUtil.getComebackUnlock(this),
				UnlocksUtil.getIRLUnlock(this),
				UnlocksUtil.getMoronicUnlock(this)};
		
		ArrayList<String> rows = new ArrayList<String>();
		for (Unlock unlock : unlocks) {
			// Each row is four lines. For example, a locked unlock with progress 0 and target 1
			// ends in "0/1  Locked", with two spaces before the state.
			rows.add(unlock.getName() + "\n" + unlock.getRequirement() + "\n" + unlock.getReward()
					+ "\n" + unlock.getProgress() + "/" + unlock.getTarget() + "  "
					+ (unlock.isUnlocked() ? "Unlocked" : "Locked"));
		}
		
		myUnlocksList = (ListView) findViewById(R.id.unlocksList);
		myUnlocksList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
	
}
