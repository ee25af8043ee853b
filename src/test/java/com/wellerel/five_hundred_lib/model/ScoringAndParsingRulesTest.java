package com.wellerel.five_hundred_lib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.wellerel.five_hundred_lib.controller.AIPlayer;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.controller.HumanPlayer;
import com.wellerel.five_hundred_lib.controller.Player;
import com.wellerel.five_hundred_lib.infrastructure.AIPlayerUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.view.MainGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

/**
 * Scoring of a round by RoundScore, and the strings the game saves: bids, hands, kitty and the
 * tricks played, with the cards ranked for trump as GameController.updateJacks ranks them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringAndParsingRulesTest {

	private static final Team BLUE = GameController.BLUE_TEAM;
	private static final Team RED = GameController.RED_TEAM;

	private Context app;
	private GameController gc;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		gc = new GameController(Robolectric.buildActivity(MainGame.class).get());
		// seats 1 and 3 are blue, 2 and 4 red, partners across the table
		for (int id = 1; id <= 4; id++) {
			gc.getPlayer(id).setTeam(id % 2 == 1 ? BLUE : RED);
			gc.getPlayer(id).setPartner(gc.getPlayer((id + 1) % 4 + 1));
		}
		BLUE.resetTrickCount();
		RED.resetTrickCount();
	}

	@After
	public void tearDown() {
		DatabaseAccessUtil.closeDatabase();
	}

	private Bid bid(int seat, int value, CardSuit suit) {
		return new Bid(app, gc.getPlayer(seat), false, false, false, value, suit);
	}

	private Bid nullo(int seat, boolean open) {
		return new Bid(app, gc.getPlayer(seat), false, true, open, open ? 8 : 7, CardSuit.NULLO);
	}

	private static void tricks(int blue, int red) {
		BLUE.setTrickCount(blue);
		RED.setTrickCount(red);
	}

	@Test
	public void roundScoreBidTableSetSlamAndDefendersCap() {
		CardSuit[] suits = {CardSuit.SPADES, CardSuit.CLUBS, CardSuit.DIAMONDS, CardSuit.HEARTS, CardSuit.NO_TRUMP};
		for (int value = 6; value <= 10; value++) {
			for (int s = 0; s < suits.length; s++) {
				assertEquals(40 + (value - 6) * 100 + s * 20, RoundScore.getScoreForBid(bid(2, value, suits[s]), RED));
			}
		}
		RoundScore rs = gc.getRoundScore();
		rs.setBidPlayed(bid(1, 8, CardSuit.HEARTS));
		// made (no more for an extra trick) or set; the defenders take 10 a trick
		tricks(9, 1);
		assertEquals(300, rs.getBlueTeamScore(0, true));
		assertEquals(10, rs.getRedTeamScore(0, true));
		tricks(7, 3);
		assertEquals(-300, rs.getBlueTeamScore(0, true));
		assertEquals(30, rs.getRedTeamScore(0, true));
		// all ten tricks are worth at least 250
		rs.setBidPlayed(bid(3, 6, CardSuit.SPADES));
		tricks(10, 0);
		assertEquals(250, rs.getBlueTeamScore(0, true));
		assertEquals(0, rs.getRedTeamScore(0, true));
		// defenders stop 40 short of the game score (500)
		tricks(6, 4);
		assertEquals(40, rs.getRedTeamScore(400, true));
		assertEquals(30, rs.getRedTeamScore(430, true));
		assertEquals(0, rs.getRedTeamScore(470, true));
		// a score taken after the round is counted back to before it
		assertEquals(30, rs.getRedTeamScore(470, false));
	}

	@Test
	public void roundScoreNullo() {
		assertEquals(250, RoundScore.getScoreForBid(nullo(2, false), RED));
		assertEquals(350, RoundScore.getScoreForBid(nullo(2, true), RED));
		RoundScore rs = gc.getRoundScore();
		rs.setBidPlayed(nullo(2, false));
		tricks(10, 0);
		assertEquals(250, rs.getRedTeamScore(0, true));
		assertEquals(0, rs.getBlueTeamScore(0, true));
		// one trick sets it; the defenders score 10 for each trick the bidder took
		rs.setBidPlayed(nullo(1, true));
		tricks(2, 8);
		assertEquals(-350, rs.getBlueTeamScore(0, true));
		assertEquals(20, rs.getRedTeamScore(0, true));
		assertEquals(0, rs.getRedTeamScore(460, true));
	}

	/** The bid read back from its saved string: seat, value, suit and kind. */
	private String readBack(Bid b) {
		Bid r = Bid.getBidFromDbString(app, b.toDbString(), gc.getPlayer(1), gc.getPlayer(2), gc.getPlayer(3), gc.getPlayer(4));
		return r.getPlayer().getId() + " " + r.getBidValue() + " " + (r.getSuit() == null ? "-" : r.getSuit().getStringVal())
				+ (r.isPass() ? " pass" : "") + (r.isNullo() ? " nullo" : "") + (r.isOpenNullo() ? " open" : "");
	}

	@Test
	public void bidDatabaseStringRoundTrip() {
		assertEquals("2-9 N", bid(2, 9, CardSuit.NO_TRUMP).toDbString());
		assertEquals("2 9 N", readBack(bid(2, 9, CardSuit.NO_TRUMP)));
		assertEquals("3 7 O nullo", readBack(nullo(3, false)));
		assertEquals("4 8 O nullo open", readBack(nullo(4, true)));
		assertEquals("1 0 - pass", readBack(new Bid(app, gc.getPlayer(1), true, false, false, 0, null)));
		assertNull(Bid.getBidFromDbString(app, "", gc.getPlayer(1), gc.getPlayer(2), gc.getPlayer(3), gc.getPlayer(4)));
	}

	/** A card after an update: rank, suit, id and the face it shows. */
	private static String ranked(CardSuit suit, int value, String update, CardSuit trump) {
		Card c = new Card(suit, new CardValue(value));
		if (update.equals("right")) {
			c.updateRightJack();
		} else if (update.equals("left")) {
			c.updateLeftJack();
		} else {
			c.updateJoker(trump);
		}
		return c.getIntValue() + " " + c.getSuit().getStringVal() + " " + c.getCardId() + " " + c.getStringVal();
	}

	@Test
	public void cardBowersAndJoker() {
		// the bowers rank above the ace and keep their dealt face; the left one joins trump
		assertEquals("16 H 316 J H", ranked(CardSuit.HEARTS, 11, "right", null));
		assertEquals("15 H 315 J D", ranked(CardSuit.DIAMONDS, 11, "left", null));
		assertEquals("15 C 415 J S", ranked(CardSuit.SPADES, 11, "left", null));
		// only a jack becomes a bower, and only the joker takes a suit
		assertEquals("12 H 312 Q H", ranked(CardSuit.HEARTS, 12, "right", null));
		assertEquals("12 H 312 Q H", ranked(CardSuit.HEARTS, 12, "left", null));
		assertEquals("14 S 214 A S", ranked(CardSuit.SPADES, 14, "joker", CardSuit.SPADES));
		assertEquals("17 S 217 Jo J", ranked(CardSuit.JOKER, 17, "joker", CardSuit.SPADES));
		assertEquals("17 J 517 Jo J", ranked(CardSuit.JOKER, 17, "joker", CardSuit.NO_TRUMP));

		// GameController ranks the kitty as well as the hands
		for (int id = 1; id <= 4; id++) {
			gc.getPlayer(id).setHand(new Hand());
		}
		gc.getKitty().getCards().addAll(Kitty.createKittyFromString("J S,J C,Jo J,J H,").getCards());
		gc.updateJacks(CardSuit.CLUBS);
		Set<Integer> ids = new TreeSet<Integer>();
		for (Card c : gc.getKitty().getCards()) {
			ids.add(c.getCardId());
		}
		assertEquals("[311, 415, 416, 417]", ids.toString());
	}

	@Test
	public void handAndKittyStrings() {
		Hand hand = Hand.createHandFromString("10 H,J S,Q D,K C,A H,Jo J,4 D,");
		// held in card id order
		assertEquals("4 D,Q D,J S,10 H,A H,K C,Jo J,", hand.toString());
		assertEquals(11, hand.getCardById(211).getIntValue());
		assertEquals(CardSuit.JOKER, hand.getCardById(517).getSuit());
		assertEquals(17, hand.getCardById(517).getIntValue());
		assertEquals(hand.toString(), Hand.createHandFromString(hand.toString()).toString());
		// every card ends with a comma; text after the last one is not a card
		assertEquals(1, Hand.createHandFromString("10 H,J S").getNumCards());
		assertEquals(0, Hand.createHandFromString("").getNumCards());

		// the kitty keeps its order, the top card first
		Kitty kitty = Kitty.createKittyFromString("K C,4 H,Jo J,");
		assertEquals("K C,4 H,Jo J,", kitty.toString());
		assertEquals(413, kitty.getTopCard().getCardId());
		assertEquals(2, kitty.getHiddenCards().size());
	}

	/** The seats play the named cards from their hands, in that order. */
	private Trick trick(int[] seats, String... cards) {
		Trick t = new Trick();
		for (int ii = 0; ii < seats.length; ii++) {
			Player p = gc.getPlayer(seats[ii]);
			for (Card c : p.getHand().getCards()) {
				if (c.getStringVal().equals(cards[ii])) {
					t.addCard(c, p);
				}
			}
		}
		return t;
	}

	private AIPlayerUtil newUtil() {
		return new AIPlayerUtil(new Deck(), (HumanPlayer) gc.getPlayer(1), (AIPlayer) gc.getPlayer(2),
				(AIPlayer) gc.getPlayer(3), (AIPlayer) gc.getPlayer(4));
	}

	@Test
	public void tricksPlayedStringRoundTrip() {
		gc.getPlayer(1).setHand(Hand.createHandFromString("J D,4 S,9 D,"));
		gc.getPlayer(2).setHand(Hand.createHandFromString("J H,5 S,10 D,"));
		gc.getPlayer(3).setHand(Hand.createHandFromString("Jo J,6 S,"));
		gc.getPlayer(4).setHand(Hand.createHandFromString("A H,7 S,8 D,"));
		gc.updateJacks(CardSuit.HEARTS);
		AIPlayerUtil util = newUtil();
		util.recordTrick(trick(new int[]{1, 2, 3, 4}, "J D", "J H", "Jo J", "A H"));
		util.recordTrick(trick(new int[]{3, 4, 1, 2}, "6 S", "7 S", "4 S", "5 S"));
		String saved = util.tricksPlayedToDbString();
		assertEquals("1-J D,2-J H,3-Jo J,4-A H,3-6 S,4-7 S,1-4 S,2-5 S,", saved);
		AIPlayerUtil read = newUtil();
		read.tricksPlayedFromDbString(gc, saved, CardSuit.HEARTS, false);
		assertEquals(saved, read.tricksPlayedToDbString());
		// the tricks keep their leaders: the human's partner led spades to the second
		assertEquals(CardSuit.SPADES, read.getPartnerLastLead(gc.getPlayer(1), CardSuit.HEARTS));

		// nullo by the human, whose partner sits out: three cards a trick
		util = newUtil();
		util.recordTrick(trick(new int[]{1, 2, 4}, "4 S", "5 S", "7 S"));
		util.recordTrick(trick(new int[]{4, 1, 2}, "8 D", "9 D", "10 D"));
		saved = util.tricksPlayedToDbString();
		assertEquals("1-4 S,2-5 S,4-7 S,4-8 D,1-9 D,2-10 D,", saved);
		read = newUtil();
		read.tricksPlayedFromDbString(gc, saved, CardSuit.NULLO, true);
		assertEquals(saved, read.tricksPlayedToDbString());
		assertEquals(CardSuit.DIAMONDS, read.getPartnerLastLead(gc.getPlayer(2), CardSuit.JOKER));
	}
}
