/*
 * Represents one bidding action tied to the player who made it: a pass, a nullo or open nullo, or
 * a numeric bid in a suit. toDbString writes it as the player id, a "-", then the bid text.
 * getBidFromDbString reads that form back. Pass and nullo texts come from string resources, so a
 * saved value is recognized by comparing it with the same resources. toString gives the bid text
 * without the player prefix.
 */
package com.wellerel.five_hundred_lib.model;

import android.content.Context;
import android.content.res.Resources;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.Player;

public class Bid {

	private Player player = null;
	private int bidValue = 0;
	private CardSuit suit = null;
	private boolean pass = false;
	private boolean nullo = false;
	private boolean openNullo = false;
	/**
	 * Taken from the constructor's Context so that toDbString and toString can look up localized
	 * labels later.
	 */
	private Resources res = null;
	
	private static final String DB_BID_SEPERATOR = "-";
	
	public Bid(Context context, Player p, boolean pass, boolean nullo, boolean openNullo, int bidVal, CardSuit suit) {
		res = context.getResources();
		player = p;
		this.pass = pass;
		this.nullo = nullo;
		this.openNullo = openNullo;
		bidValue = bidVal;
		this.suit = suit;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public Team getTeam() {
		return player.getTeam();
	}
	
	public int getBidValue() {
		return bidValue;
	}
	
	public CardSuit getSuit() {
		return suit;
	}
	
	public boolean isPass() {
		return pass;
	}
	
	public boolean isNullo() {
		return nullo;
	}
	
	public boolean isOpenNullo() {
		return openNullo;
	}
	
	public String toDbString() {
		StringBuffer bd = new StringBuffer();
		
		if (pass || nullo) {
			// if pass or nullo then the string.xml resources are used so they match up 
			// when we map to a bid when we load our db.
			bd.append(this.player.getId());
			bd.append(DB_BID_SEPERATOR);
			if (this.pass) {
				bd.append(res.getString(R.string.pass));
			}
			else if (this.nullo) {
				bd.append(res.getString(this.openNullo ? R.string.openNullo : R.string.nullo));
			}
		}
		else {
			bd.append(this.player.getId());
			bd.append(DB_BID_SEPERATOR);
			// Numeric bids are written as the value, a space and the suit text, so the parser can
			// split on the space.
			bd.append(this.bidValue);
			bd.append(' ');
			bd.append(this.suit.getStringVal());
		}
		
		return bd.toString();
	}
	
	public static Bid getBidFromDbString(Context context, String bidString, Player west, Player north,
			Player east, Player south) {
		Bid b = null;
		
		// Null or empty input returns null.
		if (bidString != null && !bidString.equals("")) {
			Player player;
			
			// Only the first character is read as the player id, so ids must be a single digit.
			// Any id matching none of the three constants maps to south.
			int num = Integer.parseInt(bidString.substring(0, 1));
			if (num == Player.HUMAN_PLAYER_ID) {
				player = west;
			}
			else if (num == Player.AI_PLAYER1_ID) {
				player = north;
			}
			else if (num == Player.AI_PLAYER2_ID) {
				player = east;
			}
			else {
				player = south;
			}
			
			// Drops everything up to and including the first "-", leaving just the bid text.
			bidString = bidString.substring(bidString.indexOf(DB_BID_SEPERATOR) + 1, bidString.length());
			
			// Compared with the resource strings current at load time. Text matching none of them
			// is parsed as a numeric bid, and Integer.parseInt throws if it is not one.
			if (bidString.equals(context.getResources().getString(R.string.pass))) {
				b = new Bid(context, player, true, false, false, 0, null);
			}
			else if (bidString.equals(context.getResources().getString(R.string.nullo))) {
				// Nullo values are not stored, so they are restored as 7 for nullo and 8 for open
				// nullo, both with CardSuit.NULLO.
				b = new Bid(context, player, false, true, false, 7, CardSuit.NULLO);
			}
			else if (bidString.equals(context.getResources().getString(R.string.openNullo))) {
				b = new Bid(context, player, false, true, true, 8, CardSuit.NULLO);
			}
			else {
				int bidValue = Integer.parseInt(bidString.substring(0, bidString.indexOf(' ')));
				// Only the single character after the space becomes the suit: "8 H" gives value 8
				// and suit "H".
				CardSuit suit = new CardSuit(bidString.substring(bidString.indexOf(' ') + 1, bidString.indexOf(' ') + 2));
				b = new Bid(context, player, false, false, false, bidValue, suit);
			}
		}
		
		return b;
	}
	
	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		
		if (pass || nullo) {
			if (this.pass) {
				b.append(res.getString(R.string.pass));
			}
			else if (this.nullo) {
				if (!this.openNullo) {
					b.append(res.getString(R.string.nullo));
				}
				else {
					b.append(res.getString(R.string.openNullo));
				}
			}
		}
		else {
			b.append(this.bidValue);
			b.append(' ');
			b.append(this.suit.getStringVal());
		}
		
		return b.toString();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Compares only value and suit, not the player or the flags. Two passes (value 0, null
		// suit) are therefore equal whoever made them. A null suit on either side is compared by
		// reference.
		Bid bid = (Bid) obj;
		return bid.getBidValue() == getBidValue() && (bid.getSuit() == null || getSuit() == null
				? bid.getSuit() == getSuit() : bid.getSuit().equals(getSuit()));
	}
}
