package com.wellerel.five_hundred_lib.view;

import static com.wellerel.five_hundred_lib.view.GameDriver.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.model.SaveGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * Jobs 9 and 10: MainGame saves when it stops, LoadingScreen resumes the saved game, and Back then
 * OK quits it.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveResumeTest {

	@After
	public void tearDown() {
		DatabaseAccessUtil.closeDatabase();
	}

	/** Stops MainGame as Android does and waits for the background save to show. */
	private static SaveGame stopAndSave(ActivityController<MainGame> ac, Predicate<SaveGame> saved)
			throws Exception {
		ac.pause().stop();
		assertTrue(waitFor(() -> saved.test(db().getSaveGame()), 15000));
		return db().getSaveGame();
	}

	private static List<Integer> ids(ViewGroup g) {
		List<Integer> ids = new ArrayList<>();
		for (int k = 0; k < g.getChildCount(); k++) {
			ids.add(g.getChildAt(k).getId());
		}
		return ids;
	}

	private static boolean biddingTurn(MainGame mg) {
		return shown(mg.findViewById(R.id.bidding_view)) && mg.findViewById(R.id.pass_button).isEnabled();
	}

	/**
	 * Writes the row of a round in which red's seat 2 bid six spades, blue leading 120 to -40 with
	 * its comeback flag set.
	 */
	private static SaveGame save(int dealer, int leader, int blue, int red, String... hands) {
		saveRow(dealer, hands[0].isEmpty() && blue + red == 10 ? 1 : 0, leader, 120, -40, 1, blue, red,
				"2-6 S", "", hands);
		SaveGame s = db().getSaveGame();
		s.setComeback(1);
		db().setSaveGame(s);
		return s;
	}

	/** Every column of the row but roundEnding. */
	private static List<Object> row(SaveGame s) {
		return Arrays.asList(s.getDealer(), s.getTrickLeader(), s.getHPlayerScore(),
				s.getAiPlayer1Score(), s.getAiPlayer2Score(), s.getAiPlayer3Score(),
				s.getRoundsPlayed(), s.getOvertime(), s.getComeback(), s.getBlueTricks(),
				s.getRedTricks(), s.getCurBid(), s.getKittyStr(), s.getHCards(), s.getAi1Cards(),
				s.getAi2Cards(), s.getAi3Cards());
	}

	/** Two tricks from the end of the round: the human leads and wins the first, seat 2 the last. */
	private static void saveNearRoundEnd(int dealer) {
		save(dealer, 1, 5, 3, "A H,K D,", "Q H,A D,", "10 H,10 D,", "9 H,9 D,");
	}

	/** A new controller for the given MainGame, joined to a view of its own as MainGame joins them. */
	private static GameController newController(MainGame mg) {
		GameController gc = new GameController(mg);
		MainView mv = new MainView(mg);
		gc.setMainView(mv);
		mv.setGameController(gc);
		return gc;
	}

	@Test
	public void gameSavedInBiddingResumesInBidding() throws Exception {
		quickSettings();
		ActivityController<MainGame> ac = newGame();
		MainGame mg = ac.get();
		assertTrue(waitFor(() -> biddingTurn(mg), 15000));
		List<Integer> hand = ids(hand(mg));
		assertEquals(10, hand.size());

		SaveGame saved = stopAndSave(ac, s -> s.getDealer() != -1);
		assertEquals("", saved.getCurBid());
		assertEquals(10, saved.getHHand().getNumCards());
		ac.destroy();

		MainGame resumed = resume().get();
		assertTrue(waitFor(() -> biddingTurn(resumed), 15000));
		assertEquals(hand, ids(hand(resumed)));
	}

	@Test
	public void gameSavedAfterTricksResumesInPlay() throws Exception {
		quickSettings();
		ActivityController<MainGame> ac = newGame();
		MainGame mg = ac.get();
		// The human passes, an AI seat wins the bid, and the human plays until a trick is taken.
		long end = System.currentTimeMillis() + 60000;
		while (!text(mg, R.id.trickView).matches("\\d+ - \\d+") || text(mg, R.id.trickView).equals("0 - 0")) {
			assertTrue(System.currentTimeMillis() < end);
			waitFor(() -> false, 100);
			if (biddingTurn(mg)) {
				mg.findViewById(R.id.pass_button).performClick();
			} else if (shown(mg.findViewById(R.id.myHandTouchArea)) && shown(mg.findViewById(R.id.trickView))) {
				ViewGroup h = hand(mg);
				for (int k = 0, n = h.getChildCount(); k < n && h.getChildCount() == n; k++) {
					touchCard(mg, h.getChildAt(k));
					waitFor(() -> false, 60);
				}
			}
		}

		SaveGame saved = stopAndSave(ac, s -> s.getDealer() != -1);
		assertNotEquals("", saved.getCurBid());
		waitFor(() -> false, 1500);
		List<Integer> hand = ids(hand(mg));
		String tricks = text(mg, R.id.trickView);
		assertEquals(saved.getBlueTricks() + " - " + saved.getRedTricks(), tricks);
		assertEquals(saved.getHHand().getNumCards(), hand.size());
		ac.destroy();

		MainGame resumed = resume().get();
		assertTrue(waitFor(() -> shown(resumed.findViewById(R.id.trickView)), 10000));
		assertEquals(hand, ids(hand(resumed)));
		assertEquals(tricks, text(resumed, R.id.trickView));
		assertFalse(shown(resumed.findViewById(R.id.bidding_view)));
	}

	@Test
	public void gameSavedAtRoundEndShowsRoundComplete() throws Exception {
		quickSettings();
		saveNearRoundEnd(2);
		ActivityController<MainGame> ac = resume();
		MainGame mg = ac.get();
		// The human plays out the last two tricks.
		assertTrue(waitFor(() -> {
			if (showingDialog() != null) {
				return true;
			}
			if (hand(mg).getChildCount() > 0) {
				touchCard(mg, hand(mg).getChildAt(0));
			}
			return false;
		}, 20000));
		Dialog roundComplete = showingDialog();
		List<String> cells = texts(roundComplete.getWindow().getDecorView());
		assertTrue(cells.toString(), Collections.indexOfSubList(cells, Arrays.asList(
				mg.getString(R.string.tricks), "6", "4")) >= 0);

		assertEquals(2, stopAndSave(ac, s -> s.getRoundEnding() == 1).getDealer());
		ac.destroy();

		resume();
		assertTrue(waitFor(() -> showingDialog() != null, 10000));
		assertNotSame(roundComplete, showingDialog());
		assertEquals(cells, texts(showingDialog().getWindow().getDecorView()));
	}

	@Test
	public void saveThatWaitedForTheHumansTurnLeavesNoRetriesCounted() throws Exception {
		quickSettings();
		save(4, 2, 5, 3, "A H,A D,", "Q H,Q D,", "10 H,10 D,", "9 H,9 D,");
		ActivityController<MainGame> ac = resume();
		MainGame mg = ac.get();
		GameController gc = controller(mg);
		// Seat 2 leads and the human wins the trick with the ace that follows suit.
		for (int k = 0; k < 2 && gc.isHumansTurn(); k++) {
			touchCard(mg, hand(mg).getChildAt(k));
			waitFor(() -> !gc.isHumansTurn(), 2000);
		}
		assertFalse(gc.isHumansTurn());
		// The save waits until the trick is taken and the human leads.
		stopAndSave(ac, s -> s.getHHand().getNumCards() == 1);
		assertEquals(0, field(gc, "saveAttemptCount"));
	}

	@Test
	public void backThenOkQuitsAndCancelGoesOn() throws Exception {
		quickSettings();
		saveNearRoundEnd(4);
		ActivityController<MainGame> ac = resume();
		MainGame mg = ac.get();

		mg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = (AlertDialog) showingDialog();
		assertNotNull(quit);
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> false, 100);
		assertFalse(quit.isShowing());
		assertFalse(mg.isFinishing());

		mg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		quit = (AlertDialog) showingDialog();
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> false, 100);
		assertTrue(mg.isFinishing());
		ac.pause().stop().destroy();

		assertEquals(WelcomeScreen.class.getName(), launch().getComponent().getClassName());
		assertEquals(-1, db().getSaveGame().getDealer());
		assertEquals("", db().getTricksPlayed());
	}

	@Test
	public void newRoundSaveNamesItsBidderAsLeader() throws Exception {
		quickSettings();
		// Seat 2 took the last trick of the saved round; seat 3 dealt it.
		save(3, 2, 6, 4, "", "", "", "");
		ActivityController<MainGame> ac = resume();
		MainGame mg = ac.get();
		assertTrue(waitFor(() -> showingDialog() != null, 10000));
		((AlertDialog) showingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Seat 4 deals the next round, so the human bids first; ten no trump cannot be outbid.
		assertTrue(waitFor(() -> biddingTurn(mg), 15000));
		select(mg, R.id.bid_value, "10");
		select(mg, R.id.bid_suit, mg.getString(R.string.noTrump));
		mg.findViewById(R.id.bid_button).performClick();
		assertTrue(waitFor(() -> shown(mg.findViewById(R.id.discarding_view)), 15000));

		SaveGame saved = stopAndSave(ac, s -> s.getCurBid().startsWith("1-"));
		assertEquals("1-10 N", saved.getCurBid());
		assertEquals(4, saved.getDealer());
		assertEquals(1, saved.getTrickLeader());
	}

	/**
	 * The rules the saved row rests on: a dealer of -1, as a cleared row holds, is no game to
	 * resume; a resumed game saves the row it was resumed from, its dealer in the same seat; a
	 * human hand found empty marks the round as ending.
	 */
	@Test
	public void savedDealerAndRoundEnding() throws Exception {
		quickSettings();
		Robolectric.buildActivity(WelcomeScreen.class).setup();
		assertEquals(-1, db().getSaveGame().getDealer());
		MainGame dealt = start(new Intent(RuntimeEnvironment.getApplication(), MainGame.class)
				.putExtra("START_NEW_GAME", false)).get();
		assertTrue(waitFor(() -> hand(dealt).getChildCount() == 10, 5000));

		// Without window focus this MainGame never starts its own game.
		MainGame mg = Robolectric.buildActivity(MainGame.class).setup().get();
		for (int dealer = 1; dealer <= 4; dealer++) {
			SaveGame resumed = save(dealer, 1, 6, 3, "", "", "", "");
			GameController gc = newController(mg);
			gc.startGame(false);
			assertEquals(dealer, gc.getDealer().getId());
			gc.saveGame(); // the human is to lead from an empty hand
			assertEquals(row(resumed), row(db().getSaveGame()));
			assertEquals(1, db().getSaveGame().getRoundEnding());
		}
	}
}
