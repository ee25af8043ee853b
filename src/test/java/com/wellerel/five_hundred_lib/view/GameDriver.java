package com.wellerel.five_hundred_lib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.model.SaveGame;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs MainGame as the program does: quick play speed and no card animations, opened from
 * WelcomeScreen's New Game or resumed through LoadingScreen from a save row, with the human acting
 * through the views. Also the database as WelcomeScreen seeds it, for the tests of other classes.
 */
public class GameDriver {

	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	public static Context quickSettings() {
		Context c = RuntimeEnvironment.getApplication();
		prefs().edit()
				.putString(c.getString(R.string.ai_play_speed), "Fast")
				.putString(c.getString(R.string.card_animations),
						c.getResources().getStringArray(R.array.anim_settings)[0])
				.commit();
		return c;
	}

	/** Opens WelcomeScreen, taps New Game and starts the MainGame it opens. */
	public static ActivityController<MainGame> newGame() {
		WelcomeScreen w = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
		w.findViewById(R.id.newGameButton).performClick();
		return start(shadowOf(w).getNextStartedActivity());
	}

	public static ActivityController<MainGame> start(Intent i) {
		ActivityController<MainGame> ac = Robolectric.buildActivity(MainGame.class, i).setup();
		ac.windowFocusChanged(true);
		return ac;
	}

	/** Runs the main looper, as the game's threads post to it, until the condition holds. */
	public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	public static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The latest dialog while it shows, else null. */
	public static Dialog showingDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Selects the item of the spinner, as a finger does, and lets its listener run. */
	public static void select(Activity a, int spinner, String item) {
		Spinner sp = (Spinner) a.findViewById(spinner);
		for (int k = 0; k < sp.getCount(); k++) {
			if (sp.getItemAtPosition(k).equals(item)) {
				sp.setSelection(k);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(item, sp.getSelectedItem());
	}

	/** Touches and releases on the card, as a finger on the hand does. */
	public static void touchCard(MainGame mg, View card) {
		View area = mg.findViewById(R.id.myHandTouchArea);
		float x = card.getLeft() + 1;
		float y = area.getHeight() - card.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps a card of the spread kitty. */
	public static void tapKittyCard(MainGame mg, View card) {
		View kitty = mg.findViewById(R.id.kitty_view);
		long t = SystemClock.uptimeMillis();
		kitty.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
				card.getLeft() + card.getWidth() / 2f, card.getTop() + card.getHeight() / 2f, 0));
	}

	public static ViewGroup hand(MainGame mg) {
		return (ViewGroup) mg.findViewById(R.id.myHand);
	}

	public static GameController controller(MainGame mg) throws Exception {
		return (GameController) field(mg, "gc");
	}

	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	public static DatabaseUtil db() {
		return DatabaseAccessUtil.getDatabase(RuntimeEnvironment.getApplication());
	}

	/** A fresh helper on the database, seeded as WelcomeScreen seeds it on a first run. */
	public static DatabaseUtil seededDatabase() {
		DatabaseAccessUtil.closeDatabase();
		DatabaseUtil db = db();
		db.initAllStats();
		db.initSaveGame();
		db.initTricksPlayed();
		return db;
	}

	/**
	 * Writes the save row as GameController.saveGame does: the scores are blue's then red's, the
	 * bid is a Bid.toDbString and the hands are Hand.toString texts.
	 */
	public static void saveRow(int dealer, int roundEnding, int leader, int blueScore, int redScore,
			int rounds, int blueTricks, int redTricks, String bid, String kitty, String... hands) {
		DatabaseUtil db = db();
		if (!db.hasSaveGameData()) {
			db = seededDatabase();
		}
		SaveGame sg = new SaveGame();
		sg.setDealer(dealer);
		sg.setRoundEnding(roundEnding);
		sg.setTrickLeader(leader);
		sg.setHPlayerScore(blueScore);
		sg.setAiPlayer2Score(blueScore);
		sg.setAiPlayer1Score(redScore);
		sg.setAiPlayer3Score(redScore);
		sg.setRoundsPlayed(rounds);
		sg.setBlueTricks(blueTricks);
		sg.setRedTricks(redTricks);
		sg.setCurBid(bid);
		sg.setKitty(kitty);
		sg.setHCards(hands[0]);
		sg.setAi1Cards(hands[1]);
		sg.setAi2Cards(hands[2]);
		sg.setAi3Cards(hands[3]);
		db.setSaveGame(sg);
		db.setTricksPlayed("");
	}

	/** Starts the program at LoadingScreen and returns the Intent of the screen it opens. */
	public static Intent launch() {
		LoadingScreen l = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		return shadowOf(l).getNextStartedActivity();
	}

	/** Starts the program at LoadingScreen and follows it into the MainGame that it opens. */
	public static ActivityController<MainGame> resume() {
		return start(launch());
	}

	/** The texts shown under the view, in layout order. */
	public static List<String> texts(View v) {
		List<String> all = new ArrayList<String>();
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView) {
				all.add(((TextView) v).getText().toString());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					all.addAll(texts(((ViewGroup) v).getChildAt(i)));
				}
			}
		}
		return all;
	}
}
