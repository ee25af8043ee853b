/*
 * Shows the how-to-play text with the current target game score filled in; the score is read from
 * the default shared preferences and formatted into an HTML string resource.
 */
package com.wellerel.five_hundred_lib.view;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;

public class HowToPlayScreen extends AppCompatActivity {
	
	private TextView myHowToPlayTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.howtoplay);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.howToPlayToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.drawable.icon);
		getSupportActionBar().setTitle("   How to Play");
		
		myHowToPlayTextView = (TextView) findViewById(R.id.howToPlayText);

		Resources res = getResources();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference key and its default both come from string resources. The value is stored
		// as a string, so parseInt throws NumberFormatException if the stored text is not an
		// integer.
		String scoreStr = sp.getString(res.getString(R.string.game_score),res.getString(R.string.game_score_default));
		int score = Integer.parseInt(scoreStr);
		// The resource's format specifier receives the int score, and Html.fromHtml then renders
		// the resource's markup tags as styled text.
		String text = String.format(res.getString(R.string.how_to_play_basic), score);
		myHowToPlayTextView.setText(Html.fromHtml(text));
	}
	
}
