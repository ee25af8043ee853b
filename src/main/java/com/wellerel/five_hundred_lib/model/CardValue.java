/*
 * Wraps an integer card rank; the constants run from two up through ace, then left jack, right
 * jack and joker, so the bowers and the joker outrank the ace numerically.
 */
package com.wellerel.five_hundred_lib.model;

public class CardValue{
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int FIVE = 5;
	public static final int SIX = 6;
	public static final int SEVEN = 7;
	public static final int EIGHT = 8;
	public static final int NINE = 9;
	public static final int TEN = 10;
	public static final int JACK = 11;
	public static final int QUEEN = 12;
	public static final int KING = 13;
	public static final int ACE = 14;
	public static final int LEFT_JACK = 15;
	public static final int RIGHT_JACK = 16;
	public static final int JOKER = 17;
		
	private int value = 0;
	
	public CardValue(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
	
	@Override
	public boolean equals(Object other){
		return (this.compareTo((CardValue) other) == 0);
	}
	
	@Override
	public int hashCode(){
		return value;
	}
	
	/**
	 * The sign is taken relative to the other card: ACE.compareTo(KING) sees 13 < 14 and returns
	 * -1, so a negative result means this value is the higher one; equals relies only on the zero
	 * case.
	 */
	public int compareTo(CardValue other){
		int cardValueOther = other.getValue();
		if (cardValueOther < this.value){
			return -1;
		}else if (cardValueOther > this.value){
			return 1;
		}else{
			return 0;
		}
	}
	
}
