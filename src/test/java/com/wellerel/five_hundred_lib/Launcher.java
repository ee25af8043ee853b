package com.wellerel.five_hundred_lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wellerel.five_hundred_lib.view.GameDriver;
import com.wellerel.five_hundred_lib.view.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program at its launcher activity, LoadingScreen, under Robolectric, follows each
 * activity it starts and prints the screen it reached with the texts on it. Run it with
 * mvn test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null) {
			activity = (Activity) Robolectric.buildActivity(
					(Class<? extends Activity>) loadClass(next.getComponent().getClassName()), next)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		for (String text : GameDriver.texts(activity.getWindow().getDecorView())) {
			if (!text.isEmpty()) {
				System.out.println("  " + text);
			}
		}
	}

	private static Class<?> loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
