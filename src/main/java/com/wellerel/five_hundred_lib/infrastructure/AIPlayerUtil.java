package com.wellerel.five_hundred_lib.infrastructure;

import com.wellerel.five_hundred_lib.controller.AIPlayer;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.controller.HumanPlayer;
import com.wellerel.five_hundred_lib.controller.Player;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.CardValue;
import com.wellerel.five_hundred_lib.model.Deck;
import com.wellerel.five_hundred_lib.model.Team;
import com.wellerel.five_hundred_lib.model.Trick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** gathers game information to provide intelligence for AI **/
public class AIPlayerUtil {
	// bids made already
	private List<Bid> bids = new ArrayList<Bid>();
	// all the tricks played so far
	private List<Trick> tricksPlayed = new ArrayList<Trick>();	
	// map of cards YOU HAVE SEEN played in each of the 5 suits up to this point
	private Map<CardSuit,List<Card>> cardsPlayed = new HashMap<CardSuit,List<Card>>();	
	// map of cards YOU HAVE SEEN in each of the 5 suits STILL REMAINING in game
	private Map<CardSuit,List<Card>> cardsRemaining = new HashMap<CardSuit,List<Card>>();
	// for each player, list of suits they have run out of
	private Map<Player,List<CardSuit>> playerShortSuits = new HashMap<Player,List<CardSuit>>();
	
	/**
	 * Only these four players have short-suit lists; roundComplete must receive the same four.
	 */
	public AIPlayerUtil(Deck d, HumanPlayer humanPlayer,
			AIPlayer aiPlayer1, AIPlayer aiPlayer2,
			AIPlayer aiPlayer3) {
		// Every suit, joker included, is keyed so lookups by a card's suit never return null.
		cardsPlayed.put(CardSuit.DIAMONDS, new ArrayList<Card>());
		cardsPlayed.put(CardSuit.SPADES, new ArrayList<Card>());
		cardsPlayed.put(CardSuit.HEARTS, new ArrayList<Card>());
		cardsPlayed.put(CardSuit.CLUBS, new ArrayList<Card>());
		cardsPlayed.put(CardSuit.JOKER, new ArrayList<Card>());
		
		cardsRemaining.put(CardSuit.DIAMONDS, d.getCards(CardSuit.DIAMONDS));
		cardsRemaining.put(CardSuit.SPADES, d.getCards(CardSuit.SPADES));
		cardsRemaining.put(CardSuit.HEARTS, d.getCards(CardSuit.HEARTS));
		cardsRemaining.put(CardSuit.CLUBS, d.getCards(CardSuit.CLUBS));
		cardsRemaining.put(CardSuit.JOKER, d.getCards(CardSuit.JOKER));
		
		playerShortSuits.put(humanPlayer, new ArrayList<CardSuit>());
		playerShortSuits.put(aiPlayer1, new ArrayList<CardSuit>());
		playerShortSuits.put(aiPlayer2, new ArrayList<CardSuit>());
		playerShortSuits.put(aiPlayer3, new ArrayList<CardSuit>());
	}
		
	public void recordBid(Bid b) {
		bids.add(b);
	}
		public void recordTrick(Trick t) {
			// Locked so the add cannot interleave with roundComplete's clear or the save loop.
			synchronized (tricksPlayed) {
				tricksPlayed.add(t);
			}
			// Both steps read only the trick, so their order does not matter.
			recordCards(t);
			recordShortness(t);
		}
		
		// record all the cards in trick as played, and remove them from remaining
		private void recordCards(Trick t) {
			// A card missing from the remaining list is still counted as played.
			for (Card c : t.getCards()) {
				cardsPlayed.get(c.getSuit()).add(c);
				cardsRemaining.get(c.getSuit()).remove(c);
			}
		}		
		
