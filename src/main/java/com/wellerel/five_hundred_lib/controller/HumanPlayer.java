/*
 * Player bound to HUMAN_PLAYER_ID that plays a card by taking it out of its own hand.
 */
package com.wellerel.five_hundred_lib.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellerel.five_hundred_lib.model.Card;

/** provides logic for human players **/
public class HumanPlayer extends Player {
	
	public HumanPlayer(GameController controller, Context context,
			SharedPreferences prefs) {
		super(controller, context, HUMAN_PLAYER_ID, prefs);
	}
		
	/**
	 * Returns whatever the hand's removeCard gives back for this card.
	 */
	public Card playCard(Card card) {
		return getHand().removeCard(card);
	}
}
