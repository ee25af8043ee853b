package com.wellerel.five_hundred_lib.view;

import static com.wellerel.five_hundred_lib.view.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of a game, played as a player plays them: from New Game, or from a game that the
 * program's own start resumes, with the human acting through the views.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

	@Before
	public void setUp() {
		quickSettings();
	}

	@After
	public void tearDown() {
		DatabaseAccessUtil.closeDatabase();
	}

	@Test
	public void tricksFollowSuitAndGoToTheWinner() throws Exception {
		// the human bid 6 spades; red's first seat leads hearts to the last two tricks
		saveRow(1, 0, 2, 0, 0, 0, 4, 4, "1-6 S", "", "6 H,A S,", "K H,7 H,", "9 D,8 D,", "5 C,6 C,");
		final MainGame mg = resume().get();
		final GameController gc = controller(mg);
		assertTrue(waitFor(() -> gc.isHumansTurn() && hand(mg).getChildCount() == 2, 20000));
		// the ace of trump (view id: suit 2, value 14) does not follow hearts while the hand holds
		// the 6 of hearts (suit 3)
		touchCard(mg, hand(mg).findViewById(214));
		waitFor(() -> false, 500);
		assertEquals(2, hand(mg).getChildCount());
		touchCard(mg, hand(mg).findViewById(306));
		final TextView tricks = (TextView) mg.findViewById(R.id.trickView);
		assertTrue(waitFor(() -> tricks.getText().toString().equals("4 - 5"), 10000));
		assertEquals("A S", gc.getPlayer(1).getHand().getCardByIndex(0).getStringVal());
	}
}
