package com.wellerel.five_hundred_lib.model;

import com.wellerel.five_hundred_lib.controller.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards played to one trick, in play order. The two lists are parallel: card i was played by
 * player i.
 */
public class Trick {
	
	private List<Card> cards = null;
	private List<Player> players = null;
	
	public Trick(){
		cards = new ArrayList<Card>();
		players = new ArrayList<Player>();
	}

	public void addCard(Card card, Player player){
		cards.add(card);
		players.add(player);
	}
	
	public List<Card> getCards(){
		// This returns the live list, so callers see later plays and the clear.
		return cards;
	}
	
	public List<Player> getPlayers(){
		return players;
	}
	
	public int getNumCards(){
		return cards.size();
	}
	
	/**
	 * Returns null when the player has not played to this trick.
	 */
	public Card getCardPlayed(Player player){
		Card cardPlayed = null;
		int index = players.indexOf(player);
		if (index != -1){
			cardPlayed = cards.get(index);
		}
		return cardPlayed;
	}
	
	public boolean isHumanCardPlayed(){
		boolean humanPlayed = false;
		for (Player p : players){
			if (p.getId() == Player.HUMAN_PLAYER_ID){
				humanPlayed = true;
			}
		}
		return humanPlayed;
	}
	
	public void clear(){
		cards.clear();
		players.clear();
	}
	
	/**
	 * The copy has its own lists holding the same cards and players, so clearing this trick
	 * leaves the copy intact.
	 */
	@Override
	public Trick clone(){
		Trick trick = new Trick();
		trick.cards = new ArrayList<Card>(cards);
		trick.players = new ArrayList<Player>(players);
		return trick;
	}
	
	/**
	 * The highest card of the trump suit wins when one was played, else the highest card of the
	 * suit led. Values must already carry the bowers (15, 16) and the joker (17), and the joker
	 * must be in the trump suit. Under no trump and nullo the caller passes JOKER as trump.
	 */
	public Player getWinningPlayer(CardSuit trump){
		CardSuit suitLed = cards.get(0).getSuit();
		Card highestTrump = null;
		Card highestLed = null;
		Player trumpWinner = null;
		Player ledWinner = null;
		for (int ii=0; ii<cards.size(); ii++){
			Card card = cards.get(ii);
			if (card.getSuit().equals(trump)){
				if (highestTrump == null || card.getIntValue() > highestTrump.getIntValue()){
					highestTrump = card;
					trumpWinner = players.get(ii);
				}
			}else if (card.getSuit().equals(suitLed)){
				if (highestLed == null || card.getIntValue() > highestLed.getIntValue()){
					highestLed = card;
					ledWinner = players.get(ii);
				}
			}
		}
		if (trumpWinner != null){
			return trumpWinner;
		}
		return ledWinner;
	}
}