		// record inabilities of players to play in suits led
		private void recordShortness(Trick t) {
			List<Card> cards = t.getCards();
			// The first card sets the suit led, and card i was played by player i.
			CardSuit suitLed = cards.get(0).getSuit();
			List<Player> playersInRound = t.getPlayers();
			
			for (int i=0; i<cards.size(); i++) {
				Card c = cards.get(i);
				Player p = playersInRound.get(i);
				
				// A player not following the suit led stays marked short in it until
				// roundComplete; players outside the map are ignored.
				if (!c.getSuit().equals(suitLed)) {
					List<CardSuit> shortSuits = playerShortSuits.get(p);
					if (shortSuits != null && !shortSuits.contains(suitLed)) {
						shortSuits.add(suitLed);
					}
				}
			}
		}
		
		// cards of given suit still remaining
		public List<Card> cardsLeftInSuit(CardSuit suit) {
			return cardsRemaining.get(suit);
		}
				
		// highest card in suit remaining in game
		public Card getHighCardLeftInSuit(CardSuit suit) {
			List<Card> cardsLeft = cardsRemaining.get(suit);
			Card highestValCard = null;
			// Starting at 0, an empty suit gives null; ties keep the first card.
			int highestVal = 0;
			
			for (Card card : cardsLeft) {
				if (card.getIntValue() > highestVal) {
					highestValCard = card; highestVal = card.getIntValue();
				}
			}
			return highestValCard;
		}
		
		// get suit from list with the most cards remaining in game
		public CardSuit getSuitWithMostCardsRemaining(List<CardSuit> suits) {
			// Null for an empty list or when no suit has cards left; ties keep the earlier suit.
			CardSuit suit = null;
			int numCards = 0;
			
			for (CardSuit s : suits) {
				int newNum = cardsLeftInSuit(s).size();
				if (newNum > numCards) {					
					suit = s;
					numCards = newNum;
				}
			}
			
			return suit;
		}
		
		// cards from param that beat the highest remaining card in suit not among them
		public List<Card> getWinningCardsInSuit(CardSuit s, List<Card> cards) {
			List<Card> winners = new ArrayList<Card>();
			// If no remaining card lies outside the given list, every given card wins.
			int highestVal = -1;
			Card highestValCard = null;
			
			for (Card c : cardsLeftInSuit(s)) {
				if (c.getIntValue() > highestVal && !cards.contains(c)) {
					highestValCard=c; highestVal=c.getIntValue();
				}
			}
			
			for (Card c : cards) {
				// Example: remaining 9, 12, 14 and given 12, 14: the best outside card is 9, so
				// both win.
				if (highestValCard == null || c.getIntValue() > highestValCard.getIntValue()) {
					winners.add(c);
				}
			}
			
			return winners;
		}
			
		// true if p is known to be short in s
		// considers suits playable in
		public boolean isPlayerShort(Player p1, Player p2, CardSuit suitToCheck, CardSuit led,
				boolean considerNoTrump, boolean inHand) {
			boolean isShort = false;
			
			// With considerNoTrump, if p2 is short in the suit led, every other suit reads as not
			// short. The inner call checks the led suit, so it recurses only once.
			if (considerNoTrump && 
					!suitToCheck.equals(led) && isPlayerShort(p1, p2, led, led, considerNoTrump, inHand)) {
				isShort = false;
			} else if (isSuitComplete(suitToCheck, p1.getCardsInSuit(suitToCheck).size()) && !p1.equals(p2)) {
				isShort = true;
			} else if (inHand && p2.getCardsInSuit(suitToCheck).size() == 0) {
				isShort = true;
			} else if (!inHand && playerShortSuits != null
					&& playerShortSuits.get(p2) != null) {
				List<CardSuit> shortSuits = playerShortSuits.get(p2);
				for (CardSuit shortSuit : shortSuits) {
					if (shortSuit != null && shortSuit.equals(suitToCheck)) {
						isShort = true;
					}
				}
			}
			
			return isShort;
		}
		
		// true if p is known to be short in s
		// considers suits playable in
		public boolean isPlayerShort(Player p, List<Player> players, CardSuit s, CardSuit led,
				boolean considerNoTrump, boolean inHand) {
			boolean isShort = false;
			for (Player pl : players) {
				// False for an empty list; stops at the first player p is known short against.
				isShort = isPlayerShort(p, pl, s, led, considerNoTrump, inHand);
				if (isShort) {
					break;
				}
			}
			return isShort;
		}
		
