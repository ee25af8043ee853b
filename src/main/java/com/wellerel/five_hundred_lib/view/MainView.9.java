package com.wellerel.five_hundred_lib.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import com.wellerel.five_hundred_lib.controller.GameController;
import java.util.Date;

/**
 * Holds the selection state and the raise/lower animation listeners for the cards in my hand. The
 * three card arrays are indexed by hand slot, so they must hold at least 12 entries, because the
 * listeners reach index 11.
 */
public class MainView {
	// view when game will be played
	private RelativeLayout myHandView;

	/**
	 * True when the card at this slot should stay raised. An end listener reads it to decide
	 * whether to start the unselect animation straight away.
	 */
	private boolean cardXSelected[];
	/**
	 * True only while a select animation for this slot is running. It is set when the animation
	 * starts and cleared when it ends.
	 */
	private boolean cardXSelecting[];
	/**
	 * Time the select animation for a slot began. Null makes the end listeners use the full raised
	 * offset instead of a partial one.
	 */
	private Date cardSelectionStart[];

	private boolean removingCardFromHand;
	private boolean pauseRemovingJokerFromHand;

	private boolean startingSelCardAnim;

	/**
	 * Static and not final, but SELECT_CARD_LOC is computed once from it when the class loads.
	 * Changing SELECT_CARD_SIZE later does not move SELECT_CARD_LOC.
	 */
	private static int SELECT_CARD_SIZE = 20;
	/**
	 * Fully raised bottom margin: 20 - 2 = 18.
	 */
	private static int SELECT_CARD_LOC = SELECT_CARD_SIZE - 2;

	/**
	 * Scratch value shared by all listeners. Each end handler writes it and then reads it right
	 * away, so it has no meaning between calls.
	 */
	private int cardYLocOffset;

