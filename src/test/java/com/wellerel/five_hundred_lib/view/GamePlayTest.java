/*
 * Plays rounds of the game through MainGame under Robolectric and acts as the human through card
 * touches, spinners, buttons and dialogs. Most tests write a saved row with saveRow and resume it,
 * so play starts from a fixed deal; the rest start a new game. GameDriver's helpers carry each
 * step: waitFor waits on a condition up to a limit in milliseconds, hand and text read the views,
 * and controller exposes the GameController. The assertions check the controller's state alongside
 * what the views show. Every test starts from quickSettings and ends by closing the database that
 * saveRow, resume and the game all use.
 */
package com.wellerel.five_hundred_lib.view;

import static com.wellerel.five_hundred_lib.view.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.controller.Player;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.Hand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of a game, played as a player plays them: from New Game, or from a game that the
 * program's own start resumes, with the human acting through the views.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

	/**
	 * Each test starts from the same preferences, so the resumed rows play under known settings.
	 */
	@Before
	public void setUp() {
		quickSettings();
	}

	/**
	 * The rows written by saveRow and the stats the game records live in this database, so it is
	 * closed after every test.
	 */
	@After
	public void tearDown() {
		DatabaseAccessUtil.closeDatabase();
	}

	/**
	 * Resumes a round of 6 spades by the human at its last trick, which the human leads with the
	 * ace of trump, plays it and waits for the dialog that follows.
	 */
	private static MainGame playLastTrick(int blueScore, int redScore, int rounds) throws Exception {
		// In saveRow's order (dealer, round ending, leader, blue score, red score, rounds, blue
		// tricks, red tricks, bid, kitty, then the four hands), the human deals and leads with
		// blue at 8 tricks and red at 1. Each seat holds one card, so this trick ends the round at
		// 9 tricks to 1.
		saveRow(1, 0, 1, blueScore, redScore, rounds, 8, 1, "1-6 S", "", "A S,", "4 H,", "5 H,", "6 H,");
		final MainGame mg = resume().get();
		final GameController gc = controller(mg);
		// The resumed game must first give the turn to the human with the single card on view;
		// touching it before then would play nothing.
		assertTrue(waitFor(() -> gc.isHumansTurn() && hand(mg).getChildCount() == 1, 20000));
		touchCard(mg, hand(mg).getChildAt(0));
		// Callers read the round-end or game-end dialog that this wait leaves showing.
		assertTrue(waitFor(() -> showingDialog() != null, 20000));
		return mg;
	}

	@Test
	public void tricksFollowSuitAndGoToTheWinner() throws Exception {
		// the human bid 6 spades; red's first seat leads hearts to the last two tricks
		saveRow(1, 0, 2, 0, 0, 0, 4, 4, "1-6 S", "", "6 H,A S,", "K H,7 H,", "9 D,8 D,", "5 C,6 C,");
		final MainGame mg = resume().get();
		final GameController gc = controller(mg);
		// Blue and red have four tricks each, so two cards per hand remain; seat 2 leads and the
		// human plays last, after seats 2, 3 and 4.
		assertTrue(waitFor(() -> gc.isHumansTurn() && hand(mg).getChildCount() == 2, 20000));
		// the ace of trump (view id: suit 2, value 14) does not follow hearts while the hand holds
		// the 6 of hearts (suit 3)
		touchCard(mg, hand(mg).findViewById(214));
		// A condition that is never true makes waitFor a plain 500 ms pause. A hand still holding
		// two cards afterwards shows that the off-suit touch was refused.
		waitFor(() -> false, 500);
		assertEquals(2, hand(mg).getChildCount());
		touchCard(mg, hand(mg).findViewById(306));
		// The trick text gives blue's count, then red's. "4 - 5" means red took the trick: seat
		// 2's king of hearts beats the human's 6, and seats 3 and 4 hold diamonds and clubs.
		assertTrue(waitFor(() -> text(mg, R.id.trickView).equals("4 - 5"), 10000));
		// The refused ace is the one card the human still holds.
		assertEquals("A S", gc.getPlayer(1).getHand().getCardByIndex(0).getStringVal());
	}

	@Test
	public void newGameDealsTenCardsAndBeginsBidding() throws Exception {
		final MainGame mg = newGame().get();
		final GameController gc = controller(mg);
		// New Game deals without a saved row; ten card views appear once the deal reaches the
		// hand.
		assertTrue(waitFor(() -> hand(mg).getChildCount() == 10, 10000));
		Hand h = gc.getPlayer(1).getHand();
		for (int i = 0; i < 10; i++) {
			// Each card view's id must name a card in the controller's hand, which ties the views
			// to the model.
			assertNotNull(h.getCardById(hand(mg).getChildAt(i).getId()));
		}
		assertEquals(3, gc.getKitty().getCards().size());
		assertNotNull(gc.getDealer());
		// Before any round is scored, the human's score view reads 0.
		assertEquals("0", text(mg, R.id.humanPlayerScoreView));
		// bidding begins: a bid shows on the table, or the human's bidding panel does
		final ViewGroup table = (ViewGroup) mg.findViewById(R.id.myTable);
		// The table's first four children are the trick view, the contract view and the kitty face
		// down and face up. More than four means an AI bid has been placed; otherwise the human is
		// bidding first and sees the panel.
		assertTrue(waitFor(() -> table.getChildCount() > 4 || shown(mg.findViewById(R.id.bidding_view)), 15000));
	}

	@Test
	public void widowOfFiveAddsTheFoursOfSpadesAndClubs() throws Exception {
		// The widow size preference is stored before the game starts, so the first deal uses it.
		prefs().edit().putString(RuntimeEnvironment.getApplication().getString(R.string.widow_size), "5").commit();
		final MainGame mg = newGame().get();
		final GameController gc = controller(mg);
		assertTrue(waitFor(() -> hand(mg).getChildCount() == 10, 10000));
		assertEquals(5, gc.getKitty().getCards().size());
		Hand all = new Hand();
		for (Card k : gc.getKitty().getCards()) {
			all.addCard(k);
		}
		for (int p = 1; p <= 4; p++) {
			for (Card k : gc.getPlayer(p).getHand().getCards()) {
				all.addCard(k);
			}
		}
		// Five kitty cards plus four hands of ten make 45. A three-card kitty makes 43, so the
		// larger widow adds two cards, and those two are the fours checked next.
		assertEquals(45, all.getNumCards());
		assertTrue(all.toString().contains("4 S,") && all.toString().contains("4 C,"));
	}

	@Test
	public void humanBidsOnlyAboveTheWinningBidAndTheContractShowsIt() throws Exception {
		// the human deals, so the three AI seats bid first
		saveRow(1, 0, 1, 0, 0, 0, 0, 0, "", "4 D,5 D,6 D,", "A S,K S,Q S,10 S,9 S,A C,K C,A D,K D,A H,",
				"J S,J C,Jo J,A S,K H,Q H,J H,10 H,9 H,8 H,", "5 S,6 S,7 C,8 C,9 C,10 C,Q C,7 D,8 D,9 D,",
				"4 H,5 H,6 H,7 H,5 C,6 C,7 S,8 S,10 D,J D,");
		final MainGame mg = resume().get();
		final GameController gc = controller(mg);
		// The human deals, so seats 2, 3 and 4 bid before the bidding panel shows.
		assertTrue(waitFor(() -> gc.isHumansTurn() && shown(mg.findViewById(R.id.bidding_view)), 20000));
		ViewGroup table = (ViewGroup) mg.findViewById(R.id.myTable);
		// the trick and contract views, the kitty face down and face up, and the three AI bids
		assertEquals(7, table.getChildCount());
		Bid winning = gc.getWinningBid();
		Spinner values = (Spinner) mg.findViewById(R.id.bid_value);
		// Nullo entries are skipped because they are not numbers. Every numeric value offered must
		// be at least the winning bid's value, unless the winning bid is a pass.
		for (int i = 0; i < values.getCount(); i++) {
			String v = (String) values.getItemAtPosition(i);
			if (!v.equals("Nullo") && !v.equals("Open Nullo")) {
				assertTrue(v, winning.isPass() || Integer.parseInt(v) >= winning.getBidValue());
			}
		}
		select(mg, R.id.bid_value, "10");
		select(mg, R.id.bid_suit, "No Trump");
		// Ten no trump with the strongest hand ends the bidding in the human's favour.
		mg.findViewById(R.id.bid_button).performClick();
		final View contract = mg.findViewById(R.id.bidContractLayout);
		assertTrue(waitFor(() -> shown(contract), 20000));
		// The contract shows the value followed by the suit's letter.
		assertEquals("10N", text(mg, R.id.bidContractValueView));
		// Robolectric records which drawable resource the background came from; bid_blue marks the
		// human's team as the contract holder.
		assertEquals(R.drawable.bid_blue, shadowOf(contract.getBackground()).getCreatedFromResId());
		assertEquals(1, gc.getWinningBid().getPlayer().getId());
	}

	@Test
	public void allPassingDealsAgainWithTheNextDealer() throws Exception {
		// nobody holds a hand worth a bid; the human bids first and passes
		saveRow(4, 0, 1, 0, 0, 0, 0, 0, "", "A S,K C,Q H,", "4 D,5 S,7 C,9 H,10 D,Q S,6 C,8 H,5 H,7 D,",
				"4 H,6 S,8 C,10 H,Q D,5 C,7 S,9 D,6 D,8 S,", "5 D,7 H,9 S,J D,K S,6 H,8 D,10 C,9 C,A D,",
				"6 H,8 C,10 S,Q C,4 D,7 S,9 D,J H,K D,5 S,");
		final MainGame mg = resume().get();
		final GameController gc = controller(mg);
		assertTrue(waitFor(() -> gc.isHumansTurn() && shown(mg.findViewById(R.id.bidding_view)), 20000));
		// Every AI hand here is weak, so after the human passes nobody bids and the cards are
		// dealt again.
		mg.findViewById(R.id.pass_button).performClick();
		// The redeal moves the deal from seat 4 round to seat 1.
		assertTrue(waitFor(() -> gc.getDealer().getId() == 1, 20000));
		assertTrue(waitFor(() -> hand(mg).getChildCount() == 10, 10000));
		// The fresh deal gives ten cards to the human and three to the kitty again.
		assertEquals(10, gc.getPlayer(1).getHand().getNumCards());
		assertEquals(3, gc.getKitty().getCards().size());
	}

	@Test
	public void humanBidderTakesTheKittyAndDiscards() throws Exception {
		// the dealer is the last seat, so the human bids first: 10 no trump, which nobody can top
		saveRow(4, 0, 1, 0, 0, 0, 0, 0, "", "4 D,5 C,6 H,", "A S,K S,Q S,10 S,9 S,A C,K C,A D,K D,A H,",
				"J S,J C,Jo J,A S,K H,Q H,J H,10 H,9 H,8 H,", "5 S,6 S,7 C,8 C,9 C,10 C,Q C,7 D,8 D,9 D,",
				"4 H,5 H,7 H,10 D,J D,6 C,7 S,8 S,6 D,5 D,");
		final MainGame mg = resume().get();
		final GameController gc = controller(mg);
		assertTrue(waitFor(() -> gc.isHumansTurn() && shown(mg.findViewById(R.id.bidding_view)), 20000));
		// Seat 4 deals, so the human bids first, and ten no trump cannot be outbid.
		select(mg, R.id.bid_value, "10");
		select(mg, R.id.bid_suit, "No Trump");
		mg.findViewById(R.id.bid_button).performClick();
		final ViewGroup kitty = (ViewGroup) mg.findViewById(R.id.kitty_view);
		assertTrue(waitFor(() -> shown(kitty) && kitty.getChildCount() == 3, 20000));
		final View discard = mg.findViewById(R.id.discard_button);
		// Each tap moves the kitty's first card into the hand, so index 0 always names a card
		// still in the kitty. The short pause lets the move finish before the next tap.
		for (int i = 0; i < 3; i++) {
			tapKittyCard(mg, kitty.getChildAt(0));
			waitFor(() -> false, 100);
		}
		// Ten dealt cards plus three from the kitty make 13 in both the view and the model.
		// Discard stays disabled at that count.
		assertEquals(13, hand(mg).getChildCount());
		assertEquals(13, gc.getPlayer(1).getHand().getNumCards());
		assertFalse(discard.isEnabled());
		// the three kitty cards go back out
		for (int id : new int[] {104, 405, 306}) {
			touchCard(mg, hand(mg).findViewById(id));
			waitFor(() -> false, 200);
		}
		// Putting three cards back brings the hand to 10, and Discard becomes enabled.
		assertTrue(waitFor(() -> discard.isEnabled(), 5000));
		assertEquals(10, hand(mg).getChildCount());
		discard.performClick();
		// Discarding hides the panel and hands play to the human, who won the bid.
		assertTrue(waitFor(() -> !shown(mg.findViewById(R.id.discarding_view)) && gc.isHumansTurn(), 10000));
		// Only the length of the hand's string is compared with the length of the dealt ten.
		assertEquals("A S,K S,Q S,10 S,9 S,A C,K C,A D,K D,A H,".length(),
				gc.getPlayer(1).getHand().toString().length());
		assertEquals(10, gc.getPlayer(1).getHand().getNumCards());
	}

	@Test
	public void aiBidderTakesTheKittyItself() throws Exception {
		// the second seat holds the bowers and the joker; the human passes
		saveRow(1, 0, 1, 0, 0, 0, 0, 0, "", "4 D,5 C,6 H,", "5 S,6 S,7 C,8 C,9 C,10 C,Q C,7 D,8 D,9 D,",
				"J S,J C,Jo J,A S,K S,Q S,10 S,9 S,8 S,7 S,", "4 H,5 H,7 H,10 D,J D,6 C,A C,K C,6 D,5 D,",
				"A D,K D,Q D,A H,K H,Q H,J H,10 H,9 H,8 H,");
		final MainGame mg = resume().get();
		final GameController gc = controller(mg);
		// Either the AI's contract shows first or the human is asked to bid, depending on timing,
		// so either state ends the wait.
		assertTrue(waitFor(() -> shown(mg.findViewById(R.id.bidContractLayout))
				|| (gc.isHumansTurn() && shown(mg.findViewById(R.id.bidding_view))), 20000));
		if (shown(mg.findViewById(R.id.bidding_view))) {
			// The human passes only when the bidding panel is showing.
			mg.findViewById(R.id.pass_button).performClick();
		}
		assertTrue(waitFor(() -> shown(mg.findViewById(R.id.bidContractLayout)), 30000));
		// The winner is an AI seat, and it is already back at ten cards. Neither the kitty nor the
		// discard panel was shown to the human.
		Player bidder = gc.getWinningBid().getPlayer();
		assertTrue(bidder.getId() != 1);
		assertEquals(10, bidder.getHand().getNumCards());
		assertFalse(shown(mg.findViewById(R.id.kitty_view)));
		assertFalse(shown(mg.findViewById(R.id.discarding_view)));
		assertEquals(10, hand(mg).getChildCount());
	}

	@Test
	public void nulloTricksSkipTheBiddersPartner() throws Exception {
		// the second seat bid nullo, so its partner, the fourth seat, sits out
		saveRow(1, 0, 2, 0, 0, 0, 4, 4, "2-Nullo", "", "6 H,A S,", "4 H,5 S,", "9 H,8 D,", "5 C,6 C,");
		final MainGame mg = resume().get();
		final GameController gc = controller(mg);
		assertTrue(waitFor(() -> gc.isHumansTurn() && hand(mg).getChildCount() == 2, 20000));
		// Seat 2 leads and seat 3 follows, then the human plays the 6 of hearts. The trick closes
		// with three cards.
		touchCard(mg, hand(mg).findViewById(306));
		// Either team may take a three-card trick, so the text may read 4 - 5 or 5 - 4.
		assertTrue(waitFor(() -> text(mg, R.id.trickView).matches("4 - 5|5 - 4"), 10000));
		// Seat 4 still holds both of its cards, while seats 2 and 3 have played one each.
		assertEquals(2, gc.getPlayer(4).getHand().getNumCards());
		assertEquals(1, gc.getPlayer(2).getHand().getNumCards());
		assertEquals(1, gc.getPlayer(3).getHand().getNumCards());
	}

	@Test
	public void jokerLedInNoTrumpAsksForItsSuit() throws Exception {
		// The human deals, leads and holds the six no-trump contract, "1-6 N".
		saveRow(1, 0, 1, 0, 0, 0, 4, 4, "1-6 N", "", "Jo J,5 H,", "4 H,5 S,", "9 H,8 D,", "5 C,6 H,");
		final MainGame mg = resume().get();
		final GameController gc = controller(mg);
		assertTrue(waitFor(() -> gc.isHumansTurn() && hand(mg).getChildCount() == 2, 20000));
		// Leading the joker in a no-trump contract opens a chooser instead of playing at once.
		touchCard(mg, hand(mg).findViewById(517));
		assertTrue(waitFor(() -> showingDialog() != null, 5000));
		AlertDialog chooser = (AlertDialog) showingDialog();
		assertEquals(4, chooser.getListView().getAdapter().getCount());
		// hearts is the fourth suit offered
		shadowOf(chooser).clickOnItem(3);
		// Choosing a suit plays the joker. Blue goes from 4 to 5 tricks and red stays at 4.
		assertTrue(waitFor(() -> gc.getPlayer(1).getHand().getNumCards() == 1, 10000));
		assertTrue(waitFor(() -> text(mg, R.id.trickView).equals("5 - 4"), 10000));
	}

	@Test
	public void roundEndShowsTheScoresAndCloseDealsTheNextRound() throws Exception {
		// Scores and rounds start at zero, so this is the first round.
		final MainGame mg = playLastTrick(0, 0, 0);
		GameController gc = controller(mg);
		AlertDialog d = (AlertDialog) showingDialog();
		// texts collects the strings shown anywhere in the dialog's view tree, in layout order.
		List<String> shown = texts(d.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Blue Team Made It"));
		// bids, tricks and scores: blue bid 6 spades and took 9 tricks to red's 1
		int bid = shown.indexOf("Bid");
		// A nine-item slice from "Bid" holds each label with blue's value and then red's: bid 6
		// against Outbid, tricks 9 and 1, and scores 40 and 10.
		assertEquals(Arrays.asList("Bid", "6 ", "Outbid", "Tricks", "9", "1", "Score", "40", "10"),
				shown.subList(bid, bid + 9));
		// Closing the dialog deals the next round. The dealer moves from seat 1 to seat 2, rounds
		// played goes from 0 to 1, and the human's score carries blue's 40.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> hand(mg).getChildCount() == 10, 20000));
		assertEquals(2, gc.getDealer().getId());
		assertEquals(1, gc.getRoundsPlayed());
		assertEquals(40, gc.getPlayer(1).getScore());
	}

	@Test
	public void afterTheSecondRoundTheAdIsShownAndItsCloseDealsTheNextRound() throws Exception {
		// One round has been played, so this last trick ends the second round and the ad follows
		// the dialog.
		final MainGame mg = playLastTrick(0, 0, 1);
		// The interstitial field is read before closing, so that the next one can be compared to
		// it by identity.
		Object firstAd = field(mg, "interstitial");
		((AlertDialog) showingDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> hand(mg).getChildCount() == 10, 20000));
		// closing the ad dealt the round and asked for the next ad
		assertNotSame(firstAd, field(mg, "interstitial"));
		// Rounds played has gone from 1 to 2.
		assertEquals(2, controller(mg).getRoundsPlayed());
	}

	@Test
	public void gameEndShowsTheScoresRecordsTheWinAndReturnsToWelcome() throws Exception {
		// Blue starts at 480 and red at 100 after five rounds. This round's 40 and 10 bring them
		// to 520 and 110, and the game ends as a win for the human.
		final MainGame mg = playLastTrick(480, 100, 5);
		AlertDialog d = (AlertDialog) showingDialog();
		List<String> shown = texts(d.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("You Win!"));
		int first = shown.indexOf("Blue Team");
		assertEquals(Arrays.asList("Blue Team", "520", "Red Team", "110"), shown.subList(first, first + 4));
		final Context c = RuntimeEnvironment.getApplication();
		final DatabaseUtil db = db();
		String difficulty = c.getString(R.string.difficulty_default);
		// The game records stats in the background, so the count is waited for before wins and
		// made bids are read.
		assertTrue(waitFor(() -> db.getRoundsCompleted(c) == 1, 5000));
		assertEquals(1, db.getStats(c, difficulty, true).getWins());
		assertEquals(1, db.getStats(c, difficulty, true).getMadeBid());
		// the first win unlocks, and its toast says so
		boolean unlockShown = false;
		// Searches every toast the app has shown for one labelled with the unlock type that also
		// says Unlocked.
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			List<String> toast = texts(t.getView());
			unlockShown |= toast.contains(c.getString(R.string.toastTypeUnlock))
					&& toast.toString().contains("Unlocked");
		}
		assertTrue(unlockShown);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// OK finishes MainGame and starts WelcomeScreen.
		assertTrue(waitFor(() -> mg.isFinishing(), 5000));
		assertEquals(WelcomeScreen.class.getName(),
				shadowOf(mg).getNextStartedActivity().getComponent().getClassName());
		// A dealer of -1 marks the saved row as cleared, so there is no game to resume.
		assertEquals(-1, db.getSaveGame().getDealer());
	}

	@Test
	public void eachDifficultyBidsItsOwnWay() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// The activity is only created, so no game starts; the AI's bid is called directly.
		GameController gc = controller(Robolectric.buildActivity(MainGame.class).create().get());
		Player ai = gc.getPlayer(2);
		ai.setTeam(GameController.RED_TEAM);
		// The difficulties array runs Moronic, Normal, Hard, the same order the stats tabs use, so
		// index i pairs each difficulty with its expected bids.
		String[] difficulties = c.getResources().getStringArray(R.array.difficulties);
		// With six low spades, Moronic bids 6 S while Normal and Hard bid Nullo. With both bowers
		// and four top spades, only Hard reaches 7 S.
		String[] lowSpades = {"6 S", "Nullo", "Nullo"};
		String[] bowers = {"6 S", "6 S", "7 S"};
		for (int i = 0; i < 3; i++) {
			prefs().edit().putString(c.getString(R.string.difficulty), difficulties[i]).commit();
			Bid opening = new Bid(c, null, true, false, false, 6, null);
			// The hand is set again before each bid, so one difficulty's bid cannot change the
			// hand the next one sees.
			ai.setHand(Hand.createHandFromString("10 S,9 S,8 S,7 S,6 S,5 S,4 H,5 H,6 D,7 D,"));
			assertEquals(difficulties[i], lowSpades[i], ai.bid(opening, new ArrayList<Bid>(), true).toString());
			ai.setHand(Hand.createHandFromString("J S,J C,A S,K S,Q S,10 S,4 H,5 H,6 D,7 D,"));
			assertEquals(difficulties[i], bowers[i], ai.bid(opening, new ArrayList<Bid>(), true).toString());
		}
	}

	@Test
	public void autoPlayPlaysTheOnlyCardThatFollowsSuit() throws Exception {
		prefs().edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.auto_play_valid), true)
				.commit();
		// Blue has four tricks and red three, with three cards per hand (4 + 3 + 3 = 10). Seat 2
		// leads, and the human's only heart is the one card that follows.
		saveRow(1, 0, 2, 0, 0, 0, 4, 3, "1-6 S", "", "6 H,A S,K C,", "K H,7 H,8 H,", "9 D,8 D,5 D,",
				"5 C,6 C,7 C,");
		final MainGame mg = resume().get();
		final GameController gc = controller(mg);
		// the human's only heart is played without a touch
		assertTrue(waitFor(() -> gc.getPlayer(1).getHand().getNumCards() == 2, 20000));
		// The 6 of hearts is gone, so auto play chose it without a touch.
		assertEquals(null, gc.getPlayer(1).getHand().getCardById(306));
	}
}
