package com.wellerel.five_hundred_lib.controller;

import static com.wellerel.five_hundred_lib.view.GameDriver.prefs;
import static com.wellerel.five_hundred_lib.view.GameDriver.seededDatabase;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.CardValue;
import com.wellerel.five_hundred_lib.model.Hand;
import com.wellerel.five_hundred_lib.model.Stats;
import com.wellerel.five_hundred_lib.view.MainGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * GameController's rules over an attached but unstarted MainGame. The game's flow runs on a
 * thread of its own, as in the game; what it posts for the view waits on the main looper, which
 * these tests never run, as there is no MainView.
 */
@RunWith(RobolectricTestRunner.class)
public class GameControllerRulesTest {

	private Application app;
	private DatabaseUtil db;
	private GameController gc;
	private Player human;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// quick AI turns; the Moronic AI bids on counted cards, so a seat without cards passes
		prefs().edit().putString(app.getString(R.string.ai_play_speed), "Fast")
				.putString(app.getString(R.string.difficulty), "Moronic").commit();
		db = seededDatabase();
		gc = new GameController(Robolectric.buildActivity(MainGame.class).get());
		human = gc.getPlayer(Player.HUMAN_PLAYER_ID);
		for (int id = 1; id <= 4; id++) {
			gc.getPlayer(id).setHand(new Hand());
		}
		// the teams, as a new game and each round set them up
		human.setTeam(GameController.BLUE_TEAM);
		Method setupTeams = GameController.class.getDeclaredMethod("setupTeams");
		setupTeams.setAccessible(true);
		setupTeams.invoke(gc);
		GameController.BLUE_TEAM.resetTrickCount();
		GameController.RED_TEAM.resetTrickCount();
	}

	@After
	public void tearDown() {
		DatabaseAccessUtil.closeDatabase();
	}

	private Bid bid(int seat, int value, CardSuit suit) {
		return new Bid(app, gc.getPlayer(seat), false, false, false, value, suit);
	}

	private Bid pass(int seat) {
		return new Bid(app, gc.getPlayer(seat), true, false, false, 0, null);
	}

	private Bid nullo(int seat, boolean open) {
		return new Bid(app, gc.getPlayer(seat), false, true, open, open ? 8 : 7, CardSuit.NULLO);
	}

	private static List<String> text(List<Bid> bids) {
		List<String> t = new ArrayList<String>();
		for (Bid b : bids) {
			t.add(b.toString());
		}
		return t;
	}

	/** Runs part of the game's flow on a thread, as the game does, until it returns. */
	private static void run(Runnable flow) throws Exception {
		final Throwable[] failure = new Throwable[1];
		Thread t = new Thread(flow);
		t.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
		t.start();
		t.join(20000);
		assertFalse(t.isAlive());
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private void emptyAiHands() {
		for (int id = 2; id <= 4; id++) {
			gc.getPlayer(id).setHand(new Hand());
		}
	}

	@Test
	public void bidsOfferedFollowTheWinningBidAndTheNulloSetting() {
		List<String> all = text(gc.getAvailBids(pass(1)));
		assertEquals(27, all.size());
		assertEquals(Arrays.asList("6 S", "6 C", "6 D", "6 H", "6 N", "7 S"), all.subList(0, 6));
		assertEquals(Arrays.asList("7 N", "Nullo", "8 S"), all.subList(9, 12));
		assertEquals(Arrays.asList("8 N", "Open Nullo", "9 S"), all.subList(15, 18));
		assertEquals("10 N", all.get(26));
		// only the bids after the winning one
		assertEquals(Arrays.asList("7 H", "7 N", "Nullo", "8 S"), text(gc.getAvailBids(bid(2, 7, CardSuit.DIAMONDS))).subList(0, 4));
		assertEquals("9 S", text(gc.getAvailBids(nullo(2, true))).get(0));
		assertTrue(gc.getAvailBids(bid(2, 10, CardSuit.NO_TRUMP)).isEmpty());
		assertTrue(gc.isBidAvail(bid(2, 7, CardSuit.DIAMONDS), bid(1, 7, CardSuit.HEARTS)));
		assertTrue(gc.isBidAvail(bid(2, 7, CardSuit.DIAMONDS), nullo(1, false)));
		assertFalse(gc.isBidAvail(bid(2, 7, CardSuit.DIAMONDS), bid(1, 7, CardSuit.SPADES)));
		assertFalse(gc.isBidAvail(bid(2, 7, CardSuit.DIAMONDS), bid(1, 6, CardSuit.NO_TRUMP)));
		assertFalse(gc.isBidAvail(pass(2), pass(1)));
		// before any bid every suit is open
		assertEquals(5, gc.getSuitsAvailForBidValue(6).size());

		// nullo after seven: no nullo until the winning bid is 7 or more
		prefs().edit().putBoolean(app.getString(R.string.nullo_after_seven), true).commit();
		assertEquals(25, gc.getAvailBids(pass(1)).size());
		assertFalse(text(gc.getAvailBids(bid(2, 6, CardSuit.HEARTS))).contains("Nullo"));
		assertFalse(gc.isBidAvail(bid(2, 6, CardSuit.HEARTS), nullo(1, false)));
		assertEquals(Arrays.asList("7 N", "Nullo", "8 S"), text(gc.getAvailBids(bid(2, 7, CardSuit.SPADES))).subList(3, 6));
	}

	@Test
	public void biddingEndsAfterThreePassesAndAllPassingDealsAgain() throws Exception {
		// a deal, and bidding from the dealer's left up to the human's turn; the AI seats are left
		// without cards, so they pass
		run(() -> {
			gc.misdeal();
			emptyAiHands();
		});
		waitUntil(gc::isHumansTurn);
		Player firstDealer = gc.getDealer();
		assertTrue(gc.getWinningBid().isPass());
		assertEquals(10, human.getHand().getNumCards());
		assertEquals(3, gc.getKitty().getCards().size());

		// all four pass: the next seat deals again
		final int[] aiCards = new int[3];
		run(() -> {
			gc.bidSubmitted(pass(1), false);
			for (int id = 2; id <= 4; id++) {
				aiCards[id - 2] = gc.getPlayer(id).getHand().getNumCards();
			}
			emptyAiHands();
		});
		assertEquals(firstDealer.getId() % 4 + 1, gc.getDealer().getId());
		assertArrayEquals(new int[]{10, 10, 10}, aiCards);
		assertEquals(10, human.getHand().getNumCards());
		assertEquals(3, gc.getKitty().getCards().size());
		waitUntil(gc::isHumansTurn);
		assertTrue(gc.getWinningBid().isPass());

		// the human's bid wins once the other three have passed
		final Bid sevenHearts = bid(1, 7, CardSuit.HEARTS);
		run(() -> gc.bidSubmitted(sevenHearts, false));
		assertSame(sevenHearts, gc.getWinningBid());
		assertSame(sevenHearts, gc.getRoundScore().getBidPlayed());
		assertTrue(gc.isHumansTurn());
		assertEquals(1, db.getStats(app, "Moronic", true).getBidsWon());
		// against 7 hearts: no trump (or nullo) at 7, every suit at 8
		assertEquals(Arrays.asList(CardSuit.NO_TRUMP, CardSuit.NULLO), gc.getSuitsAvailForBidValue(7));
		assertEquals(5, gc.getSuitsAvailForBidValue(8).size());
	}

	private boolean valid(String card) {
		for (Card c : human.getHand().getCards()) {
			if (c.getStringVal().equals(card)) {
				return gc.isHumansSelectedCardValid(c);
			}
		}
		throw new AssertionError(card + " not held");
	}

	private void holds(String cards, CardSuit trump) {
		human.setHand(Hand.createHandFromString(cards));
		gc.updateJacks(trump);
	}

	@Test
	public void humanFollowsSuitAndKeepsTrumpsWhenDiscarding() throws Exception {
		assertFalse(gc.isHumansSelectedCardValid(null));
		// the human won nullo: even the joker may be discarded
		run(() -> gc.biddingComplete(nullo(1, false), false));
		holds("Jo J,4 H,", CardSuit.JOKER);
		assertTrue(valid("Jo J"));
		// the human won 7 hearts: no trump goes, the left bower and the joker included, unless the
		// hand is all trumps
		run(() -> gc.biddingComplete(bid(1, 7, CardSuit.HEARTS), false));
		holds("J D,Jo J,4 H,5 S,", CardSuit.HEARTS);
		assertFalse(valid("4 H"));
		assertFalse(valid("J D"));
		assertFalse(valid("Jo J"));
		assertTrue(valid("5 S"));
		holds("J D,4 H,", CardSuit.HEARTS);
		assertTrue(valid("4 H"));

		// play: the human leads with any card
		run(gc::humanCompletedDiscarding);
		holds("J D,5 S,A D,", CardSuit.HEARTS);
		assertTrue(valid("5 S"));
		// red's last seat leads a diamond: the ace must follow; the left bower is a heart now
		run(() -> gc.aiPlaysCard((AIPlayer) gc.getPlayer(4), new Card(CardSuit.DIAMONDS, new CardValue(9))));
		assertFalse(valid("5 S"));
		assertFalse(valid("J D"));
		assertTrue(valid("A D"));
		// with no diamond any card goes
		holds("J D,5 S,", CardSuit.HEARTS);
		assertTrue(valid("5 S"));
		assertTrue(valid("J D"));
	}

	/**
	 * Scores the round of the bid from the given scores (blue's, red's), the bidders taking the
	 * given tricks, and tells the win or loss it recorded for the player.
	 */
	private String round(final Bid b, int bidderTricks, int blue, int red) throws Exception {
		Stats before = db.getStats(app, "Moronic", true);
		for (int id = 1; id <= 4; id++) {
			gc.getPlayer(id).setScore(id % 2 == 1 ? blue : red);
		}
		// as a resumed game does, the bid is played without a kitty or a turn
		run(() -> gc.biddingComplete(b, true));
		boolean blueBid = b.getTeam().equals(GameController.BLUE_TEAM);
		GameController.BLUE_TEAM.setTrickCount(blueBid ? bidderTricks : 10 - bidderTricks);
		GameController.RED_TEAM.setTrickCount(blueBid ? 10 - bidderTricks : bidderTricks);
		run(gc::roundComplete);
		Stats after = db.getStats(app, "Moronic", true);
		return (after.getWins() - before.getWins()) + " won " + (after.getLosses() - before.getLosses()) + " lost";
	}

	@Test
	public void gameEndsWhenTheCallersReachTheTargetOrASideFallsToMinusTarget() throws Exception {
		// red makes 6 spades: 340 to 140, no end
		assertEquals("0 won 0 lost", round(bid(2, 6, CardSuit.SPADES), 6, 300, 100));
		assertEquals(340, human.getScore());
		assertEquals(140, gc.getPlayer(2).getScore());
		// blue makes 8 hearts and goes out with 640, in the second round
		assertEquals("1 won 0 lost", round(bid(1, 8, CardSuit.HEARTS), 8, 340, 140));
		assertEquals(640, gc.getPlayer(3).getScore());
		assertEquals(2, db.getShortestWin(app));
		// red goes out on its own bid while blue stops at 460
		assertEquals("0 won 1 lost", round(bid(4, 6, CardSuit.DIAMONDS), 6, 420, 480));
		assertEquals(460, human.getScore());
		// blue is set to -620: red wins
		assertEquals("0 won 1 lost", round(bid(3, 7, CardSuit.NO_TRUMP), 5, -400, 200));
		assertEquals(-620, human.getScore());
		assertEquals(250, gc.getPlayer(4).getScore());
	}

	private String order(Bid b, int from) {
		StringBuilder seats = new StringBuilder();
		Player p = gc.getPlayer(from);
		for (int ii = 0; ii < 6; ii++) {
			p = gc.getNextPlayer(p, b);
			seats.append(p.getId());
		}
		return seats.toString();
	}

	@Test
	public void nulloBiddersPartnerSitsOut() {
		assertEquals("234123", order(null, 1));
		assertEquals("341234", order(bid(2, 7, CardSuit.HEARTS), 2));
		assertEquals("241241", order(nullo(1, false), 1));
		assertEquals("312312", order(nullo(2, true), 2));
		assertEquals("423423", order(nullo(3, false), 3));
		assertEquals("134134", order(nullo(4, false), 4));
	}
}