	// my hand card selection/unselection code
	class SelectCard12AnimListener implements Animation.AnimationListener {
		/**
		 * End of the select animation for slot index 11 (child 11). The other listeners below
		 * repeat this pattern, each for its own index.
		 */
		@Override
		public void onAnimationEnd(final Animation animation) {
			// With timing data, the card's margin reflects how far it had risen. Without it, the
			// card snaps to fully raised.
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[11] != null) {
				// A full rise takes 175 ms and covers SELECT_CARD_SIZE, less the 2 baseline. For
				// example, 87.5 ms elapsed gives round(0.5 * 20) - 2 = 8. 0 ms gives -2, and 175
				// ms or more gives 18 or more.
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[11].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				// Clamp to the range -2 to SELECT_CARD_LOC (18), so an early end or a late
				// callback never places the card outside its resting or raised position.
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			// Slot 11 may be empty when the hand holds fewer cards. During a card removal the
			// layout is left alone, unless the joker removal is paused.
			final View button12 = myHandView.getChildAt(11);
			if (button12 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				// Drop the finished animation first, so the new bottom margin alone sets where the
				// card sits.
				button12.clearAnimation();
				RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) button12
						.getLayoutParams();
				params12.bottomMargin = cardYLocOffset;
				button12.setLayoutParams(params12);
				// Marked not selecting before the check below, so the unselect animation sees a
				// settled card.
				cardXSelecting[11] = false;
				// If the card was deselected while it was still rising, lower it from the height
				// it reached. This does not happen while the joker removal is paused.
				if (!cardXSelected[11] && !pauseRemovingJokerFromHand)
					button12.startAnimation(getUnselectCardAnim(11));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			// The pending start has now begun, so clear the flag and mark this slot as animating.
			startingSelCardAnim = false;
			cardXSelecting[11] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 10 (child 10).
	 */
	class SelectCard11AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[10] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[10].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button11 = myHandView.getChildAt(10);
			if (button11 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button11.clearAnimation();
				RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) button11
						.getLayoutParams();
				params11.bottomMargin = cardYLocOffset;
				button11.setLayoutParams(params11);
				cardXSelecting[10] = false;
				if (!cardXSelected[10] && !pauseRemovingJokerFromHand)
					button11.startAnimation(getUnselectCardAnim(10));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[10] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 9 (child 9).
	 */
	class SelectCard10AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[9] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[9].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button10 = myHandView.getChildAt(9);
			if (button10 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button10.clearAnimation();
				RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) button10
						.getLayoutParams();
				params10.bottomMargin = cardYLocOffset;
				button10.setLayoutParams(params10);
				cardXSelecting[9] = false;
				if (!cardXSelected[9] && !pauseRemovingJokerFromHand)
					button10.startAnimation(getUnselectCardAnim(9));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[9] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 8 (child 8).
	 */
	class SelectCard9AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[8] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[8].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button9 = myHandView.getChildAt(8);
			if (button9 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button9.clearAnimation();
				RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) button9
						.getLayoutParams();
				params9.bottomMargin = cardYLocOffset;
				button9.setLayoutParams(params9);
				cardXSelecting[8] = false;
				if (!cardXSelected[8] && !pauseRemovingJokerFromHand)
					button9.startAnimation(getUnselectCardAnim(8));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[8] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 7 (child 7).
	 */
	class SelectCard8AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[7] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[7].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button8 = myHandView.getChildAt(7);
			if (button8 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button8.clearAnimation();
				RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) button8
						.getLayoutParams();
				params8.bottomMargin = cardYLocOffset;
				button8.setLayoutParams(params8);
				cardXSelecting[7] = false;
				if (!cardXSelected[7] && !pauseRemovingJokerFromHand)
					button8.startAnimation(getUnselectCardAnim(7));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[7] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 6 (child 6).
	 */
	class SelectCard7AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[6] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[6].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button7 = myHandView.getChildAt(6);
			if (button7 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button7.clearAnimation();
				RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) button7
						.getLayoutParams();
				params7.bottomMargin = cardYLocOffset;
				button7.setLayoutParams(params7);
				cardXSelecting[6] = false;
				if (!cardXSelected[6] && !pauseRemovingJokerFromHand)
					button7.startAnimation(getUnselectCardAnim(6));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[6] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 5 (child 5).
	 */
	class SelectCard6AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[5] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[5].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button6 = myHandView.getChildAt(5);
			if (button6 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button6.clearAnimation();
				RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) button6
						.getLayoutParams();
				params6.bottomMargin = cardYLocOffset;
				button6.setLayoutParams(params6);
				cardXSelecting[5] = false;
				if (!cardXSelected[5] && !pauseRemovingJokerFromHand)
					button6.startAnimation(getUnselectCardAnim(5));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[5] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 4 (child 4).
	 */
	class SelectCard5AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[4] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[4].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button5 = myHandView.getChildAt(4);
			if (button5 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button5.clearAnimation();
				RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) button5
						.getLayoutParams();
				params5.bottomMargin = cardYLocOffset;
				button5.setLayoutParams(params5);
				cardXSelecting[4] = false;
				if (!cardXSelected[4] && !pauseRemovingJokerFromHand)
					button5.startAnimation(getUnselectCardAnim(4));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[4] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 3 (child 3).
	 */
	class SelectCard4AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[3] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[3].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button4 = myHandView.getChildAt(3);
			if (button4 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button4.clearAnimation();
				RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) button4
						.getLayoutParams();
				params4.bottomMargin = cardYLocOffset;
				button4.setLayoutParams(params4);
				cardXSelecting[3] = false;
				if (!cardXSelected[3] && !pauseRemovingJokerFromHand)
					button4.startAnimation(getUnselectCardAnim(3));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[3] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 2 (child 2).
	 */
	class SelectCard3AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[2] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[2].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button3 = myHandView.getChildAt(2);
			if (button3 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button3.clearAnimation();
				RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) button3
						.getLayoutParams();
				params3.bottomMargin = cardYLocOffset;
				button3.setLayoutParams(params3);
				cardXSelecting[2] = false;
				if (!cardXSelected[2] && !pauseRemovingJokerFromHand)
					button3.startAnimation(getUnselectCardAnim(2));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[2] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 1 (child 1).
	 */
	class SelectCard2AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[1] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[1].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button2 = myHandView.getChildAt(1);
			if (button2 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button2.clearAnimation();
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) button2
						.getLayoutParams();
				params2.bottomMargin = cardYLocOffset;
				button2.setLayoutParams(params2);
				cardXSelecting[1] = false;
				if (!cardXSelected[1] && !pauseRemovingJokerFromHand)
					button2.startAnimation(getUnselectCardAnim(1));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[1] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Same as the slot 11 listener, for index 0, the first child of the hand view.
	 */
	class SelectCard1AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[0] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[0].getTime() - 0) / 175f)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View button1 = myHandView.getChildAt(0);
			if (button1 != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				button1.clearAnimation();
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) button1
						.getLayoutParams();
				params1.bottomMargin = cardYLocOffset;
				button1.setLayoutParams(params1);
				cardXSelecting[0] = false;
				if (!cardXSelected[0] && !pauseRemovingJokerFromHand)
					button1.startAnimation(getUnselectCardAnim(0));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[0] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Read by every end listener through isBasicPlusAnim, so it must be set before any select
	 * animation ends.
	 */
	private GameController gameController;
}
