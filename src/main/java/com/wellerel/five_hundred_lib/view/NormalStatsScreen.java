/*
 * Shows the player's and the AI's statistics for the second entry of the difficulties array.
 * onCreate binds the text views, reads two Stats records through the database helper and passes
 * them to displayStats, which writes each count with a rounded percentage. The views must be found
 * before displayStats runs, since it writes into these fields.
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

public class NormalStatsScreen extends AppCompatActivity {

    /**
     * Views for overall wins and losses; the groups below hold bids won, made and set, and the
     * same for nullo bids, one set for the player and one for the AI.
     */
    private TextView myRecordView;
    private TextView aiRecordView;

    private TextView myWonBidView;
    private TextView aiWonBidView;

    private TextView myMadeBidView;
    private TextView mySetBidView;
    private TextView myNulloBidView;
    private TextView myMadeNulloBidView;
    private TextView mySetNulloBidView;

    private TextView aiMadeBidView;
    private TextView aiSetBidView;
    private TextView aiNulloBidView;
    private TextView aiMadeNulloBidView;
    private TextView aiSetNulloBidView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_stats);

        Toolbar toolbar = (Toolbar) findViewById(R.id.normalStatsToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.icon);
        getSupportActionBar().setTitle("   Normal Stats");

        DatabaseUtil db = DatabaseAccessUtil.getDatabase(this);

        myRecordView = (TextView) findViewById(R.id.record_normal);
        aiRecordView = (TextView) findViewById(R.id.ai_record_normal);

        myWonBidView = (TextView) findViewById(R.id.winning_bid_normal);
        aiWonBidView = (TextView) findViewById(R.id.ai_winning_bid_normal);

        myMadeBidView = (TextView) findViewById(R.id.made_bid_normal);
        mySetBidView = (TextView) findViewById(R.id.set_bid_normal);
        myNulloBidView = (TextView) findViewById(R.id.nullo_bid_normal);
        myMadeNulloBidView = (TextView) findViewById(R.id.made_nullo_bid_normal);
        mySetNulloBidView = (TextView) findViewById(R.id.set_nullo_bid_normal);

        aiMadeBidView = (TextView) findViewById(R.id.ai_made_bid_normal);
        aiSetBidView = (TextView) findViewById(R.id.ai_set_bid_normal);
        aiNulloBidView = (TextView) findViewById(R.id.ai_nullo_bid_normal);
        aiMadeNulloBidView = (TextView) findViewById(R.id.ai_made_nullo_bid_normal);
        aiSetNulloBidView = (TextView) findViewById(R.id.ai_set_nullo_bid_normal);

        // Index 1 of the difficulties array; StatsScreen labels this tab with the same entry.
        String difficulty = getResources().getStringArray(R.array.difficulties)[1];
        // The boolean selects whose record is read: true for the player, false for the AI,
        // matching how the two results are used below.
        Stats myStats = db.getStats(this, difficulty, true);
        Stats aiStats = db.getStats(this, difficulty, false);
        displayStats(myStats, aiStats);
    }

    private void displayStats(Stats myStats, Stats aiStats) {
        int myWins = myStats.getWins();
        int myLosses = myStats.getLosses();
        int aiWins = aiStats.getWins();
        int aiLosses = aiStats.getLosses();
        int myBidsWon = myStats.getBidsWon();
        int myBidsLost = myStats.getBidsLost();
        int myMadeBid = myStats.getMadeBid();
        int mySetBid = myStats.getSetBid();
        int myNulloBidsWon = myStats.getNulloBidsWon();
        int myNulloMade = myStats.getNulloMade();
        int myNulloSet = myStats.getNulloSet();
        int aiBidsWon = aiStats.getBidsWon();
        int aiBidsLost = aiStats.getBidsLost();
        int aiMadeBid = aiStats.getMadeBid();
        int aiSetBid = aiStats.getSetBid();
        int aiNulloBidsWon = aiStats.getNulloBidsWon();
        int aiNulloMade = aiStats.getNulloMade();
        int aiNulloSet = aiStats.getNulloSet();

        // Shown as wins-losses (percent won): 3 wins and 1 loss gives 3/4 = 0.75, times 100 is 75,
        // so "3-1 (75%)". The float cast stops the division from truncating to 0; with no games
        // 0/0 is NaN and Math.round returns 0, so "0-0 (0%)".
        myRecordView.setText(myWins + "-" + myLosses + " (" + Math.round((float)myWins / (myWins + myLosses) * 100) + "%)");
        aiRecordView.setText(aiWins + "-" + aiLosses + " (" + Math.round((float)aiWins / (aiWins + aiLosses) * 100) + "%)");

        // Bids won as a share of all bids won or lost: 2 won out of 5 gives 40%.
        myWonBidView.setText(myBidsWon + " (" + Math.round((float)myBidsWon / (myBidsWon + myBidsLost) * 100) + "%)");
        aiWonBidView.setText(aiBidsWon + " (" + Math.round((float)aiBidsWon / (aiBidsWon + aiBidsLost) * 100) + "%)");

        // Made and set use the same denominator, made plus set, so the two percentages add up to
        // about 100.
        myMadeBidView.setText(myMadeBid + " (" + Math.round((float)myMadeBid / (myMadeBid + mySetBid) * 100) + "%)");
        mySetBidView.setText(mySetBid + " (" + Math.round((float)mySetBid / (myMadeBid + mySetBid) * 100) + "%)");
        // Nullo bids won are measured against all bids won or lost, while the made and set nullo
        // rows below divide by nullo bids won.
        myNulloBidView.setText(myNulloBidsWon + " (" + Math.round((float)myNulloBidsWon / (myBidsWon + myBidsLost) * 100) + "%)");
        myMadeNulloBidView.setText(myNulloMade + " (" + Math.round((float)myNulloMade / (myNulloBidsWon) * 100) + "%)");
        mySetNulloBidView.setText(myNulloSet + " (" + Math.round((float)myNulloSet / (myNulloBidsWon) * 100) + "%)");

        aiMadeBidView.setText(aiMadeBid + " (" + Math.round((float)aiMadeBid / (aiMadeBid + aiSetBid) * 100) + "%)");
        aiSetBidView.setText(aiSetBid + " (" + Math.round((float)aiSetBid / (aiMadeBid + aiSetBid) * 100) + "%)");
        aiNulloBidView.setText(aiNulloBidsWon + " (" + Math.round((float)aiNulloBidsWon / (aiBidsWon + aiBidsLost) * 100) + "%)");
        aiMadeNulloBidView.setText(aiNulloMade + " (" + Math.round((float)aiNulloMade / (aiNulloBidsWon) * 100) + "%)");
        aiSetNulloBidView.setText(aiNulloSet + " (" + Math.round((float)aiNulloSet / (aiNulloBidsWon) * 100) + "%)");

    }
}
