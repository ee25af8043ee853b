/*
 * Holds a player's cards in a TreeMap keyed by card id, so every traversal, index lookup and
 * toString walk runs in ascending id order. Trump queries treat the joker as part of no-trump. The
 * jack of the same-coloured suit (hearts with diamonds, spades with clubs) counts as the left jack
 * through otherJack, which the left-bauer and suit-plus-jack methods share. createHandFromString
 * builds a hand from comma-terminated text tokens.
 */
package com.wellerel.five_hundred_lib.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Representation of a Human's or AI's hand.
 */
public class Hand {
	public static final int MAX_CARDS = 10;
	private SortedMap<Integer, Card> cards = null;
	
	public Hand(){
		cards = new TreeMap<Integer, Card>();
	}

	public void addCard(Card c){
		// A card whose id is already present replaces the earlier one, so only one card per id is
		// kept.
		cards.put(c.getCardId(), c);
	}
	
	public void addCards(List<Card> c){
		for (Card cc : c){
			cards.put(cc.getCardId(), cc);
		}
	}
	
	public Card removeCard(Card c){
		return cards.remove(c.getCardId());
	}
	
	public void removeAllCards(){
		cards.clear();
	}
	
	/* Returns the number of cards when the card is not in this hand */
	public int getCardIndex(Card c){
		// Counts the cards passed in ascending id order, matching with Card.equals rather than the
		// id; a null card gives 0.
		int cardIndex = 0;
		if (c != null){
			for (Card cc : cards.values()){
				if (cc.equals(c)){
					break;
				}
				cardIndex++;
			}
		}
		return cardIndex;
	}
	
	/* Returns the number of cards when no card has the id */
	public int getCardIndex(int cardId){
		int cardIndex = 0;
		for (Card cc : cards.values()){
			if (cc.getCardId() == cardId){
				break;
			}
			cardIndex++;
		}
		return cardIndex;
	}
	
	public Collection<Card> getCards(){
		return cards.values();
	}
	
	public Card getCardByIndex(int index){
		// Copies the values to a new array on each call; an index outside 0 to getNumCards() - 1
		// throws ArrayIndexOutOfBoundsException.
		return cards.values().toArray(new Card[0])[index];
	}
	
	/**
	 * Return the <code>Card</code> in this hand with the key <code>cardId</code>
	 * 
	 * @param cardId
	 * @return the <code>Card</code> in this hand with the key <code>cardId</code>
	 */
	public Card getCardById(int cardId){
		return cards.get(cardId);
	}
	
	public int getNumCards(){
		return cards.size();
	}
	
	public List<Card> getCardsInSuit(CardSuit suit){
		List<Card> cardsInSuit = new ArrayList<Card>();
		// A null suit yields an empty list rather than an exception.
		if (suit != null){
			List<Card> allCards = new ArrayList<Card>(cards.values());
				for (int ii=0; ii<allCards.size(); ii++){
					Card card = allCards.get(ii);
					if (card.getSuit().equals(suit)){
						cardsInSuit.add(card);
					}else if ((suit.equals(CardSuit.NO_TRUMP)) && (card.getSuit().equals(CardSuit.JOKER))){
						cardsInSuit.add(card);
					}
				}
		}
		return cardsInSuit;		
	}
	
	public List<Card> getCardsInSuitPlusOtherJackAndJoker(CardSuit suit){
		List<Card> cardsInSuit = new ArrayList<Card>();
		if (suit != null){
			List<Card> allCards = new ArrayList<Card>(cards.values());
				for (int ii=0; ii<allCards.size(); ii++){
					Card card = allCards.get(ii);
					// Example with trump SPADES: this gathers the spades, the jack of clubs via
					// otherJack, and any joker-suit card.
					if (card.getSuit().equals(suit) || otherJack(suit, card) || card.getSuit().equals(CardSuit.JOKER)){
						cardsInSuit.add(card);
					}
				}
		}
		return cardsInSuit;		
	}
	
	/**
	 * Returns the first trump-suit card by id valued JACK or RIGHT_JACK, or null if the hand holds
	 * none.
	 */
	public Card getRightJack(CardSuit trump){
		Card rightJack = null;
		for (Card c : cards.values()){
			if (c.getSuit().equals(trump)){
				if ((c.getIntValue() == CardValue.JACK) 
						|| (c.getIntValue() == CardValue.RIGHT_JACK)){
					rightJack = c;
					break;
				}
			}
		}
		return rightJack;
	}
	
	public Card getLeftJack(CardSuit trump){
		Card leftJack = null;
		for (Card c : cards.values()){
			if (c.getSuit().equals(trump)){
				if (c.getIntValue() == CardValue.LEFT_JACK){
					leftJack = c;
					break;
				}
			}else if ((trump.equals(CardSuit.DIAMONDS) && (c.getIntValue() == CardValue.JACK) && (c.getSuit().equals(CardSuit.HEARTS)))
					|| (trump.equals(CardSuit.SPADES) && (c.getIntValue() == CardValue.JACK) && (c.getSuit().equals(CardSuit.CLUBS)))
					|| (trump.equals(CardSuit.HEARTS) && (c.getIntValue() == CardValue.JACK) && (c.getSuit().equals(CardSuit.DIAMONDS)))
					|| (trump.equals(CardSuit.CLUBS) && (c.getIntValue() == CardValue.JACK) && (c.getSuit().equals(CardSuit.SPADES)))){
				leftJack = c;
				break;
			}
		}
		return leftJack;
	}
	
