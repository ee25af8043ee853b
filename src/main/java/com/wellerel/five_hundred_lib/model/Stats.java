/*
 * Carries one read-only row of counters for a difficulty. The constructor sets every value once
 * and the getters only read them, so a changed count needs a new Stats.
 */
package com.wellerel.five_hundred_lib.model;

/**
 * One row of statistics for a difficulty, as read by DatabaseUtil.getStats.
 */
public class Stats {

	private String difficulty = null;
	private int wins = 0;
	private int losses = 0;
	private int bidsWon = 0;
	private int bidsLost = 0;
	private int madeBid = 0;
	private int setBid = 0;
	private int nulloBidsWon = 0;
	private int nulloMade = 0;
	private int nulloSet = 0;
	
	/**
	 * The nine int arguments are positional and all of one type, so they must come in this order;
	 * swapping two still compiles and files a count under the wrong getter.
	 */
	public Stats(String difficulty, int wins, int losses, int bidsWon, int bidsLost, int madeBid,
			int setBid, int nulloBidsWon, int nulloMade, int nulloSet) {
		this.difficulty = difficulty;
		this.wins = wins;
		this.losses = losses;
		this.bidsWon = bidsWon;
		this.bidsLost = bidsLost;
		this.madeBid = madeBid;
		this.setBid = setBid;
		this.nulloBidsWon = nulloBidsWon;
		this.nulloMade = nulloMade;
		this.nulloSet = nulloSet;
	}
	
	public int getWins() {
		return wins;
	}
	
	public int getLosses() {
		return losses;
	}
	
	public int getBidsWon() {
		return bidsWon;
	}
	
	public int getBidsLost() {
		return bidsLost;
	}
	
	public int getMadeBid() {
		return madeBid;
	}
	
	public int getSetBid() {
		return setBid;
	}
	
	public int getNulloBidsWon() {
		return nulloBidsWon;
	}
	
	public int getNulloMade() {
		return nulloMade;
	}
	
	public int getNulloSet() {
		return nulloSet;
	}
}
