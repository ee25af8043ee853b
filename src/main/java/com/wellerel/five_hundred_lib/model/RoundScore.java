package com.wellerel.five_hundred_lib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;

/**
 * RoundScore acts as a container class to store and calculate the scores that are made
 * in a single round.
 */
public class RoundScore {
	
	/**
	 * The non-bidding team stops this many points short of the game score. With a game score of
	 * 500 the cap is 460.
	 */
	private static final int PONITS_FROM_WINNING_WITHOUT_BIDDING = 40;

	private Resources res;
	private Team blueTeam;
	private Team redTeam;
	private Bid bidPlayed;
	private SharedPreferences prefs;

	/**
	 * prefs must hold the game_score key as an integer string, or fall back to the default
	 * resource. The score methods parse it.
	 */
	public RoundScore(Context context, Team blueTeam, Team redTeam, SharedPreferences prefs){
		res = context.getResources();
		this.blueTeam = blueTeam;
		this.redTeam = redTeam;	    	

		this.prefs = prefs;
	}

	public void setBidPlayed(Bid bidPlayed) {
		this.bidPlayed = bidPlayed;
	}

	public Bid getBidPlayed() {
		return bidPlayed;
	}

	/**
	 * If this team names the trump, this method will return the bid, otherwise it will 
	 * return 'Outbid'.
	 * 
	 * @return The winning bid or 'Outbid' if another team named the suit
	 */
	public String getBlueBid(){
		/* Save result as string */
		String blueBid = "";
		// Only valid after setBidPlayed; resetScores leaves bidPlayed null.
		if (this.bidPlayed.getTeam().equals(blueTeam)){
			blueBid = this.bidPlayed.toString();
		}else{
			blueBid = res.getString(R.string.outbid);
		}
		return blueBid;
	}


	/**
	 * If this team names the trump, this method will return the bid, otherwise it will 
	 * return 'Outbid'.
	 * 
	 * @return The winning bid or 'Outbid' if another team named the suit
	 */
	public String getRedBid(){
		/* Save result as string */
		String redBid = "";
		if (this.bidPlayed.getTeam().equals(redTeam)){
			redBid = this.bidPlayed.toString();
		}else{
			redBid = res.getString(R.string.outbid);
		}
		return redBid;
	}

	public int getBlueTeamTricks(){
		return blueTeam.getTricksInRound();
	}


	public int getRedTeamTricks(){
		return redTeam.getTricksInRound();
	}

	public int getBlueTeamScore(int blueTeamScoreBeforeRound,
			boolean hasTeamAlreadyMadeGameBid) {
		return getTeamScore(blueTeam, redTeam, blueTeamScoreBeforeRound,
				hasTeamAlreadyMadeGameBid);
	}

	public int getRedTeamScore(int redTeamScoreBeforeRound,
			boolean hasTeamAlreadyMadeGameBid) {
		return getTeamScore(redTeam, blueTeam, redTeamScoreBeforeRound,
				hasTeamAlreadyMadeGameBid);
	}

	private int getTeamScore(Team playingTeam, Team otherTeam,
			int playingTeamScoreBeforeRound, boolean hasTeamAlreadyMadeGameBid) {
		// With no bid set, both teams score 0.
		int score = 0;
		if (bidPlayed != null){

			if (bidPlayed.getTeam().equals(playingTeam)){
				/* Take any tricks they have and add their score */
				int inRoundTricks = playingTeam.getTricksInRound();
				// The bidding team gets the full table value, negated if the contract fails.
				score = getScoreForBid(bidPlayed, playingTeam);
				/* They may have been set */
				if (this.bidPlayed.isNullo()){
					// Nullo succeeds only with zero tricks.
					if (inRoundTricks > 0){
						score *= -1;
					}
				}else{
					// For example, a bid of 8 hearts is worth 300; taking 7 tricks scores -300.
					if (inRoundTricks < this.bidPlayed.getBidValue()){
						score *= -1;
					}
				}

			}else{
				/* The team that didn't win the bid earns 10 points per trick, but
				 * never more than brings it to the score where the game ends
				 */
				int gameScore = Integer.valueOf(prefs.getString(res.getString(R.string.game_score), res.getString(R.string.game_score_default))).intValue();

				int scoreWhereEndGameNow = gameScore - PONITS_FROM_WINNING_WITHOUT_BIDDING;
				// A nullo bid uses otherTeam's tricks (the bidder's), not this team's own.
				if (!bidPlayed.isNullo()){
					int trickPoints = playingTeam.getTricksInRound() * 10;
					/* Special case for if we are counting scores before round */
					if (!hasTeamAlreadyMadeGameBid){
						playingTeamScoreBeforeRound -= trickPoints;
					}
					if (playingTeamScoreBeforeRound >= scoreWhereEndGameNow){
						/* Already at the limit, no more points */
						score = 0;
					}else if (playingTeamScoreBeforeRound + trickPoints >= scoreWhereEndGameNow){
						// Example: cap 460, score 430, 4 tricks (40 points). 430 + 40 = 470
						// reaches the cap, so only 30 is awarded.
						score = scoreWhereEndGameNow - playingTeamScoreBeforeRound;
					}else{
						score = trickPoints;
					}
				}else{
					int trickPoints = otherTeam.getTricksInRound() * 10;
					/* Special case for if we are counting scores before round */
					if (!hasTeamAlreadyMadeGameBid){
						playingTeamScoreBeforeRound -= trickPoints;
					}
					
					if (playingTeamScoreBeforeRound >= scoreWhereEndGameNow){
						/* Already at the limit, no more points */
						score = 0;
					}else if (playingTeamScoreBeforeRound + trickPoints >= scoreWhereEndGameNow){
						score = scoreWhereEndGameNow - playingTeamScoreBeforeRound;
					}else{
						score = trickPoints;
					}
				}
			}
		}
		return score;
	}
	
