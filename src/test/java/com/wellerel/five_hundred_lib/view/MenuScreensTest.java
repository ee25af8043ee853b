/*
 * Opens MainGame's toolbar menu and each screen it leads to under Robolectric, and checks what the
 * menu offers, what each screen shows and how Settings treats locked and unlocked entries. Each
 * test first stores wins, tips or preferences through DatabaseUtil and prefs, then builds MainGame
 * with startMainGame. pick follows a menu entry to the Intent MainGame sends and builds the target
 * screen from that same Intent, so extras arrive as they would in the program. openMenu and tap
 * idle the main looper after acting, so that posted work is done before anything is read.
 */
package com.wellerel.five_hundred_lib.view;

import static com.wellerel.five_hundred_lib.view.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 11 to 16: MainGame's menu and the screens it opens, each opened as the program opens it,
 * with the data it shows stored first through DatabaseUtil. MainGame is not given window focus,
 * so its game does not start.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * Both fields are set again in setUp for every test; db is the seeded database the screens
	 * read.
	 */
	private Application app;
	private DatabaseUtil db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = seededDatabase();
	}

	@After
	public void tearDown() {
		DatabaseAccessUtil.closeDatabase();
	}

	/** MainGame as WelcomeScreen's New Game starts it. */
	private MainGame startMainGame() {
		Intent i = new Intent(app, MainGame.class);
		i.putExtra("START_NEW_GAME", true);
		// setup() runs create, start and resume but gives no window focus, so the screen is ready
		// while no game begins.
		return Robolectric.buildActivity(MainGame.class, i).setup().get();
	}

	/** Opens the options menu as the toolbar's Menu button does and lists its titles. */
	private static List<String> openMenu(MainGame game) {
		// Idling the main looper runs whatever menuClicked posted before the options menu is read.
		game.menuClicked(null);
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = shadowOf(game).getOptionsMenu();
		List<String> titles = new ArrayList<String>();
		for (int k = 0; k < menu.size(); k++) {
			titles.add(menu.getItem(k).getTitle().toString());
		}
		return titles;
	}

	/** Picks a menu entry and builds the screen it starts, with the Intent it sent. */
	private static <T extends Activity> T pick(MainGame game, String title, Class<T> screen) {
		// The menu is opened again to find the title's position; a title that is not offered gives
		// -1, which names no item.
		int k = openMenu(game).indexOf(title);
		Menu menu = shadowOf(game).getOptionsMenu();
		// performIdentifierAction returns true only when the item was handled, which here means it
		// started a screen.
		assertTrue(menu.performIdentifierAction(menu.getItem(k).getItemId(), 0));
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The screen is built from the Intent MainGame sent, so it sees the same extras.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Taps a preference's row in the settings list. */
	private static void tap(ListView list, Preference pref) {
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			// The row is matched to the Preference object by identity, then clicked by its
			// position.
			if (list.getAdapter().getItem(k) == pref) {
				list.performItemClick(null, k, k);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// The test fails when the preference has no row in the list.
		throw new AssertionError("no row for " + pref.getKey());
	}

	/**
	 * Entries become plain strings so that list equality against string literals works.
	 */
	private static List<String> strings(CharSequence[] items) {
		List<String> l = new ArrayList<String>();
		for (CharSequence c : items) {
			l.add(c.toString());
		}
		return l;
	}

	// job 11
	@Test
	public void menuOffersStatsOnlyWithTenWins() {
		// Nine Normal wins leave Stats out of the menu.
		db.incrementWins(app, "Normal", true, 9);
		assertEquals(Arrays.asList("How to Play", "Tips", "Settings", "Unlocks"),
				openMenu(startMainGame()));

		// One Hard win makes ten in all, and Stats appears. With Hard as the difficulty, picking
		// it opens the Hard stats screen.
		db.incrementWins(app, "Hard", true, 1);
		prefs().edit().putString("difficulty", "Hard").commit();
		MainGame game = startMainGame();
		assertEquals(Arrays.asList("How to Play", "Tips", "Settings", "Unlocks", "Stats"),
				openMenu(game));
		pick(game, "Stats", HardStatsScreen.class);
	}

	// jobs 11 and 13
	@Test
	public void tipIsShownOnceAndListed() {
		db.addDisplayedTip("tip_one", "First tip");
		MainGame game = startMainGame();
		// Toasts from building the screen are cleared, so the counts below are this test's alone.
		ShadowToast.reset();
		String tip = app.getString(R.string.tricks_tip);

		// The trick view's click shows the tricks tip labelled Tip, and stores it in the database
		// under the string's resource name.
		assertTrue(game.findViewById(R.id.trickView).performClick());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
		TextView label = ShadowToast.getLatestToast().getView().findViewById(R.id.myToastTypeView);
		assertEquals("Tip", label.getText().toString());
		assertTrue(db.databaseContainsTip(app.getResources().getResourceName(R.string.tricks_tip)));

		// The tip is already stored, so a second click shows no toast and the count stays at 1.
		game.findViewById(R.id.trickView).performClick();
		assertEquals(1, ShadowToast.shownToastCount());

		ListView list = pick(game, "Tips", TipsScreen.class).findViewById(R.id.tipsList);
		// The seeded tip comes first and the tip just shown second.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("First tip", list.getAdapter().getItem(0));
		assertEquals(tip, list.getAdapter().getItem(1));
	}

	// job 12
	@Test
	public void howToPlayShowsTheTargetScore() {
		prefs().edit().putString("game_score", "750").commit();
		HowToPlayScreen screen = pick(startMainGame(), "How to Play", HowToPlayScreen.class);
		// The rules text is built from the game_score preference, so 750 appears in place of the
		// default.
		assertTrue(text(screen, R.id.howToPlayText).contains("first team to reach 750 points"));
	}

	// job 14
	@Test
	public void settingsAreLockedAndOpenedByUnlocks() {
		db.incrementWins(app, "Normal", true, 1); // Getting Started: the auto play settings
		db.setMoronic(app, "Normal"); // Moronic: the difficulty list with Moronic and Normal
		SettingsScreen screen = pick(startMainGame(), "Settings", SettingsScreen.class);
		ListView list = screen.getListView();
		// The list has 14 rows.
		assertEquals(14, list.getAdapter().getCount());
		// Three parents up from the list is the screen's root, whose first child is the toolbar
		// titled Settings.
		ViewGroup root = (ViewGroup) list.getParent().getParent().getParent();
		assertEquals("Settings", ((Toolbar) root.getChildAt(0)).getTitle().toString().trim());

		ShadowToast.reset();
		ListPreference score = (ListPreference) screen.findPreference("game_score");
		tap(list, score);
		CheckBoxPreference nullo = (CheckBoxPreference) screen.findPreference("nullo_after_seven");
		tap(list, nullo);
		// Locked settings answer a tap with the locked toast and keep their values: the score
		// stays 500, nullo stays unchecked, and no picker dialog opens.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.setting_locked), ShadowToast.getTextOfLatestToast());
		assertEquals("500", score.getValue());
		assertFalse(nullo.isChecked());
		assertNull(ShadowDialog.getLatestDialog());

		CheckBoxPreference autoPlay = (CheckBoxPreference) screen.findPreference("auto_play_last");
		tap(list, autoPlay);
		// Auto play is open after the first win, so tapping it stores true.
		assertTrue(prefs().getBoolean("auto_play_last", false));
		ListPreference difficulty = (ListPreference) screen.findPreference("difficulty");
		// With only Moronic unlocked, the difficulty list offers Moronic and Normal.
		assertEquals(Arrays.asList("Moronic", "Normal"), strings(difficulty.getEntries()));
		tap(list, difficulty);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Row 0 of the picker is Moronic, and choosing it stores it in the difficulty preference.
		assertEquals("Moronic", prefs().getString("difficulty", null));
		ListPreference anim = (ListPreference) screen.findPreference("card_animations");
		assertEquals(Arrays.asList("None", "Basic", "Standard"), strings(anim.getEntries()));

		tap(list, screen.findPreference("share_game"));
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// Share starts a chooser that wraps a send intent carrying the share subject and link
		// strings.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.share_game_email_subject),
				share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.share_game_link), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	// job 14
	@Test
	public void resetAsksThenRestoresDefaults() {
		// Four settings are set to values that differ from their defaults before the screen opens.
		prefs().edit().putString("game_score", "1000").putBoolean("show_tips", false)
				.putString("card_animations", "None").putBoolean("one_bidding_round", true).commit();
		SettingsScreen screen = pick(startMainGame(), "Settings", SettingsScreen.class);

		// Menu.FIRST is the reset item, and it asks before changing anything.
		assertTrue(shadowOf(screen).clickMenuItem(Menu.FIRST));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.resetSettingsMsg), shadowOf(dialog).getMessage().toString());
		// Until OK is pressed, the stored score is still 1000.
		assertEquals("1000", prefs().getString("game_score", null));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// After OK each setting is back at its default: score 500, tips on, Standard animations,
		// bidding round off.
		assertEquals("500", prefs().getString("game_score", null));
		assertTrue(prefs().getBoolean("show_tips", false));
		assertEquals("Standard", prefs().getString("card_animations", null));
		assertFalse(prefs().getBoolean("one_bidding_round", true));
	}

	// job 15
	@Test
	public void unlocksShowProgress() {
		db.incrementWins(app, "Normal", true, 3);
		ListView list = pick(startMainGame(), "Unlocks", UnlocksScreen.class)
				.findViewById(R.id.unlocksList);
		// Ten unlocks are listed. Three wins complete the one-win entry at 1/1 and show 3/5
		// against the five-win one.
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(((String) list.getAdapter().getItem(0)).endsWith("\n1/1  Unlocked"));
		String progress = (String) list.getAdapter().getItem(2);
		assertTrue(progress.startsWith("Making Progress\nWin 5 games.\n"));
		assertTrue(progress.contains(app.getString(R.string.making_progress_reward)));
		assertTrue(progress.endsWith("\n3/5  Locked"));
	}

	// job 16
	@Test
	public void statsShowTabsAndFigures() {
		db.incrementWins(app, "Normal", true, 10);
		db.setMoronic(app, "Normal");
		// On Hard, the human's side (true) gets 3 wins, 1 loss, 2 bids won, 6 lost, one bid made,
		// one set and one nullo made. The AI side (false) gets 1 win and 3 losses.
		db.incrementWins(app, "Hard", true, 3);
		db.incrementLosses(app, "Hard", true, 1);
		db.incrementBidsWon(app, "Hard", true, 2);
		db.incrementBidsLost(app, "Hard", true, 6);
		db.incrementMadeBidCount(app, "Hard", true, 1);
		db.incrementSetBidCount(app, "Hard", true, 1);
		db.incrementNulloBidsCount(app, "Hard", true, 1);
		db.incrementNulloMadeCount(app, "Hard", true, 1);
		db.incrementWins(app, "Hard", false, 1);
		db.incrementLosses(app, "Hard", false, 3);
		// The stats screen opens on the tab of the stored difficulty.
		prefs().edit().putString("difficulty", "Hard").commit();

		WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
		welcome.findViewById(R.id.statsButton).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		StatsScreen stats = Robolectric.buildActivity(StatsScreen.class, next).setup().get();
		ShadowTabHost tabs = shadowOf(stats.getTabHost());
		assertEquals("Hard", tabs.getCurrentTabSpec().getTag());
		Class<?>[] screens = {MoronicStatsScreen.class, NormalStatsScreen.class, HardStatsScreen.class};
		Activity hard = null;
		// Each tab's content Intent must name its screen class. The loop builds all three, leaving
		// hard holding the last one, the Hard screen.
		for (int k = 0; k < 3; k++) {
			String tag = app.getResources().getStringArray(R.array.difficulties)[k];
			Intent tab = shadowOf(tabs.getSpecByTag(tag)).getContentAsIntent();
			assertEquals(screens[k].getName(), tab.getComponent().getClassName());
			hard = Robolectric.buildActivity(screens[k].asSubclass(Activity.class), tab).setup().get();
		}
		// 3 wins of 4 games is 75%, and the AI's 1 of 4 is 25%.
		assertEquals("3-1 (75%)", text(hard, R.id.record_hard));
		assertEquals("1-3 (25%)", text(hard, R.id.ai_record_hard));
		// 2 bids won of 2 + 6 = 8 is 25%. One set of the two bids made or set is 50%.
		assertEquals("2 (25%)", text(hard, R.id.winning_bid_hard));
		assertEquals("1 (50%)", text(hard, R.id.set_bid_hard));
		// 1 nullo of 8 bids is 12.5%, shown rounded as 13%. One nullo made of one is 100%, and no
		// AI bids made gives 0%.
		assertEquals("1 (13%)", text(hard, R.id.nullo_bid_hard));
		assertEquals("1 (100%)", text(hard, R.id.made_nullo_bid_hard));
		assertEquals("0 (0%)", text(hard, R.id.ai_made_bid_hard));
	}
}
