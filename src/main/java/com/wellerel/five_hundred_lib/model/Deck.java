package com.wellerel.five_hundred_lib.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cards for one deal. Cards are dealt from the top, index 0, one at a time.
 */
public class Deck {
	
	private List<Card> cards = null;
	private int nextCard = 0;
	
	public Deck(){
		cards = new ArrayList<Card>();
	}

	public void addCard(Card card){
		cards.add(card);
	}
	
	/**
	 * Puts the first numCards cards in random order and starts dealing again from the top.
	 */
	public void shuffle(int numCards){
		Collections.shuffle(cards.subList(0, numCards));
		nextCard = 0;
	}
	
	public Card getNextCard(){
		Card card = cards.get(nextCard);
		nextCard++;
		return card;
	}
	
	/**
	 * A new list is built on each call, so callers may change it without touching the deck.
	 */
	public List<Card> getCards(CardSuit suit){
		List<Card> cardsInSuit = new ArrayList<Card>();
		for (Card c : cards){
			if (c.getSuit().equals(suit)){
				cardsInSuit.add(c);
			}
		}
		return cardsInSuit;
	}
}