	/**
	 * Each level from 6 to 10 steps 20 per suit in the order S, C, D, H, NT, and each level adds
	 * 100. Closed nullo is 250, open nullo 350. Other values or suits give 0.
	 */
	public static int getScoreForBid(Bid bid, Team bidder){
		int score = 0;
		if (bid.isNullo()){
			if (!bid.isOpenNullo()){
				score = 250;
			}else{
				score = 350;
			}
		}else if (bid.getBidValue() == 6){
			if (bid.getSuit().equals(CardSuit.SPADES)){
				score = 40;
			}else if (bid.getSuit().equals(CardSuit.CLUBS)){
				score = 60;
			}else if (bid.getSuit().equals(CardSuit.DIAMONDS)){
				score = 80;
			}else if (bid.getSuit().equals(CardSuit.HEARTS)){
				score = 100;
			}else if (bid.getSuit().equals(CardSuit.NO_TRUMP)){
				score = 120;
			}
		}else if (bid.getBidValue() == 7){
			if (bid.getSuit().equals(CardSuit.SPADES)){
				score = 140;
			}else if (bid.getSuit().equals(CardSuit.CLUBS)){
				score = 160;
			}else if (bid.getSuit().equals(CardSuit.DIAMONDS)){
				score = 180;
			}else if (bid.getSuit().equals(CardSuit.HEARTS)){
				score = 200;
			}else if (bid.getSuit().equals(CardSuit.NO_TRUMP)){
				score = 220;
			}
		}else if (bid.getBidValue() == 8){
			if (bid.getSuit().equals(CardSuit.SPADES)){
				score = 240;
			}else if (bid.getSuit().equals(CardSuit.CLUBS)){
				score = 260;
			}else if (bid.getSuit().equals(CardSuit.DIAMONDS)){
				score = 280;
			}else if (bid.getSuit().equals(CardSuit.HEARTS)){
				score = 300;
			}else if (bid.getSuit().equals(CardSuit.NO_TRUMP)){
				score = 320;
			}
		}else if (bid.getBidValue() == 9){
			if (bid.getSuit().equals(CardSuit.SPADES)){
				score = 340;
			}else if (bid.getSuit().equals(CardSuit.CLUBS)){
				score = 360;
			}else if (bid.getSuit().equals(CardSuit.DIAMONDS)){
				score = 380;
			}else if (bid.getSuit().equals(CardSuit.HEARTS)){
				score = 400;
			}else if (bid.getSuit().equals(CardSuit.NO_TRUMP)){
				score = 420;
			}
		}else if (bid.getBidValue() == 10){
			if (bid.getSuit().equals(CardSuit.SPADES)){
				score = 440;
			}else if (bid.getSuit().equals(CardSuit.CLUBS)){
				score = 460;
			}else if (bid.getSuit().equals(CardSuit.DIAMONDS)){
				score = 480;
			}else if (bid.getSuit().equals(CardSuit.HEARTS)){
				score = 500;
			}else if (bid.getSuit().equals(CardSuit.NO_TRUMP)){
				score = 520;
			}
		}		
		// This applies only below 250, so nullo is never affected. Any non-nullo bid taking all
		// ten tricks reaches 250.
		if (score < 250){
			/* Taking all ten tricks is worth at least 250 */
			if (bidder.getTricksInRound() == GameController.NUM_TRICKS){
				score = 250;
			}
		}
		return score;
	}


	/**
	 * Clears the bid and both trick counts. getBlueBid and getRedBid need setBidPlayed again
	 * before use.
	 */
	public void resetScores() {
		bidPlayed = null;
		redTeam.resetTrickCount();
		blueTeam.resetTrickCount();
	}

	public Spanned getScoresInHtml() {
		// Shows blue tricks, a separator, then red tricks, as coloured HTML.
		return Html.fromHtml("<font color=\"#0000FF\">" + 
				getBlueTeamTricks() + 
				"</font><font color=\"#FFFFFF\"> - </font><font color=\"#FF0000\">" + 
				getRedTeamTricks() + 
				"</font>");
	}

}
