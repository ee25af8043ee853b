/*
 * Models a playing card whose suit and value can be rewritten once trump is known, while keeping
 * the dealt suit and value for display. The current suit and value drive comparisons and a numeric
 * id, formed by adding the value to a per-suit base. equals uses that id. The update methods move
 * the joker into the trump suit and turn jacks into RIGHT_JACK or LEFT_JACK values, recomputing
 * the id each time. resSuit and resValue stay as constructed, so getResourceId and getStringVal
 * always describe the printed card.
 */
package com.wellerel.five_hundred_lib.model;

import com.wellerel.five_hundred_lib.R;

public class Card implements Comparable<Card>{

	private CardValue value = null;
	private CardSuit suit = null;
	/**
	 * Suit base plus value. Bases are 100 apart, so ids stay distinct across suits as long as
	 * values stay below 100; for example, a spades card with value v has id 200 + v.
	 */
	private int cardId;
	
	/**
	 * Set only in the constructor. The setters and update methods assign new objects to value and
	 * suit and leave these two as dealt.
	 */
	private CardValue resValue = null;
	private CardSuit resSuit = null;
	
	public static final int JOKER_ID = 500;
	public static final int SPADES_ID = 200;
	public static final int HEARTS_ID = 300;
	public static final int CLUBS_ID = 400;
	public static final int DIAMONDS_ID = 100;
	
	/**
	 * Free text attached by AI code; empty by default.
	 */
	private String aiNote = "";
	
	public Card(CardSuit suit, CardValue value) {
		this.value = value;
		this.suit = suit;
		this.resValue = value;
		this.resSuit = suit;
		if (suit.equals(CardSuit.SPADES)) {
			this.cardId = SPADES_ID + value.getValue();
		}
		else if (suit.equals(CardSuit.CLUBS)) {
			this.cardId = CLUBS_ID + value.getValue();
		}
		else if (suit.equals(CardSuit.DIAMONDS)) {
			this.cardId = DIAMONDS_ID + value.getValue();
		}
		else if (suit.equals(CardSuit.HEARTS)) {
			this.cardId = HEARTS_ID + value.getValue();
		}
		else {
			this.cardId = JOKER_ID + value.getValue();
		}
	}
	
	public CardValue getValue() {
		return value;
	}
	
	public CardSuit getSuit() {
		return suit;
	}
	
	/**
	 * Does not recompute cardId, so equals still sees the old id after this call; the same holds
	 * for setSuit.
	 */
	public void setValue(CardValue value) {
		this.value = value;
	}
	
	public void setSuit(CardSuit suit) {
		this.suit = suit;
	}
	
	/**
	 * get the integer value of the card
	 * @return integer value of the card
	 */
	public int getIntValue() {
		return value.getValue();
	}
	
	public int compareValue(Card c, CardSuit trump) {
		// Order comes from CardValue.compareTo on the current values only.
		return this.value.compareTo(c.getValue());
	}
	
	public boolean compareSuit(Card c, CardSuit trump) {
		// Compares current suits, so a moved joker or a left jack matches its new suit.
		return this.suit.equals(c.getSuit());
	}
	
	public int getCardId() {
		return cardId;
	}
	
	public void updateJoker(CardSuit trump) {
		// Only a card whose value is JOKER changes: it takes the trump suit and that suit's id
		// base. A trump outside the four suits leaves it unchanged.
		if (getIntValue() == CardValue.JOKER) {
			if (trump.equals(CardSuit.DIAMONDS)) {
				this.suit = CardSuit.DIAMONDS;
				this.cardId = DIAMONDS_ID + value.getValue();
			}
			else if (trump.equals(CardSuit.SPADES)) {
				this.suit = CardSuit.SPADES;
				this.cardId = SPADES_ID + value.getValue();
			}
			else if (trump.equals(CardSuit.HEARTS)) {
				this.suit = CardSuit.HEARTS;
				this.cardId = HEARTS_ID + value.getValue();
			}
			else if (trump.equals(CardSuit.CLUBS)) {
				this.suit = CardSuit.CLUBS;
				this.cardId = CLUBS_ID + value.getValue();
			}
		}
	}
	
