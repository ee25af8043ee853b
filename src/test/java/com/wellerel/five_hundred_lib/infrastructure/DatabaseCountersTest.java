package com.wellerel.five_hundred_lib.infrastructure;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.wellerel.five_hundred_lib.model.Stats;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The counters GameController writes at the end of bidding and of a round: each lands in its own
 * column of the row of its difficulty and side, and the shortest win keeps the fewest rounds.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseCountersTest {

	private Application app;
	private DatabaseUtil db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		DatabaseAccessUtil.setupDatabase(app);
		db = DatabaseAccessUtil.getDatabase(app);
		db.initAllStats();
	}

	@After
	public void tearDown() {
		DatabaseAccessUtil.closeDatabase();
	}

	private String row(String difficulty, boolean isPrimary) {
		Stats s = db.getStats(app, difficulty, isPrimary);
		return s.getWins() + " " + s.getLosses() + " " + s.getBidsWon() + " " + s.getBidsLost() + " "
				+ s.getMadeBid() + " " + s.getSetBid() + " " + s.getNulloBidsWon() + " " + s.getNulloMade()
				+ " " + s.getNulloSet();
	}

	@Test
	public void bidAndRoundCountersAddUpInTheirOwnColumnAndRow() {
		db.incrementBidsLost(app, "Hard", true, 1);
		db.incrementBidsLost(app, "Hard", true, 2);
		db.incrementMadeBidCount(app, "Hard", false, 4);
		db.incrementSetBidCount(app, "Hard", true, 5);
		db.incrementNulloBidsCount(app, "Moronic", true, 6);
		db.incrementNulloMadeCount(app, "Moronic", false, 7);
		db.incrementNulloSetCount(app, "Moronic", true, 8);
		db.incrementNulloSetCount(app, "Moronic", true, 1);
		assertEquals("0 0 0 3 0 5 0 0 0", row("Hard", true));
		assertEquals("0 0 0 0 4 0 0 0 0", row("Hard", false));
		assertEquals("0 0 0 0 0 0 6 0 9", row("Moronic", true));
		assertEquals("0 0 0 0 0 0 0 7 0", row("Moronic", false));
		assertEquals("0 0 0 0 0 0 0 0 0", row("Normal", true));

		db.incrementRoundsComplete(app, "Normal", true);
		db.incrementRoundsComplete(app, "Normal", true);
		db.incrementRoundsComplete(app, "Hard", true);
		db.incrementRoundsComplete(app, "Normal", false);
		assertEquals(2, db.getRoundsCompleted(app, "Normal", true));
		assertEquals(1, db.getRoundsCompleted(app, "Normal", false));
		assertEquals(3, db.getRoundsCompleted(app));
	}

	@Test
	public void shortestWinKeepsTheFewestRounds() {
		assertEquals(0, db.getShortestWin(app));
		db.setShortestWin(app, "Normal", 12, true);
		assertEquals(12, db.getShortestWin(app));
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
}
