/*
 * Models card suits as single-letter codes, covering the four plain suits plus joker, no-trump and
 * nullo, and keeps a shared constant instance for each. Equality compares only the letter codes.
 * Hash codes come from a fixed table in the constructor, and getCardSuit(int) inverts that table,
 * so 1 to 6 map back to their suit and any other number maps to NULLO. getCardSuit(String) parses
 * a letter case-insensitively.
 */
package com.wellerel.five_hundred_lib.model;

import java.util.ArrayList;
import java.util.List;

public class CardSuit {
	private String suit = null;
	
	private static final String SPADES_SHORT = "S";
	private static final String HEARTS_SHORT = "H";
	private static final String CLUBS_SHORT = "C";
	private static final String DIAMONDS_SHORT = "D";
	private static final String JOKER_SHORT = "J";
	private static final String NO_TRUMP_SHORT = "N";
	private static final String NULLO_SHORT = "O";

	/* Suit Definitions */
	public static final CardSuit SPADES = new CardSuit(SPADES_SHORT);
	public static final CardSuit CLUBS = new CardSuit(CLUBS_SHORT);
	public static final CardSuit DIAMONDS = new CardSuit(DIAMONDS_SHORT);
	public static final CardSuit HEARTS = new CardSuit(HEARTS_SHORT);
	public static final CardSuit JOKER = new CardSuit(JOKER_SHORT);
	public static final CardSuit NO_TRUMP = new CardSuit(NO_TRUMP_SHORT);
	public static final CardSuit NULLO = new CardSuit(NULLO_SHORT);
	
	/**
	 * The constructor sets this from the suit letter; a letter outside the seven codes keeps the
	 * default 1, the same value as diamonds.
	 */
	private int hashCode = 1;

	public CardSuit(String suit){
		this.suit = suit;
		if (suit.equals(DIAMONDS_SHORT)){
			this.hashCode = 1;
		}else if (suit.equals(SPADES_SHORT)){
			this.hashCode = 2;
		}else if (suit.equals(HEARTS_SHORT)){
			this.hashCode = 3;
		}else if (suit.equals(CLUBS_SHORT)){
			this.hashCode = 4;
		}else if (suit.equals(JOKER_SHORT)){
			this.hashCode = 5;
		}else if (suit.equals(NO_TRUMP_SHORT)){
			this.hashCode = 6;
		}else if (suit.equals(NULLO_SHORT)){
			this.hashCode = 7;
		}
	}
	
	/**
	 * Builds a new list on each call holding the four plain suits and the joker suit; NO_TRUMP and
	 * NULLO are not included.
	 */
	public static List<CardSuit> getAllSuits(){
		List<CardSuit> allSuits = new ArrayList<CardSuit>();
		allSuits.add(SPADES);
		allSuits.add(CLUBS);
		allSuits.add(DIAMONDS);
		allSuits.add(HEARTS);
		allSuits.add(JOKER);
		return allSuits;
	}
	
	public String getStringVal(){
		return this.suit;
	}
	
	/**
	 * Compares only the letter codes, so new CardSuit("H") equals HEARTS; the argument must be a
	 * non-null CardSuit, since it is cast and dereferenced without a check.
	 */
	@Override
	public boolean equals(Object other){
		String otherVal = ((CardSuit) other).getStringVal();
		
		return (otherVal.equals(this.suit));

	}

	@Override
	public int hashCode(){
		return hashCode;
	}
	
	/**
	 * Returns a <code>CardSuit</code> given the String name. This method is
	 * case-insensitive.
	 * 
	 * @param name suit to get
	 * @return card suit with name <code>name</code>, <code>NULLO</code>
	 * otherwise
	 */
	public static CardSuit getCardSuit(String name){
		if (name.equalsIgnoreCase(SPADES.getStringVal())){
			return SPADES;
		}else if (name.equalsIgnoreCase(CLUBS.getStringVal())){
			return CLUBS;
		}else if (name.equalsIgnoreCase(DIAMONDS.getStringVal())){
			return DIAMONDS;
		}else if (name.equalsIgnoreCase(HEARTS.getStringVal())){
			return HEARTS;
		}else if (name.equalsIgnoreCase(JOKER.getStringVal())){
			return JOKER;
		}else if (name.equalsIgnoreCase(NO_TRUMP.getStringVal())){
			return NO_TRUMP;
		}else{
			return NULLO;
		}
	}
	

	/**
	 * Returns a <code>CardSuit</code> given the integer value.
	 * 
	 * @param value value of suit
	 * @return card suit with hash code <code>value</code>, <code>NULLO</code>
	 * otherwise
	 */
	public static CardSuit getCardSuit(int value){
		if (value == 1){
			return DIAMONDS;
		}else if (value == 2){
			return SPADES;
		}else if (value == 3){
			return HEARTS;
		}else if (value == 4){
			return CLUBS;
		}else if (value == 5){
			return JOKER;
		}else if (value == 6){
			return NO_TRUMP;
		}else{
			return NULLO;
		}		
	}
	
}