	public void updateRightJack() {
		// Turns a jack into RIGHT_JACK in its own suit and recomputes the id for the new value. A
		// card already changed no longer matches JACK, so a second call does nothing.
		if(this.getIntValue() == CardValue.JACK) {
			this.value = new CardValue(CardValue.RIGHT_JACK);
			if (this.suit.equals(CardSuit.DIAMONDS)) {
				this.cardId = DIAMONDS_ID + value.getValue();
			}
			else if (this.suit.equals(CardSuit.SPADES)) {
				this.cardId = SPADES_ID + value.getValue();
			}
			else if (this.suit.equals(CardSuit.HEARTS)) {
				this.cardId = HEARTS_ID + value.getValue();
			}
			else if (this.suit.equals(CardSuit.CLUBS)) {
				this.cardId = CLUBS_ID + value.getValue();
			}
		}
	}
	
/**
 * Turns a jack into LEFT_JACK and moves it to the other suit of the same colour: diamonds and
 * hearts swap, as do spades and clubs. It takes that suit's id, so it is then matched and compared
 * as a card of that suit.
 */
public void updateLeftJack() {
	if(this.getIntValue() == CardValue.JACK) {
		this.value = new CardValue(CardValue.LEFT_JACK);
		if (this.suit.equals(CardSuit.DIAMONDS)) {
			this.suit = CardSuit.HEARTS;
			this.cardId = HEARTS_ID + value.getValue();
		}
		else if (this.suit.equals(CardSuit.SPADES)) {
			this.suit = CardSuit.CLUBS;
			this.cardId = CLUBS_ID + value.getValue();
		}
		else if (this.suit.equals(CardSuit.HEARTS)) {
			this.suit = CardSuit.DIAMONDS;
			this.cardId = DIAMONDS_ID + value.getValue();
		}
		else if (this.suit.equals(CardSuit.CLUBS)) {
			this.suit = CardSuit.SPADES;
			this.cardId = SPADES_ID + value.getValue();
		}
	}
}
	
	@Override
	public boolean equals(Object obj) {
		// Equality is by id only. A joker moved to hearts therefore equals any hearts card holding
		// the joker value.
		Card card = (Card) obj;
		return card.getCardId() == getCardId();
	}
	
