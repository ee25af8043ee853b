package com.wellerel.five_hundred_lib.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.model.SaveGame;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs MainGame as the program does: quick play speed and no card animations, opened from
 * WelcomeScreen's New Game, with the human acting through the views.
 */
public class GameDriver {

	public static Context quickSettings() {
		Context c = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(c).edit()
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

	/**
	 * Writes the save row as GameController.saveGame does: the scores are blue's then red's, the
	 * bid is a Bid.toDbString and the hands are Hand.toString texts.
	 */
	public static void saveRow(int dealer, int roundEnding, int leader, int blueScore, int redScore,
			int rounds, int blueTricks, int redTricks, String bid, String kitty, String... hands) {
		DatabaseUtil db = DatabaseAccessUtil.getDatabase(RuntimeEnvironment.getApplication());
		if (!db.hasSaveGameData()) {
			db.initAllStats();
			db.initSaveGame();
			db.initTricksPlayed();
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

	/** Starts the program at LoadingScreen and follows it into the MainGame that it opens. */
	public static ActivityController<MainGame> resume() {
		LoadingScreen l = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		return start(shadowOf(l).getNextStartedActivity());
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
