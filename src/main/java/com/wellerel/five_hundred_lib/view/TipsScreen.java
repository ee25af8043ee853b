/*
 * Shows the tips list passed in the starting intent, one plain text row per tip, in the list's
 * order.
 */
package com.wellerel.five_hundred_lib.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellerel.five_hundred_lib.R;

import java.util.ArrayList;

/**
 * Lists the tips shown so far, which MainGame passes under the tips string as the key.
 */
public class TipsScreen extends AppCompatActivity {
	
	private ListView myTipsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tips);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.tipsToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.drawable.icon);
		getSupportActionBar().setTitle("   Tips");
		
		// The extras key is the value of the tips string resource, so the sender must use the same
		// resource. The intent must also carry extras, because getExtras() is used directly.
		ArrayList<String> tips = getIntent().getExtras().getStringArrayList(getString(R.string.tips));
		
		myTipsList = (ListView) findViewById(R.id.tipsList);
		myTipsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tips));
	}
	
}
