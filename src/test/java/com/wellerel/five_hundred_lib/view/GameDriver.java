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

import com.wellerel.five_hundred_lib.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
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
}
