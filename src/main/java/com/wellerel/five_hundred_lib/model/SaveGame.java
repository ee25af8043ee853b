/*
 * Holds one saved game as flat ints and strings, the shape of the stored row. Each hand and the
 * kitty has two pairs of accessors: the object pair converts through toString on the way in and
 * the static create...FromString method on the way out, while the Str/Cards pair moves the stored
 * text untouched. The fields keep only text, so changing a Hand or Kitty returned by a getter
 * alters nothing here until it is passed back to a setter. isSavedDataValid reads only the dealer,
 * so the other fields may hold anything when it returns false.
 */
package com.wellerel.five_hundred_lib.model;

/**
 * The saved game row. Hands and the kitty are kept as their toString text, which is what the
 * database stores. The text fields start as "" because their columns are not null.
 */
public class SaveGame {

	/**
	 * Defaults to 0, which is outside 1 to 4, so a SaveGame whose setDealer was never called
	 * reports no saved game.
	 */
	private int dealer = 0;
	private int roundEnding = 0;
	private int trickLeader = 0;
	private int hPlayerScore = 0;
	private int aiPlayer1Score = 0;
	private int aiPlayer2Score = 0;
	private int aiPlayer3Score = 0;
	private int roundsPlayed = 0;
	private int overtime = 0;
	private int comeback = 0;
	private int blueTricks = 0;
	private int redTricks = 0;
	private String curBid = "";
	private String kitty = "";
	private String hCards = "";
	private String ai1Cards = "";
	private String ai2Cards = "";
	private String ai3Cards = "";
	
	/**
	 * A seat id from 1 to 4 is a saved game. A cleared row holds -1.
	 */
	public boolean isSavedDataValid() {
		// For example, dealer 4 gives true, while the default 0 and the cleared -1 both give
		// false.
		return dealer >= 1 && dealer <= 4;
	}
	
	public int getDealer() {
		return dealer;
	}
	
	public void setDealer(int dealer) {
		this.dealer = dealer;
	}
	
	public int getRoundEnding() {
		return roundEnding;
	}
	
	public void setRoundEnding(int roundEnding) {
		this.roundEnding = roundEnding;
	}
	
	public int getTrickLeader() {
		return trickLeader;
	}
	
	public void setTrickLeader(int trickLeader) {
		this.trickLeader = trickLeader;
	}
	
	public int getHPlayerScore() {
		return hPlayerScore;
	}
	
	public void setHPlayerScore(int hPlayerScore) {
		this.hPlayerScore = hPlayerScore;
	}
	
	public int getAiPlayer1Score() {
		return aiPlayer1Score;
	}
	
	public void setAiPlayer1Score(int aiPlayer1Score) {
		this.aiPlayer1Score = aiPlayer1Score;
	}
	
	public int getAiPlayer2Score() {
		return aiPlayer2Score;
	}
	
	public void setAiPlayer2Score(int aiPlayer2Score) {
		this.aiPlayer2Score = aiPlayer2Score;
	}
	
	public int getAiPlayer3Score() {
		return aiPlayer3Score;
	}
	
	public void setAiPlayer3Score(int aiPlayer3Score) {
		this.aiPlayer3Score = aiPlayer3Score;
	}
	
	public int getRoundsPlayed() {
		return roundsPlayed;
	}
	
	public void setRoundsPlayed(int roundsPlayed) {
		this.roundsPlayed = roundsPlayed;
	}
	
	public int getOvertime() {
		return overtime;
	}
	
	public void setOvertime(int overtime) {
		this.overtime = overtime;
	}
	
	public int getComeback() {
		return comeback;
	}
	
	public void setComeback(int comeback) {
		this.comeback = comeback;
	}
	
	public int getBlueTricks() {
		return blueTricks;
	}
	
	public void setBlueTricks(int blueTricks) {
		this.blueTricks = blueTricks;
	}
	
	public int getRedTricks() {
		return redTricks;
	}
	
	public void setRedTricks(int redTricks) {
		this.redTricks = redTricks;
	}
	
	public String getCurBid() {
		return curBid;
	}
	
	/**
	 * The bid is kept only as text, and nothing here parses or checks it.
	 */
	public void setCurBid(String curBid) {
		this.curBid = curBid;
	}
	
	public Kitty getKitty() {
		return Kitty.createKittyFromString(kitty);
	}
	
	/**
	 * setKitty is overloaded, and the static type of the argument picks this one or the String one
	 * below; a Kitty argument stores its toString text.
	 */
	public void setKitty(Kitty kitty) {
		this.kitty = kitty.toString();
	}
	
	public String getKittyStr() {
		return kitty;
	}
	
	public void setKitty(String kitty) {
		this.kitty = kitty;
	}
	
	public Hand getHHand() {
		return Hand.createHandFromString(hCards);
	}
	
	public void setHHand(Hand hand) {
		hCards = hand.toString();
	}
	
	public String getHCards() {
		return hCards;
	}
	
	public void setHCards(String hCards) {
		this.hCards = hCards;
	}
	
	public Hand getAi1Hand() {
		return Hand.createHandFromString(ai1Cards);
	}
	
	public void setAi1Hand(Hand hand) {
		ai1Cards = hand.toString();
	}
	
	public String getAi1Cards() {
		return ai1Cards;
	}
	
	public void setAi1Cards(String ai1Cards) {
		this.ai1Cards = ai1Cards;
	}
	
	public Hand getAi2Hand() {
		return Hand.createHandFromString(ai2Cards);
	}
	
	public void setAi2Hand(Hand hand) {
		ai2Cards = hand.toString();
	}
	
	public String getAi2Cards() {
		return ai2Cards;
	}
	
	public void setAi2Cards(String ai2Cards) {
		this.ai2Cards = ai2Cards;
	}
	
	public Hand getAi3Hand() {
		return Hand.createHandFromString(ai3Cards);
	}
	
	public void setAi3Hand(Hand hand) {
		ai3Cards = hand.toString();
	}
	
	public String getAi3Cards() {
		return ai3Cards;
	}
	
	public void setAi3Cards(String ai3Cards) {
		this.ai3Cards = ai3Cards;
	}
}
