/*
 * Shows the human player's and the AI's records for the moronic difficulty. onCreate sets up the
 * toolbar, binds the text views and loads two Stats objects for that difficulty from the database.
 * It then passes both to displayStats, which turns the counts into "count (percent%)" strings.
 * Every view has to be bound before displayStats runs, because it writes to each of them.
 */
package com.wellerel.five_hundred_lib.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.model.Stats;

public class MoronicStatsScreen extends AppCompatActivity {
	
	/**
	 * displayStats reads these fields, so onCreate must assign every one before calling it.
	 */
	private TextView myRecordView, aiRecordView, myWonBidView,
			aiWonBidView, myMadeBidView, mySetBidView, myNulloBidView, myMadeNulloBidView, mySetNulloBidView, aiMadeBidView,
			aiSetBidView, aiNulloBidView, aiMadeNulloBidView, aiSetNulloBidView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls below, because they search this
		// layout's view tree.
		setContentView(R.layout.moronic_stats);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.moronicStatsToolbar);
		// The logo and title calls need setSupportActionBar to have run first, because only then
		// does getSupportActionBar return this toolbar's bar.
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.drawable.icon);
		getSupportActionBar().setTitle("   Moronic Stats");
		
		DatabaseUtil database = DatabaseAccessUtil.getDatabase(this);
		
		myRecordView = (TextView) findViewById(R.id.record_moronic);
		aiRecordView = (TextView) findViewById(R.id.ai_record_moronic);
		myWonBidView = (TextView) findViewById(R.id.winning_bid_moronic);
		aiWonBidView = (TextView) findViewById(R.id.ai_winning_bid_moronic);
		myMadeBidView = (TextView) findViewById(R.id.made_bid_moronic);
		mySetBidView = (TextView) findViewById(R.id.set_bid_moronic);
		aiMadeBidView = (TextView) findViewById(R.id.ai_made_bid_moronic);
		aiSetBidView = (TextView) findViewById(R.id.ai_set_bid_moronic);
		myMadeBidView = (TextView) findViewById(R.id.made_bid_moronic);
		mySetBidView = (TextView) findViewById(R.id.set_bid_moronic);
		myNulloBidView = (TextView) findViewById(R.id.nullo_bid_moronic);
		myMadeNulloBidView = (TextView) findViewById(R.id.made_nullo_bid_moronic);
		mySetNulloBidView = (TextView) findViewById(R.id.set_nullo_bid_moronic);
		aiMadeBidView = (TextView) findViewById(R.id.ai_made_bid_moronic);
		aiSetBidView = (TextView) findViewById(R.id.ai_set_bid_moronic);
		aiNulloBidView = (TextView) findViewById(R.id.ai_nullo_bid_moronic);
		aiMadeNulloBidView = (TextView) findViewById(R.id.ai_made_nullo_bid_moronic);
		aiSetNulloBidView = (TextView) findViewById(R.id.ai_set_nullo_bid_moronic);
		
		// Index 0 of the difficulties array picks the moronic label, and that string is the key
		// passed to getStats, so changing the array order changes which stats appear here.
		String difficulty = getResources().getStringArray(R.array.difficulties)[0]; //moron
		// The flag is true for the stats shown in the "my" views and false for those shown in the
		// "ai" views.
		Stats myStats = database.getStats(this, difficulty, true);
		Stats aiStats = database.getStats(this, difficulty, false);
		
		displayStats(myStats, aiStats);
		
	}
	
	private void displayStats(Stats myStats, Stats aiStats) {
		int myWins = myStats.getWins();
		int myLosses = myStats.getLosses();
		int aiWins = aiStats.getWins();
		int aiLosses = aiStats.getLosses();
		
		int myWonBids = myStats.getBidsWon();
		int myLostBids = myStats.getBidsLost();
		int myMadeBids = myStats.getMadeBid();
		int mySetBids = myStats.getSetBid();
		int myWonNullos = myStats.getNulloBidsWon();
		int myMadeNullos = myStats.getNulloMade();;
		int mySetNullos = myStats.getNulloSet();;
		
		int aiWonBids = aiStats.getBidsWon();
		int aiLostBids = aiStats.getBidsLost();
		int aiMadeBids = aiStats.getMadeBid();
		int aiSetBids = aiStats.getSetBid();
		int aiWonNullos = aiStats.getNulloBidsWon();
		int aiMadeNullos = aiStats.getNulloMade();;
		int aiSetNullos = aiStats.getNulloSet();;
		
		// The float cast keeps the division from being truncated to an integer. For example, 1 win
		// and 3 losses give 1/4f = 0.25, times 100 is 25, so the text is "1-3 (25%)". With no
		// games, the result is NaN, Math.round gives 0, and the text reads "0-0 (0%)".
		myRecordView.setText(myWins + "-"
				+ myLosses + 
				" ("+Math.round(myWins/((float)(myLosses+myWins))*100)+"%)");
	
		aiRecordView.setText(aiWins + "-"
				+ aiLosses + 
				" ("+Math.round(aiWins/((float)(aiLosses+aiWins))*100)+"%)");
		
		// The won-bid share is bids won divided by bids won plus bids lost.
		myWonBidView.setText(myWonBids + " ("
				+ Math.round(myWonBids/((float)(myWonBids+myLostBids))*100)
				+ "%)");
		
		aiWonBidView.setText(aiWonBids + " ("
				+ Math.round(aiWonBids/((float)(aiWonBids+aiLostBids))*100)
				+ "%)");
		
		// Made and set bids use the same denominator, so 2 made and 1 set show 67% and 33%.
		myMadeBidView.setText(myMadeBids + " ("
				+ Math.round(myMadeBids/((float)(myMadeBids+mySetBids))*100)
				+ "%)");
		
		mySetBidView.setText(mySetBids + " ("
				+ Math.round(mySetBids/((float)(myMadeBids+mySetBids))*100)
				+ "%)");
		
		// The nullo count is divided by all bids won or lost, not only by the bids won.
		myNulloBidView.setText(myWonNullos + " ("
				+ Math.round(myWonNullos/((float)(myWonBids+myLostBids))*100)
				+ "%)");
		
		// The made and set nullo shares are taken out of the nullo bids won.
		myMadeNulloBidView.setText(myMadeNullos + " ("
				+ Math.round(myMadeNullos/((float)(myWonNullos))*100)
				+ "%)");
		
		mySetNulloBidView.setText(mySetNullos + " ("
				+ Math.round(mySetNullos/((float)(myWonNullos))*100)
				+ "%)");
		
		// The AI rows repeat the player's formulas using aiStats.
		aiMadeBidView.setText(aiMadeBids + " ("
				+ Math.round(aiMadeBids/((float)(aiMadeBids+aiSetBids))*100)
				+ "%)");
		
		aiSetBidView.setText(aiSetBids + " ("
				+ Math.round(aiSetBids/((float)(aiMadeBids+aiSetBids))*100)
				+ "%)");
		
		aiNulloBidView.setText(aiWonNullos + " ("
				+ Math.round(aiWonNullos/((float)(aiWonBids+aiLostBids))*100)
				+ "%)");
		
		aiMadeNulloBidView.setText(aiMadeNullos + " ("
				+ Math.round(aiMadeNullos/((float)(aiWonNullos))*100)
				+ "%)");
		
		aiSetNulloBidView.setText(aiSetNullos + " ("
				+ Math.round(aiSetNullos/((float)(aiWonNullos))*100)
				+ "%)");
	}
	
}
