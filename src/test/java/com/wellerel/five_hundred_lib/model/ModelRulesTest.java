package com.wellerel.five_hundred_lib.model;

import static com.wellerel.five_hundred_lib.view.GameDriver.seededDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.controller.Player;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.view.MainGame;
import com.wellerel.five_hundred_lib.view.MainView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rules of the model classes. Trick cards are dealt into the real players' hands and ranked by
 * GameController.updateJacks, as the game does once bidding is complete.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

	private GameController gc;

	@Before
	public void setUp() {
		// The controller only needs an attached MainGame; the game itself is not started.
		gc = new GameController(Robolectric.buildActivity(MainGame.class).get());
	}

	@After
	public void tearDown() {
		DatabaseAccessUtil.closeDatabase();
	}

	/**
	 * Seat i+1 holds the single card cards[i] ("value suit" as saved), and the hands are ranked
	 * for trump. The first numPlayed seats then play their card in seat order.
	 */
	private Trick playTrick(CardSuit trump, int numPlayed, String... cards) {
		for (int ii = 0; ii < cards.length; ii++) {
			gc.getPlayer(ii + 1).setHand(Hand.createHandFromString(cards[ii] + ","));
		}
		gc.updateJacks(trump);
		Trick trick = new Trick();
		for (int ii = 0; ii < numPlayed; ii++) {
			Player p = gc.getPlayer(ii + 1);
			trick.addCard(p.getHand().getCardByIndex(0), p);
		}
		return trick;
	}

	private int winner(CardSuit trump, String... cards) {
		return playTrick(trump, cards.length, cards).getWinningPlayer(trump).getId();
	}

	@Test
	public void trickWinner() {
		// trump beats a higher card of the suit led, and the higher of two trumps wins
		assertEquals(2, winner(CardSuit.HEARTS, "A S", "4 H", "K S", "5 S"));
		assertEquals(4, winner(CardSuit.HEARTS, "A S", "4 H", "K S", "5 H"));
		// right bower over left bower over the ace of trump
		assertEquals(3, winner(CardSuit.HEARTS, "A H", "J D", "J H", "K H"));
		assertEquals(2, winner(CardSuit.HEARTS, "A H", "J D", "Q H", "K H"));
		// the left bower is a trump even when its own suit is led
		assertEquals(3, winner(CardSuit.HEARTS, "A D", "K D", "J D", "Q D"));
		// the joker takes the trump suit and beats the right bower
		assertEquals(2, winner(CardSuit.SPADES, "J S", "Jo J", "J C", "A S"));
		// under no trump the controller passes JOKER as trump: the joker wins, jacks stay jacks
		assertEquals(2, winner(CardSuit.JOKER, "4 H", "Jo J", "A H", "J H"));
		assertEquals(3, winner(CardSuit.JOKER, "J D", "10 D", "A D", "J H"));
		// no trump played: the highest card of the suit led wins, an off-suit ace does not
		assertEquals(3, winner(CardSuit.CLUBS, "10 D", "A S", "K D", "4 H"));
	}

	@Test
	public void trickCardsPlayed() {
		Trick trick = playTrick(CardSuit.HEARTS, 2, "A S", "4 H", "K S", "5 S");
		Player human = gc.getPlayer(Player.HUMAN_PLAYER_ID);
		assertTrue(trick.isHumanCardPlayed());
		assertSame(human.getHand().getCardByIndex(0), trick.getCardPlayed(human));
		assertSame(gc.getPlayer(2).getHand().getCardByIndex(0), trick.getCardPlayed(gc.getPlayer(2)));
		assertNull(trick.getCardPlayed(gc.getPlayer(3)));

		Trick copy = trick.clone();
		trick.clear();
		assertFalse(trick.isHumanCardPlayed());
		assertNull(trick.getCardPlayed(human));
		assertEquals(2, copy.getNumCards());
		assertTrue(copy.isHumanCardPlayed());

		Trick aiOnly = new Trick();
		Player ai = gc.getPlayer(Player.AI_PLAYER1_ID);
		aiOnly.addCard(ai.getHand().getCardByIndex(0), ai);
		assertFalse(aiOnly.isHumanCardPlayed());
	}

	@Test
	public void deckDealsEveryCardOnce() {
		Deck deck = new Deck();
		List<Integer> inOrder = new ArrayList<Integer>();
		for (CardSuit suit : new CardSuit[]{CardSuit.SPADES, CardSuit.CLUBS, CardSuit.DIAMONDS, CardSuit.HEARTS}) {
			for (int value = 4; value <= 14; value++) {
				Card card = new Card(suit, new CardValue(value));
				deck.addCard(card);
				inOrder.add(card.getCardId());
			}
		}
		Card joker = new Card(CardSuit.JOKER, new CardValue(CardValue.JOKER));
		deck.addCard(joker);
		inOrder.add(joker.getCardId());
		int size = inOrder.size();

		for (int round = 0; round < 2; round++) {
			deck.shuffle(size);
			List<Integer> dealt = new ArrayList<Integer>();
			for (int ii = 0; ii < size; ii++) {
				dealt.add(deck.getNextCard().getCardId());
			}
			assertEquals(new HashSet<Integer>(inOrder), new HashSet<Integer>(dealt));
			assertEquals(size, new HashSet<Integer>(dealt).size());
			assertNotEquals(inOrder, dealt);
		}

		List<Card> hearts = deck.getCards(CardSuit.HEARTS);
		assertEquals(11, hearts.size());
		for (Card c : hearts) {
			assertEquals(CardSuit.HEARTS, c.getSuit());
		}
		assertEquals(1, deck.getCards(CardSuit.JOKER).size());
		// callers change the list they get, which must leave the deck alone
		hearts.clear();
		assertEquals(11, deck.getCards(CardSuit.HEARTS).size());
	}

	@Test
	public void saveGameThroughDatabase() {
		DatabaseUtil db = seededDatabase();

		Hand hHand = Hand.createHandFromString("4 H,10 H,J D,A S,Jo J,");
		Hand ai1Hand = Hand.createHandFromString("5 C,Q C,K D,");
		Hand ai2Hand = Hand.createHandFromString("J S,6 D,");
		Hand ai3Hand = Hand.createHandFromString("9 H,");
		Kitty kitty = Kitty.createKittyFromString("7 S,A D,8 C,");
		SaveGame saved = new SaveGame();
		saved.setDealer(3);
		saved.setRoundEnding(1);
		saved.setTrickLeader(4);
		saved.setHPlayerScore(120);
		saved.setAiPlayer1Score(-40);
		saved.setAiPlayer2Score(120);
		saved.setAiPlayer3Score(-40);
		saved.setRoundsPlayed(5);
		saved.setOvertime(1);
		saved.setComeback(1);
		saved.setBlueTricks(6);
		saved.setRedTricks(2);
		saved.setCurBid("7,H,2,");
		saved.setKitty(kitty);
		saved.setHHand(hHand);
		saved.setAi1Hand(ai1Hand);
		saved.setAi2Hand(ai2Hand);
		saved.setAi3Hand(ai3Hand);
		db.setSaveGame(saved);

		SaveGame read = db.getSaveGame();
		assertTrue(read.isSavedDataValid());
		assertEquals(3, read.getDealer());
		assertEquals(1, read.getRoundEnding());
		assertEquals(4, read.getTrickLeader());
		assertEquals(120, read.getHPlayerScore());
		assertEquals(-40, read.getAiPlayer1Score());
		assertEquals(120, read.getAiPlayer2Score());
		assertEquals(-40, read.getAiPlayer3Score());
		assertEquals(5, read.getRoundsPlayed());
		assertEquals(1, read.getOvertime());
		assertEquals(1, read.getComeback());
		assertEquals(6, read.getBlueTricks());
		assertEquals(2, read.getRedTricks());
		assertEquals("7,H,2,", read.getCurBid());
		assertEquals(kitty.toString(), read.getKitty().toString());
		assertEquals(hHand.toString(), read.getHHand().toString());
		assertEquals(5, read.getHHand().getNumCards());
		assertEquals(ai1Hand.toString(), read.getAi1Hand().toString());
		assertEquals(ai2Hand.toString(), read.getAi2Hand().toString());
		assertEquals(ai3Hand.toString(), read.getAi3Hand().toString());

		db.clearSaveGame();
		SaveGame cleared = db.getSaveGame();
		assertEquals(-1, cleared.getDealer());
		assertFalse(cleared.isSavedDataValid());
		assertEquals(0, cleared.getHHand().getNumCards());
		assertEquals(0, cleared.getKitty().getCards().size());
	}

	@Test
	public void teamsEqualByName() {
		// MainView keeps its own teams and compares the controller's against them
		Set<Team> teams = new HashSet<Team>();
		teams.add(GameController.BLUE_TEAM);
		assertTrue(GameController.BLUE_TEAM.equals(MainView.BLUE_TEAM));
		assertTrue(teams.contains(MainView.BLUE_TEAM));
		assertFalse(GameController.RED_TEAM.equals(MainView.BLUE_TEAM));
		assertFalse(teams.contains(MainView.RED_TEAM));
	}
}
