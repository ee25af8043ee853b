/*
 * Robolectric tests of how the program starts. LoadingScreen finishes itself and starts either
 * WelcomeScreen or MainGame, depending on the save game in the database. WelcomeScreen's buttons
 * start MainGame or StatsScreen. Every test shares the database through DatabaseAccessUtil, and
 * the tests that write a save game close it before building LoadingScreen.
 */
package com.wellerel.five_hundred_lib.view;

import static com.wellerel.five_hundred_lib.view.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.model.SaveGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start and the welcome screen, each built from the Intent the program sends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Closing after each test keeps a database left open by one test from carrying into the next.
	 */
	@After
	public void tearDown() {
		DatabaseAccessUtil.closeDatabase();
	}

	/**
	 * setup() runs the activity through its start. The assert checks that LoadingScreen finished
	 * itself, and the Intent it started is returned for the caller to inspect.
	 */
	private Intent startLoadingScreen() {
		LoadingScreen loading = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		assertTrue(loading.isFinishing());
		return shadowOf(loading).getNextStartedActivity();
	}

	/**
	 * Builds WelcomeScreen from an explicit Intent rather than from the one LoadingScreen sends.
	 */
	private WelcomeScreen startWelcomeScreen() {
		return Robolectric.buildActivity(WelcomeScreen.class, new Intent(context, WelcomeScreen.class))
				.setup().get();
	}

	@Test
	public void freshInstallOpensWelcomeScreenAndSeedsDatabase() {
		Intent next = startLoadingScreen();
		assertEquals(WelcomeScreen.class.getName(), next.getComponent().getClassName());

		// WelcomeScreen is built from the very Intent LoadingScreen sent. The checks then require
		// both stats rows, true and false, for each difficulty and a save game that is not valid.
		ActivityController<WelcomeScreen> welcome = Robolectric.buildActivity(WelcomeScreen.class, next).setup();
		DatabaseUtil db = db();
		for (String difficulty : context.getResources().getStringArray(R.array.difficulties)) {
			assertNotNull(db.getStats(context, difficulty, true));
			assertNotNull(db.getStats(context, difficulty, false));
		}
		assertFalse(db.getSaveGame().isSavedDataValid());
		db.setTricksPlayed("1,");
		assertEquals("1,", db.getTricksPlayed());

		// Giving the window focus lets the toast position be read: it must equal the button
		// layout's height and be above zero.
		welcome.windowFocusChanged(true);
		assertEquals(welcome.get().findViewById(R.id.welcomeButtonLayout).getHeight(), WelcomeScreen.getToastYLoc());
		assertTrue(WelcomeScreen.getToastYLoc() > 0);
	}

	@Test
	public void savedGameResumesMainGame() {
		DatabaseUtil db = seededDatabase();
		SaveGame saveGame = db.getSaveGame();
		// Once the dealer is set and saved, LoadingScreen routes to MainGame with START_NEW_GAME
		// present and false; after clearSaveGame it routes back to WelcomeScreen.
		saveGame.setDealer(2);
		db.setSaveGame(saveGame);
		DatabaseAccessUtil.closeDatabase();

		Intent next = startLoadingScreen();
		assertEquals(MainGame.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getExtras().containsKey("START_NEW_GAME"));
		assertFalse(next.getBooleanExtra("START_NEW_GAME", true));

		// a cleared save row is no game
		db().clearSaveGame();
		DatabaseAccessUtil.closeDatabase();
		assertEquals(WelcomeScreen.class.getName(), startLoadingScreen().getComponent().getClassName());
	}

	@Test
	public void newGameOpensMainGame() {
		WelcomeScreen welcome = startWelcomeScreen();
		welcome.findViewById(R.id.newGameButton).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainGame.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("START_NEW_GAME", false));
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void statsShownAfterTenWins() {
		DatabaseUtil db = seededDatabase();
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		// Across the two difficulties this is 6 + 3 = 9 wins, so the stats button stays GONE. One
		// more win makes 10 and the button shows, as the test's name states.
		db.incrementWins(context, difficulties[1], true, 6);
		db.incrementWins(context, difficulties[2], true, 3);
		assertEquals(View.GONE, startWelcomeScreen().findViewById(R.id.statsButton).getVisibility());

		db.incrementWins(context, difficulties[1], true, 1);
		WelcomeScreen welcome = startWelcomeScreen();
		View stats = welcome.findViewById(R.id.statsButton);
		assertEquals(View.VISIBLE, stats.getVisibility());
		stats.performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(StatsScreen.class.getName(), next.getComponent().getClassName());
		// With no difficulty set by setMoronic yet, the stats Intent carries DISPLAY_MORONIC false
		// and DISPLAY_HARD true.
		assertFalse(next.getBooleanExtra(StatsScreen.DISPLAY_MORONIC, true));
		assertTrue(next.getBooleanExtra(StatsScreen.DISPLAY_HARD, false));

		// The same screen, clicked again without a rebuild, now sends DISPLAY_MORONIC true, so the
		// extra is read at click time.
		db.setMoronic(context, difficulties[0]);
		stats.performClick();
		assertTrue(shadowOf(welcome).getNextStartedActivity().getBooleanExtra(StatsScreen.DISPLAY_MORONIC, false));
	}
}