	/**
	 * Picks the image from the dealt suit and value. A spades card holding LEFT_JACK shows the
	 * clubs jack, since that is the printed card, while RIGHT_JACK shows its own suit's jack.
	 * Every joker maps to one image, and unmatched combinations return 0.
	 */
	public int getResourceId() {
		if (resSuit.equals(CardSuit.SPADES)) {
			if  (resValue.getValue() == CardValue.ACE) {
				return R.drawable.cardas;
			}
			else if (resValue.getValue() == CardValue.FOUR) {
				return R.drawable.card4s;
			}
			else if (resValue.getValue() == CardValue.FIVE) {
				return R.drawable.card5s;
			}
			else if (resValue.getValue() == CardValue.SIX) {
				return R.drawable.card6s;
			}
			else if (resValue.getValue() == CardValue.SEVEN) {
				return R.drawable.card7s;
			}
			else if (resValue.getValue() == CardValue.EIGHT) {
				return R.drawable.card8s;
			}
			else if (resValue.getValue() == CardValue.NINE) {
				return R.drawable.card9s;
			}
			else if (resValue.getValue() == CardValue.TEN) {
				return R.drawable.card10s;
			}
			else if (resValue.getValue() == CardValue.JACK) {
				return R.drawable.cardjs;
			}
			else if (resValue.getValue() == CardValue.QUEEN) {
				return R.drawable.cardqs;
			}
			else if (resValue.getValue() == CardValue.KING) {
				return R.drawable.cardks;
			}
			else if (resValue.getValue() == CardValue.LEFT_JACK) {
				return R.drawable.cardjc;
			}
			else if (resValue.getValue() == CardValue.RIGHT_JACK) {
				return R.drawable.cardjs;
			}
			else if (resValue.getValue() == CardValue.JOKER) {
				return R.drawable.cardj;
			}
		}
		else if (resSuit.equals(CardSuit.CLUBS)) {
			if  (resValue.getValue() == CardValue.ACE) {
				return R.drawable.cardac;
			}
			else if (resValue.getValue() == CardValue.FOUR) {
				return R.drawable.card4c;
			}
			else if (resValue.getValue() == CardValue.FIVE) {
				return R.drawable.card5c;
			}
			else if (resValue.getValue() == CardValue.SIX) {
				return R.drawable.card6c;
			}
			else if (resValue.getValue() == CardValue.SEVEN) {
				return R.drawable.card7c;
			}
			else if (resValue.getValue() == CardValue.EIGHT) {
				return R.drawable.card8c;
			}
			else if (resValue.getValue() == CardValue.NINE) {
				return R.drawable.card9c;
			}
			else if (resValue.getValue() == CardValue.TEN) {
				return R.drawable.card10c;
			}
			else if (resValue.getValue() == CardValue.JACK) {
				return R.drawable.cardjc;
			}
			else if (resValue.getValue() == CardValue.QUEEN) {
				return R.drawable.cardqc;
			}
			else if (resValue.getValue() == CardValue.KING) {
				return R.drawable.cardkc;
			}
			else if (resValue.getValue() == CardValue.LEFT_JACK) {
				return R.drawable.cardjs;
			}
			else if (resValue.getValue() == CardValue.RIGHT_JACK) {
				return R.drawable.cardjc;
			}
			else if (resValue.getValue() == CardValue.JOKER) {
				return R.drawable.cardj;
			}
		}
		else if (resSuit.equals(CardSuit.DIAMONDS)) {
			if (resValue.getValue() == CardValue.ACE) {
				return R.drawable.cardad;
			}
			else if (resValue.getValue() == CardValue.FOUR) {
				return R.drawable.card4d;
			}
			else if (resValue.getValue() == CardValue.FIVE) {
				return R.drawable.card5d;
			}
			else if (resValue.getValue() == CardValue.SIX) {
				return R.drawable.card6d;
			}
			else if (resValue.getValue() == CardValue.SEVEN) {
				return R.drawable.card7d;
			}
			else if (resValue.getValue() == CardValue.EIGHT) {
				return R.drawable.card8d;
			}
			else if (resValue.getValue() == CardValue.NINE) {
				return R.drawable.card9d;
			}
			else if (resValue.getValue() == CardValue.TEN) {
				return R.drawable.card10d;
			}
			else if (resValue.getValue() == CardValue.JACK) {
				return R.drawable.cardjd;
			}
			else if (resValue.getValue() == CardValue.QUEEN) {
				return R.drawable.cardqd;
			}
			else if (resValue.getValue() == CardValue.KING) {
				return R.drawable.cardkd;
			}
			else if (resValue.getValue() == CardValue.LEFT_JACK) {
				return R.drawable.cardjh;
			}
			else if (resValue.getValue() == CardValue.RIGHT_JACK) {
				return R.drawable.cardjd;
			}
			else if (resValue.getValue() == CardValue.JOKER) {
				return R.drawable.cardj;
			}
		}
		else if (resSuit.equals(CardSuit.HEARTS)) {
			if  (resValue.getValue() == CardValue.ACE) {
				return R.drawable.cardah;
			}
			else if (resValue.getValue() == CardValue.FOUR) {
				return R.drawable.card4h;
			}
			else if (resValue.getValue() == CardValue.FIVE) {
				return R.drawable.card5h;
			}
			else if (resValue.getValue() == CardValue.SIX) {
				return R.drawable.card6h;
			}
			else if (resValue.getValue() == CardValue.SEVEN) {
				return R.drawable.card7h;
			}
			else if (resValue.getValue() == CardValue.EIGHT) {
				return R.drawable.card8h;
			}
			else if (resValue.getValue() == CardValue.NINE) {
				return R.drawable.card9h;
			}
			else if (resValue.getValue() == CardValue.TEN) {
				return R.drawable.card10h;
			}
			else if (resValue.getValue() == CardValue.JACK) {
				return R.drawable.cardjh;
			}
			else if (resValue.getValue() == CardValue.QUEEN) {
				return R.drawable.cardqh;
			}
			else if (resValue.getValue() == CardValue.KING) {
				return R.drawable.cardkh;
			}
			else if (resValue.getValue() == CardValue.LEFT_JACK) {
				return R.drawable.cardjd;
			}
			else if (resValue.getValue() == CardValue.RIGHT_JACK) {
				return R.drawable.cardjh;
			}
			else if (resValue.getValue() == CardValue.JOKER) {
				return R.drawable.cardj;
			}
		} 
		else {
			// Cards outside the four suits have an image only when they are jokers.
			if (resValue.getValue() == CardValue.JOKER) {
				return R.drawable.cardj;
			}
		}
			return 0;
	}

	/**
	 * get string value of card
	 * @return string value of card
	 */
	public String getStringVal() {
		// Works from the dealt value, not the current one.
		int value = resValue.getValue();
		String stringVal = "";
		// Values up to TEN print as their number, a space and the suit text.
		if (value <= CardValue.TEN) {
			stringVal = Integer.toString(value) + " " + resSuit.getStringVal();
		} else if (value == CardValue.JACK) {
			stringVal = "J " + resSuit.getStringVal();
		} else if (value == CardValue.QUEEN) {
			stringVal = "Q " + resSuit.getStringVal();
		} else if (value == CardValue.KING) {
			stringVal = "K " + resSuit.getStringVal();
		} else if (value == CardValue.ACE) {
			stringVal = "A " + resSuit.getStringVal();
		} else {
			// Anything matched by none of the number or face branches is labelled "Jo".
			stringVal = "Jo " + resSuit.getStringVal();
		}
		
		return stringVal;
	}
	
	@Override
	public int compareTo(Card c) {
		// Orders by current value only. Cards of different suits with equal values therefore
		// compare as 0, even though equals says they differ.
		return this.getValue().compareTo(c.getValue());
	}
	
	/**
	 *  For use with AI only.
	 */
	public void setAINote(String s) {
		aiNote = s;
	}
	
	/**
	 * For use with AI only.
	 */
	public String getAINote() {
		// Always has a leading space, so with no note set it returns a single space.
		return " " + aiNote;
	}
}