		// if both players on team are out of suit (or NT is OK and both are out of leading suit)
		public boolean isEntireTeamShort(Player p, Team team, CardSuit s, CardSuit led,
				boolean considerNoTrump) {
			// A missing member counts as short, so a one-player team depends on the other alone.
			return (team.getPlayer1() == null || isPlayerShort(p, team.getPlayer1(), s, led, considerNoTrump, false))
					&& (team.getPlayer2() == null || isPlayerShort(p, team.getPlayer2(), s, led, considerNoTrump, false));
		}
		
		// if either player on team is out of suit (or NT is OK and they are both out of leading suit)
		public boolean isAtLeastOnePlayerOnTeamShort(Player p, Team team, CardSuit s, CardSuit led,
				boolean considerNoTrump) {
			// Here a missing member never counts as short.
			return (team.getPlayer1() != null && isPlayerShort(p, team.getPlayer1(), s, led, considerNoTrump, false))
					|| (team.getPlayer2() != null && isPlayerShort(p, team.getPlayer2(), s, led, considerNoTrump, false));
		}
		
		// get all suits that at least ONE player on team is short
		public List<CardSuit> getTeamShortSuits(Player p, Team team, CardSuit leadingSuit,
				boolean considerNoTrump) {
			List<CardSuit> shortSuits = new ArrayList<CardSuit>();
			for (CardSuit s : CardSuit.getAllSuits()) {
				if (!s.equals(leadingSuit) && isAtLeastOnePlayerOnTeamShort(p, team, s, leadingSuit,
						considerNoTrump)) {
					shortSuits.add(s);
				}
			}
			return shortSuits;
		}
		
		// true if certain number of cards in given suit is all that's left in game
		public boolean isSuitComplete(CardSuit s, int numCards) {
			// Counts only: 3 cards left and numCards 3 gives true.
			return cardsRemaining.get(s).size() == numCards;
		}
		
		// number of cards remaining in suit
		public int getNumCardsLeftInSuit(CardSuit s) {
			return cardsRemaining.get(s).size();
		}
		