	public boolean haveJoker(){
		boolean haveJoker = false;
		for (Card c : cards.values()){
			// The flag is rewritten for each card, but the loop stops at the first joker, so the
			// result is true exactly when some card has the JOKER value; an empty hand gives
			// false.
			if (c.getIntValue() == CardValue.JOKER){
				haveJoker = true;
			}else{
				haveJoker = false;
			}
			if (haveJoker){
				break;
			}
		}
		return haveJoker;
	}
	
	public boolean haveRightBauer(CardSuit trump){
		boolean haveRightBauer = false;
		for (Card c : cards.values()){
			if (c.getSuit().equals(trump)){
				if ((c.getIntValue() == CardValue.JACK) 
						|| (c.getIntValue() == CardValue.RIGHT_JACK)){
					haveRightBauer = true;
				}else{
					haveRightBauer = false;
				}
			}else{
				haveRightBauer = false;
			}
			if (haveRightBauer){
				break;
			}
		}
		return haveRightBauer;
	}
	
	public boolean haveLeftBauer(CardSuit trump){
		boolean haveLeftBauer = false;
		for (Card c : cards.values()){
			haveLeftBauer = otherJack(trump, c);
			if (haveLeftBauer){
				break;
			}
		}
		return haveLeftBauer;
	}
	
	/**
	 * True for a trump-suit card already valued LEFT_JACK, or for a plain JACK of the partner
	 * suit; e.g. trump HEARTS with a JACK of DIAMONDS gives true, while NO_TRUMP can match only
	 * the first case.
	 */
	public static boolean otherJack(CardSuit trump, Card c){
		return ((c.getSuit().equals(trump)) && (c.getIntValue() == CardValue.LEFT_JACK))
				|| (trump.equals(CardSuit.DIAMONDS) && (c.getIntValue() == CardValue.JACK) && (c.getSuit().equals(CardSuit.HEARTS)))
				|| (trump.equals(CardSuit.SPADES) && (c.getIntValue() == CardValue.JACK) && (c.getSuit().equals(CardSuit.CLUBS)))
				|| (trump.equals(CardSuit.HEARTS) && (c.getIntValue() == CardValue.JACK) && (c.getSuit().equals(CardSuit.DIAMONDS)))
				|| (trump.equals(CardSuit.CLUBS) && (c.getIntValue() == CardValue.JACK) && (c.getSuit().equals(CardSuit.SPADES)));
	}
	
	public int getNumCardsInSuit(CardSuit suit){
		return getCardsInSuit(suit).size();
	}
	
	public int getNumCardsInSuitPlusOtherJackAndJoker(CardSuit suit){
		return getCardsInSuitPlusOtherJackAndJoker(suit).size();
	}
	
	public List<Card> getJacks(){
		List<Card> jacks = new ArrayList<Card>();
		List<Card> allCards = new ArrayList<Card>(cards.values());
		for (int ii=0; ii<allCards.size(); ii++){
			Card card = allCards.get(ii);
			if (card.getIntValue() == CardValue.JACK){
				jacks.add(card);
			}
		}
		return jacks; 
	}
	
	public Card getJoker(){
		Card joker = null;
		List<Card> allCards = new ArrayList<Card>(cards.values());
		for (int ii=0; ii<allCards.size(); ii++){
			Card card = allCards.get(ii);
			// Scans every card without stopping, so if several cards have the JOKER value, the
			// last one in id order is returned.
			if (card.getIntValue() == CardValue.JOKER){
				joker = card;
			}
		}
		return joker;
	}

	/**
	 * Each token is the rank, a space, then the suit letter, followed by a comma: "10 H,Jo J,"
	 * gives the ten of hearts and a joker; any text after the last comma is ignored.
	 */
	public static Hand createHandFromString(String cardsAsString){
		Hand sortedCards = new Hand();
		int strIndex = 0;
		int commaIndex = 0;
		while (strIndex != -1){
			/* Get card */
			String cardAsString = "";
			// When no comma remains the loop breaks here; the while test never sees -1, because
			// strIndex only grows.
			commaIndex = cardsAsString.indexOf(',', strIndex);
			if (commaIndex != -1){
				cardAsString = cardsAsString.substring(strIndex, commaIndex);
			}else{
				break;
			}
			
			/* Cut off suit */
			int spaceIndex = cardAsString.indexOf(' ');
			int spaceIndexAfterParse = spaceIndex + 1;
			// Only the one character after the first space is read as the suit,
			// case-insensitively, so "10 Hearts" is also read as hearts.
			CardSuit cardSuit = CardSuit.getCardSuit(cardAsString.substring(spaceIndexAfterParse, spaceIndexAfterParse + 1));
			// A token with no space gives spaceIndex -1, and substring(0, -1) then throws
			// StringIndexOutOfBoundsException.
			CardValue cardValue = new CardValue(getCardVal(cardSuit, cardAsString.substring(0, spaceIndex)));
			Card card = new Card(cardSuit, cardValue);
			
			
			sortedCards.addCard(card);  // Add card

			/* Increment string index */
			strIndex = commaIndex;
			// Steps past the comma so that the next search starts at the following token.
			strIndex++;
		}
		return sortedCards;
	}
	
	private static int getCardVal(CardSuit trump, String cardVal){
		boolean isNumber = false;
		int intCardVal = 0;
		try{
			// Numeric ranks such as "10" parse directly; any other text leaves 0 unless a face
			// code below matches, so "X" gives 0.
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
		// Writes each card's string value followed by a comma, including after the last card, in
		// ascending id order; an empty hand gives "".
		StringBuffer cardsAsString = new StringBuffer();
		/* Create sorted list */
		List<Card> allCards = new ArrayList<Card>(cards.values());
			for (int ii=0; ii<allCards.size(); ii++){
				Card card = allCards.get(ii);
				cardsAsString.append(card.getStringVal());
				cardsAsString.append(",");
			}
			return cardsAsString.toString();
	}
	
}
