/*
 * Keeps the kitty's cards in an ArrayList in insertion order, where position 0 is the face-up top
 * card and the rest are hidden. createKittyFromString reads the same comma-terminated "rank suit,"
 * tokens as the hand parser and keeps their order. toString writes each card's string value
 * followed by a comma.
 */
package com.wellerel.five_hundred_lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Kitty contains all the information related to the kitty during a round.
 */
public class Kitty {
	
	private List<Card> cards = null;
	
	public Kitty(){
		cards = new ArrayList<Card>();
	}

	public void addCard(Card card){
		cards.add(card);
	}
	
	public void removeCard(Card card){
		// Removes only the first card that Card.equals the argument; nothing changes if none
		// matches.
		cards.remove(card);
	}
	
	/**
	 * Returns the live internal list, so changes made through it alter the kitty.
	 */
	public List<Card> getCards(){
		return cards;
	}
	
	public Card getTopCard(){
		Card topCard = null;
		if (cards.size() > 0){
			topCard = cards.get(0);
		}
		return topCard;
	}
	
	public List<Card> getHiddenCards(){
		// Returns a view backed by the kitty's list; the kitty needs at least one card, since on
		// an empty kitty subList(1, 0) throws IllegalArgumentException.
		return cards.subList(1, cards.size());
	}
	
	public void clearKitty(){
		cards.clear();
	}
	
	public List<Card> getJacks(){
		List<Card> jacks = new ArrayList<Card>();
		for (Card c : cards){
			if (c.getIntValue() == CardValue.JACK){
				jacks.add(c);
			}
		}
		return jacks;
	}
	
	/**
	 * Keeps scanning after a match, so the last joker-valued card in list order is returned, or
	 * null if there is none.
	 */
	public Card getJoker(){
		Card joker = null;
		for (Card c : cards){
			if (c.getIntValue() == CardValue.JOKER){
				joker = c;
			}
		}
		return joker;
	}
	
	public static Kitty createKittyFromString(String cardsAsString){
		Kitty kitty = new Kitty();
		int strIndex = 0;
		int commaIndex = 0;
		while (strIndex != -1){
			/* Get card */
			String cardAsString = "";
			commaIndex = cardsAsString.indexOf(',', strIndex);
			if (commaIndex != -1){
				cardAsString = cardsAsString.substring(strIndex, commaIndex);
			}else{
				break;
			}
			
			/* Cut off suit */
			int spaceIndex = cardAsString.indexOf(' ');
			int spaceIndexAfterParse = spaceIndex + 1;
			CardSuit cardSuit = CardSuit.getCardSuit(cardAsString.substring(spaceIndexAfterParse, spaceIndexAfterParse + 1));
			// The rank text is converted without the suit; a token with no space still throws from
			// substring(0, -1).
			CardValue cardValue = new CardValue(getCardVal(cardAsString.substring(0, spaceIndex)));
			Card card = new Card(cardSuit, cardValue);
			
			
			kitty.addCard(card);  // Add card

			/* Increment string index */
			strIndex = commaIndex;
			strIndex++;
		}
		return kitty;
	}
	
	private static int getCardVal(String cardVal){
		boolean isNumber = false;
		int intCardVal = 0;
		try{
			intCardVal = Integer.parseInt(cardVal);
			isNumber = true;
		}catch (NumberFormatException e){
			/* Face cards are handled below */
		}
		if (!isNumber){
			if (cardVal.equals("J")){
				intCardVal = CardValue.JACK;
			}else if (cardVal.equals("Q")){
				intCardVal = CardValue.QUEEN;
			}else if (cardVal.equals("K")){
				intCardVal = CardValue.KING;
			}else if (cardVal.equals("A")){
				intCardVal = CardValue.ACE;
			}else if (cardVal.equals("Jo")){
				intCardVal = CardValue.JOKER;
			}
		}
		return intCardVal;
	}
	
	@Override
	public String toString(){
		StringBuffer cardsAsString = new StringBuffer();
		for (Card card : cards){
			cardsAsString.append(card.getStringVal());
			cardsAsString.append(",");
		}
		return cardsAsString.toString();
	}
}
