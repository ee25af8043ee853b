/*
 * Each test starts from seededDatabase and drives DatabaseUtil's setters and counters directly,
 * then reads the result back through UnlocksUtil's getters, its unlocking messages or getStats, so
 * no game is played. Unlock states are compared as the text built by state, and stats rows as the
 * text built by row. The last test builds StatsScreen under Robolectric with chosen preference and
 * intent values and reads which tab it selected.
 */
package com.wellerel.five_hundred_lib.infrastructure;

import static com.wellerel.five_hundred_lib.view.GameDriver.prefs;
import static com.wellerel.five_hundred_lib.view.GameDriver.seededDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.wellerel.five_hundred_lib.model.Stats;
import com.wellerel.five_hundred_lib.model.Unlock;
import com.wellerel.five_hundred_lib.view.StatsScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the menu screens rest on: UnlocksUtil's thresholds and unlocking messages, the tab
 * StatsScreen opens on, and the stats row DatabaseUtil reads and writes per difficulty and side,
 * whose counters GameController adds to at the end of bidding, of a round and of a game.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlocksStatsRulesTest {

	private Application app;
	private DatabaseUtil db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = seededDatabase();
	}

	/**
	 * Closes the database through DatabaseAccessUtil after every test, as the counterpart of the
	 * seededDatabase call in setUp.
	 */
	@After
	public void tearDown() {
		DatabaseAccessUtil.closeDatabase();
	}

	/**
	 * Formats an unlock as progress/target followed by its state, for example "4/5 locked", so one
	 * assertion checks all three values.
	 */
	private static String state(Unlock u) {
		return u.getProgress() + "/" + u.getTarget() + (u.isUnlocked() ? " unlocked" : " locked");
	}

	@Test
	public void winCountUnlocksHoldAtTheirThresholdsAndAnnounceTheWinReachingThem() {
		// The message is returned before any win because it names the unlock the next win would
		// earn; once the count reaches the target, it turns null.
		assertEquals("0/1 locked", state(UnlocksUtil.getGettingStartedUnlock(app)));
		assertEquals("Getting Started: Unlocked the auto play settings.",
				UnlocksUtil.unlockingGettingStarted(app));

		db.incrementWins(app, "Normal", true, 4);
		db.incrementWins(app, "Normal", false, 7); // the AI's row counts toward nothing
		// Four player wins show as 1/1, because progress stops at the target.
		assertEquals("1/1 unlocked", state(UnlocksUtil.getGettingStartedUnlock(app)));
		assertNull(UnlocksUtil.unlockingGettingStarted(app));
		assertEquals("4/5 locked", state(UnlocksUtil.getMakingProgressUnlock(app)));
		assertEquals("Making Progress: Unlocked the Hard difficulty.",
				UnlocksUtil.unlockingMakingProgress(app));

		db.incrementWins(app, "Moronic", true, 1);
		assertEquals("5/5 unlocked", state(UnlocksUtil.getMakingProgressUnlock(app)));
		assertNull(UnlocksUtil.unlockingMakingProgress(app));
		assertNull(UnlocksUtil.unlockingTen(app));

		// The Ten Wins count spans every difficulty: Normal 4 plus Moronic 1 plus Hard 4 makes 9.
		db.incrementWins(app, "Hard", true, 4);
		assertEquals("9/10 locked", state(UnlocksUtil.getTenUnlock(app)));
		assertEquals("Ten Wins: Unlocked the Stats screen.", UnlocksUtil.unlockingTen(app));
		assertNull(UnlocksUtil.unlockingExpert(app));

		db.incrementWins(app, "Hard", true, 5);
		assertEquals("10/10 unlocked", state(UnlocksUtil.getTenUnlock(app)));
		// Expert counts Hard wins alone, so 4 plus 5 makes 9, while the total is already 14.
		assertEquals("9/10 locked", state(UnlocksUtil.getExpertUnlock(app)));
		assertEquals("Expert: Unlocked the fancy card animations.", UnlocksUtil.unlockingExpert(app));

		db.incrementWins(app, "Normal", true, 10);
		// Like the Real Thing counts every player win, so 14 plus 10 makes 24, one short of 25.
		assertEquals("24/25 locked", state(UnlocksUtil.getIRLUnlock(app)));
		assertEquals("Like the Real Thing: Unlocked the game score setting.",
				UnlocksUtil.unlockingIRL(app));
		db.incrementWins(app, "Hard", true, 2);
		// Two more Hard wins give 26 in all and 11 on Hard, and both are shown capped at their
		// targets.
		assertEquals("25/25 unlocked", state(UnlocksUtil.getIRLUnlock(app)));
		assertEquals("10/10 unlocked", state(UnlocksUtil.getExpertUnlock(app)));
		assertNull(UnlocksUtil.unlockingIRL(app));
	}

	@Test
	public void flagUnlocksAndDominationAnnounceOnlyUntilStored() {
		// The Domination threshold sits between 3 and 4 rounds. The message comes for a 3-round
		// win but not for a 4-round one, and a stored shortest win of 4 leaves it locked while 3
		// unlocks it.
		assertEquals("0/1 locked", state(UnlocksUtil.getDominationUnlock(app)));
		assertEquals("Domination: Unlocked the kitty size setting.",
				UnlocksUtil.unlockingDomination(app, 3));
		assertNull(UnlocksUtil.unlockingDomination(app, 4));
		db.setShortestWin(app, "Normal", 4, true);
		assertEquals("0/1 locked", state(UnlocksUtil.getDominationUnlock(app)));
		db.setShortestWin(app, "Hard", 3, true);
		assertEquals("1/1 unlocked", state(UnlocksUtil.getDominationUnlock(app)));
		// Once it is stored as unlocked, even a shorter win announces nothing.
		assertNull(UnlocksUtil.unlockingDomination(app, 2));

		assertEquals("Open Book: Unlocked the misdeal on six bids setting.",
				UnlocksUtil.unlockingNullo(app));
		assertEquals("Close Call: Unlocked the nullo after seven setting.",
				UnlocksUtil.unlockingCloseCall(app));
		assertEquals("Comeback: Unlocked the one bidding round setting.",
				UnlocksUtil.unlockingComeback(app));
		assertEquals("Moronic: Unlocked the Moronic difficulty.", UnlocksUtil.unlockingMoronic(app));
		// Each flag unlock is earned whichever difficulty sets it, and these four calls use three
		// different difficulties.
		db.setNullo(app, "Moronic");
		db.setCloseCall(app, "Normal");
		db.setComeback(app, "Hard");
		db.setMoronic(app, "Hard");
		assertEquals("1/1 unlocked", state(UnlocksUtil.getNulloUnlock(app)));
		assertEquals("1/1 unlocked", state(UnlocksUtil.getCloseCallUnlock(app)));
		assertEquals("1/1 unlocked", state(UnlocksUtil.getComebackUnlock(app)));
		assertEquals("1/1 unlocked", state(UnlocksUtil.getMoronicUnlock(app)));
		assertNull(UnlocksUtil.unlockingNullo(app));
		assertNull(UnlocksUtil.unlockingCloseCall(app));
		assertNull(UnlocksUtil.unlockingComeback(app));
		assertNull(UnlocksUtil.unlockingMoronic(app));
	}

	/** The stats row: wins, losses, bids won and lost, made and set bids, nullo bids, made and set. */
	private String row(String difficulty, boolean isPrimary) {
		Stats s = db.getStats(app, difficulty, isPrimary);
		return s.getWins() + " " + s.getLosses() + " " + s.getBidsWon() + " " + s.getBidsLost() + " "
				+ s.getMadeBid() + " " + s.getSetBid() + " " + s.getNulloBidsWon() + " " + s.getNulloMade()
				+ " " + s.getNulloSet();
	}

	@Test
	public void eachCounterAddsUpInItsOwnColumnOfTheRowOfItsDifficultyAndSide() {
		String[] difficulties = {"Moronic", "Normal", "Hard"};
		// Each difficulty gets k+1 player wins and k+4 AI losses, so Moronic, Normal and Hard read
		// wins of 1, 2 and 3 and losses of 4, 5 and 6.
		for (int k = 0; k < 3; k++) {
			db.incrementWins(app, difficulties[k], true, k + 1);
			db.incrementLosses(app, difficulties[k], false, k + 4);
		}
		db.incrementBidsWon(app, "hard", true, 7); // difficulty names match in any case
		// Two calls on one counter add up: bids lost of 1 plus 2 read 3, just as nullo set of 8
		// plus 1 reads 9.
		db.incrementBidsLost(app, "Hard", true, 1);
		db.incrementBidsLost(app, "Hard", true, 2);
		db.incrementMadeBidCount(app, "Hard", false, 4);
		db.incrementSetBidCount(app, "Hard", true, 5);
		db.incrementNulloBidsCount(app, "Moronic", true, 6);
		db.incrementNulloMadeCount(app, "Moronic", false, 7);
		db.incrementNulloSetCount(app, "Moronic", true, 8);
		db.incrementNulloSetCount(app, "Moronic", true, 1);
		assertEquals("1 0 0 0 0 0 6 0 9", row("Moronic", true));
		assertEquals("0 4 0 0 0 0 0 7 0", row("Moronic", false));
		assertEquals("2 0 0 0 0 0 0 0 0", row("Normal", true));
		assertEquals("0 5 0 0 0 0 0 0 0", row("Normal", false));
		assertEquals("3 0 7 3 0 5 0 0 0", row("Hard", true));
		assertEquals("0 6 0 0 4 0 0 0 0", row("Hard", false));
		// The totals read only the player's rows. Wins are 1+2+3, which makes 6, and the losses,
		// all on AI rows, total 0.
		assertEquals(6, db.getTotalWins(app));
		assertEquals(0, db.getTotalLosses(app));

		db.incrementRoundsComplete(app, "Normal", true);
		db.incrementRoundsComplete(app, "Normal", true);
		db.incrementRoundsComplete(app, "Hard", true);
		db.incrementRoundsComplete(app, "Normal", false);
		assertEquals(2, db.getRoundsCompleted(app, "Normal", true));
		assertEquals(1, db.getRoundsCompleted(app, "Normal", false));
		// The rounds count without a difficulty also sums only the player's rows: 2 Normal plus 1
		// Hard makes 3, and the AI's 1 is left out.
		assertEquals(3, db.getRoundsCompleted(app));
	}

	@Test
	public void shortestWinKeepsTheFewestRounds() {
		// 0 means that no win has been recorded yet.
		assertEquals(0, db.getShortestWin(app));
		db.setShortestWin(app, "Normal", 12, true);
		assertEquals(12, db.getShortestWin(app));
		// A longer win leaves the stored fewest rounds alone, and then 9 replaces 12.
		db.setShortestWin(app, "Normal", 15, true);
		assertEquals(12, db.getShortestWin(app));
		db.setShortestWin(app, "Normal", 9, true);
		assertEquals(9, db.getShortestWin(app));
		// the fewest over the player's rows of every difficulty; the AI's rows do not count
		db.setShortestWin(app, "Hard", 14, true);
		db.setShortestWin(app, "Hard", 3, false);
		assertEquals(9, db.getShortestWin(app));
		db.setShortestWin(app, "Moronic", 7, true);
		assertEquals(7, db.getShortestWin(app));
	}

	/**
	 * Sets the difficulty preference under the literal key "difficulty", builds StatsScreen with
	 * the two display flags, and returns the tag of the tab it selected.
	 */
	private String openingTab(String difficulty, boolean moronic, boolean hard) {
		prefs().edit().putString("difficulty", difficulty).commit();
		Intent i = new Intent(app, StatsScreen.class);
		i.putExtra(StatsScreen.DISPLAY_MORONIC, moronic);
		i.putExtra(StatsScreen.DISPLAY_HARD, hard);
		StatsScreen screen = Robolectric.buildActivity(StatsScreen.class, i).setup().get();
		return shadowOf(screen.getTabHost()).getCurrentTabSpec().getTag();
	}

	@Test
	public void statsScreenOpensOnTheCurrentDifficultysTab() {
		// The tab of the current difficulty opens when its flag shows it. A Moronic difficulty
		// with Moronic hidden opens on Normal.
		assertEquals("Moronic", openingTab("Moronic", true, true));
		assertEquals("Normal", openingTab("Normal", true, true));
		assertEquals("Hard", openingTab("Hard", true, true));
		assertEquals("Normal", openingTab("Normal", false, true));
		assertEquals("Hard", openingTab("Hard", false, true));
		assertEquals("Normal", openingTab("Moronic", false, false));
		assertEquals("Normal", openingTab("Normal", true, false));
	}
}