		// first suit led by partner that is not trump
		public CardSuit getPartnerLastLead(Player p, CardSuit trump) {
			// Tricks are in play order; null if the partner led nothing outside trump.
			for (Trick t : tricksPlayed) {
				CardSuit ledSuit = t.getCards().get(0).getSuit();
				if (t.getPlayers().size() > 0 && t.getPlayers().get(0).equals(p.getPartner())
						&& !ledSuit.equals(trump)) {
					return ledSuit;
				}
			}
			return null;
		}
				
		
		// called when trump is determined (promote jacks of trump colour to bowers)
		public void biddingComplete(CardSuit trump) {
			// The same-colour jack becomes 15 and the trump jack 16, matching getCardVal; any
			// other trump changes nothing.
			if (trump.equals(CardSuit.DIAMONDS)) {
				// upgrade jack of hearts
				List<Card> hearts = cardsRemaining.get(CardSuit.HEARTS);
				List<Card> diamonds = cardsRemaining.get(CardSuit.DIAMONDS);
				// A jack already played is not found at value 11, so it is not added as a bower.
				int index = hearts.indexOf(new Card(CardSuit.HEARTS, new CardValue(CardValue.JACK)));
				if (index != -1) {
					hearts.remove(index);
					cardsRemaining.get(CardSuit.DIAMONDS).add(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.LEFT_JACK)));
				}
				// upgrade jack of diamonds
				index = diamonds.indexOf(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.JACK)));
				if (index != -1) {
					diamonds.remove(index);
					cardsRemaining.get(CardSuit.DIAMONDS).add(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.RIGHT_JACK)));
				}
			} else if (trump.equals(CardSuit.SPADES)) {
				// upgrade jack of clubs
				List<Card> clubs = cardsRemaining.get(CardSuit.CLUBS);
				List<Card> spades = cardsRemaining.get(CardSuit.SPADES);
				int index = clubs.indexOf(new Card(CardSuit.CLUBS, new CardValue(CardValue.JACK)));
				if (index != -1) {
					clubs.remove(index);
					cardsRemaining.get(CardSuit.SPADES).add(new Card(CardSuit.SPADES, new CardValue(CardValue.LEFT_JACK)));
				}
				// upgrade jack of spades
				index = spades.indexOf(new Card(CardSuit.SPADES, new CardValue(CardValue.JACK)));
				if (index != -1) {
					spades.remove(index);
					cardsRemaining.get(CardSuit.SPADES).add(new Card(CardSuit.SPADES, new CardValue(CardValue.RIGHT_JACK)));
				}
			} else if (trump.equals(CardSuit.HEARTS)) {
				// upgrade jack of diamonds
				List<Card> diamonds = cardsRemaining.get(CardSuit.DIAMONDS);
				List<Card> hearts = cardsRemaining.get(CardSuit.HEARTS);
				int index = diamonds.indexOf(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.JACK)));
				if (index != -1) {
					diamonds.remove(index);
					cardsRemaining.get(CardSuit.HEARTS).add(new Card(CardSuit.HEARTS, new CardValue(CardValue.LEFT_JACK)));
				}
				// upgrade jack of hearts
				index = hearts.indexOf(new Card(CardSuit.HEARTS, new CardValue(CardValue.JACK)));
				if (index != -1) {
					hearts.remove(index);
					cardsRemaining.get(CardSuit.HEARTS).add(new Card(CardSuit.HEARTS, new CardValue(CardValue.RIGHT_JACK)));
				}
			} else if (trump.equals(CardSuit.CLUBS)) {
				// upgrade jack of spades
				List<Card> spades = cardsRemaining.get(CardSuit.SPADES);
				List<Card> clubs = cardsRemaining.get(CardSuit.CLUBS);
				int index = spades.indexOf(new Card(CardSuit.SPADES, new CardValue(CardValue.JACK)));
				if (index != -1) {
					spades.remove(index);
					cardsRemaining.get(CardSuit.CLUBS).add(new Card(CardSuit.CLUBS, new CardValue(CardValue.LEFT_JACK)));
				}
				// upgrade jack of clubs
				index = clubs.indexOf(new Card(CardSuit.CLUBS, new CardValue(CardValue.JACK)));
				if (index != -1) {
					clubs.remove(index);
					cardsRemaining.get(CardSuit.CLUBS).add(new Card(CardSuit.CLUBS, new CardValue(CardValue.RIGHT_JACK)));
				}
			}
		}
		
		public void roundComplete(Deck d, Player humanPlayer,
				Player aiPlayer1, Player aiPlayer2,
				Player aiPlayer3) { 
			// clear bids and tricks of the finished round
			bids.clear();
			
			synchronized (tricksPlayed) {
				tricksPlayed.clear();
			}
			
			// clear map of cards played
			cardsPlayed.get(CardSuit.DIAMONDS).clear();
			// Cleared in place so all five suit keys stay.
			cardsPlayed.get(CardSuit.SPADES).clear();
			cardsPlayed.get(CardSuit.HEARTS).clear();
			cardsPlayed.get(CardSuit.CLUBS).clear();
			cardsPlayed.get(CardSuit.JOKER).clear();
			
			// replace map of cards remaining to new deck
			// Fresh lists from the new deck undo the last round's bower promotion.
			cardsRemaining.put(CardSuit.DIAMONDS, d.getCards(CardSuit.DIAMONDS));
			cardsRemaining.put(CardSuit.SPADES, d.getCards(CardSuit.SPADES));
			cardsRemaining.put(CardSuit.HEARTS, d.getCards(CardSuit.HEARTS));
			cardsRemaining.put(CardSuit.CLUBS, d.getCards(CardSuit.CLUBS));
			cardsRemaining.put(CardSuit.JOKER, d.getCards(CardSuit.JOKER));
			
			// clear players short suits
			playerShortSuits.get(humanPlayer).clear();
			playerShortSuits.get(aiPlayer1).clear();
			playerShortSuits.get(aiPlayer2).clear();
			playerShortSuits.get(aiPlayer3).clear();
		}	
		
		// db string - player.id - card.string
		public String tricksPlayedToDbString() {
			// Each card is player id, '-', card string, ','; tricks have no separator of their
			// own.
			StringBuffer sb = new StringBuffer();
			synchronized (tricksPlayed) {				
				for (Trick t : tricksPlayed) {
					List<Player> players = t.getPlayers();
					List<Card> cards = t.getCards();
					for (int i = 0; i < t.getNumCards(); i++) {
						sb.append(players.get(i).getId()).append('-').append(cards.get(i).getStringVal()).append(',');
					}
				}
			}
			
			return sb.toString();
		}
		
		/**
		 * Each trick takes 3 entries in a lone deal, else 4. Tricks read before any exception stay
		 * recorded.
		 */
		public void tricksPlayedFromDbString(GameController controller,
				String tricksPlayed, CardSuit trump, boolean loneDeal) {
			try {
				int i = 0;
				while (i < tricksPlayed.length()) {										
					// get all 4 (or 3) cards of a trick
					Trick trick = new Trick();
					int numCards;
					
					if (loneDeal) {
						numCards = 3;
					} else {
						numCards = GameController.CARDS_PER_TRICK;
					}
					
					for (int j = 0; j < numCards; j++) {
						// split card into player - cardsuit/cardval
						int end = tricksPlayed.indexOf(',', i);
						String cardStr = tricksPlayed.substring(i, end);
						int spaceIndex = cardStr.indexOf(' ');
						Player p = controller.getPlayer(Integer.parseInt(cardStr.substring(0, 1)));
						CardSuit suit = new CardSuit(cardStr.substring(spaceIndex + 1, spaceIndex + 2));
						CardValue value = new CardValue(getCardVal(trump, suit, cardStr.substring(2, spaceIndex)));
						// dealt as written, so it is saved again as read, then ranked as a bower
						Card c = new Card(suit, new CardValue(getCardVal(null, suit, cardStr.substring(2, spaceIndex))));
						c.setValue(value);
						
						// add to trick
						trick.addCard(c, p);
						
						i = end + 1;
					}
					
					// record trick
					recordTrick(trick);	
				}
			} catch (Exception e) {
				// malformed string: stop restoring tricks
			}
		}
		
		/**
		 * Digits are read as written; Q 12, K 13, A 14, Jo 17, anything unrecognised 0.
		 */
		private int getCardVal(CardSuit trump, CardSuit s, String value) {
			int val = 0;
			boolean valSet = false;
			
			try {
				val = Integer.parseInt(value);
				valSet = true;
			} catch (NumberFormatException nfe) {
				// not a number: face card or joker
			}
			
			if (valSet == false) {
				if (value.equals("J")) {
					// Example: trump hearts, a diamond J is 15 and a heart J 16; with no trump
					// every J is 11.
					if (trump != null && s.equals(trump)) {
						val = CardValue.RIGHT_JACK;
					} else if ((trump != null ) && 
							((s.equals(CardSuit.SPADES) && trump.equals(CardSuit.CLUBS)) ||
							(s.equals(CardSuit.CLUBS) && trump.equals(CardSuit.SPADES)) ||
							(s.equals(CardSuit.DIAMONDS) && trump.equals(CardSuit.HEARTS)) ||
							(s.equals(CardSuit.HEARTS) && trump.equals(CardSuit.DIAMONDS)))) {
						val = CardValue.LEFT_JACK;
					} else {
						val = CardValue.JACK;
					}
				} else if (value.equals("Q")) {
					val = CardValue.QUEEN;
				} else if (value.equals("K")) {
					val = CardValue.KING;
				} else if (value.equals("A")) {
					val = CardValue.ACE;
				} else if (value.equals("Jo")) {
					val = CardValue.JOKER;
				}
			}
			
			return val;
		}
	}
