package com.wellerel.five_hundred_lib.view;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.CardValue;
import com.wellerel.five_hundred_lib.model.Hand;
import com.wellerel.five_hundred_lib.model.RoundScore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainView {

	private MainGame mainGame;
	private GameController gameController;

	private LinearLayout myDiscardView;
	private Button myDiscardButton;
	private RelativeLayout myHandView;
	private TextView myTrickView;
	private List<View> kittyCardViews;
	private List<Boolean> availKittyTop;
	private List<Integer> availKittyLocs;

	private View curPlayedHumanCardTableView;
	private View curPlayedAI1CardView;
	private View curPlayedAI2CardView;
	private View curPlayedAI3CardView;
	private View curDiscardHumanCardView;

	private Animation addToKittyHuman;

	private Animation trickCompleteAnimAI1ToAI1;
	private Animation trickCompleteAnimAI1ToAI1Face;
	private Animation trickCompleteAnimAI1ToAI2;
	private Animation trickCompleteAnimAI1ToAI2Face;
	private Animation trickCompleteAnimAI1ToAI3;
	private Animation trickCompleteAnimAI1ToAI3Face;
	private Animation trickCompleteAnimAI1ToHuman;
	private Animation trickCompleteAnimAI1ToHumanFace;
	private Animation trickCompleteAnimAI2ToAI1;
	private Animation trickCompleteAnimAI2ToAI1Face;
	private Animation trickCompleteAnimAI2ToAI2;
	private Animation trickCompleteAnimAI2ToAI2Face;
	private Animation trickCompleteAnimAI2ToAI3;
	private Animation trickCompleteAnimAI2ToAI3Face;
	private Animation trickCompleteAnimAI2ToHuman;
	private Animation trickCompleteAnimAI2ToHumanFace;
	private Animation trickCompleteAnimAI3ToAI1;
	private Animation trickCompleteAnimAI3ToAI1Face;
	private Animation trickCompleteAnimAI3ToAI2;
	private Animation trickCompleteAnimAI3ToAI2Face;
	private Animation trickCompleteAnimAI3ToAI3;
	private Animation trickCompleteAnimAI3ToAI3Face;
	private Animation trickCompleteAnimAI3ToHuman;
	private Animation trickCompleteAnimAI3ToHumanFace;
	private Animation trickCompleteAnimHumanToAI1;
	private Animation trickCompleteAnimHumanToAI2;
	private Animation trickCompleteAnimHumanToAI3;
	private Animation trickCompleteAnimHumanToHuman;

	private boolean[] cardXSelected;
	private Date[] cardSelectionStart;
	private View curSelCard;
	private boolean startingSelCardAnim;
	private boolean removingCardFromHand;
	private boolean updatePlayCardAnimsForNextTrick;
	private boolean humanDiscarding;

	private Animation fadeOutBiddingViewAnim;

	boolean curFaceCardsSetting;
	private int tableHeight;
	private int tableWidth;
	private int cardHeight;
	private int cardWidth;
	private int cardYLocOffset;

	private RelativeLayout myKittyView;

	public void trickComplete(RoundScore roundScores, int startPlayerId, boolean playerNullo,
							  boolean robustTricks) {
		setTrickScore(roundScores);
		boolean animatePlayed1 = true;
		boolean animatePlayed2 = true;
		boolean animatePlayed3 = true;
		boolean animatePlayed4 = true;

		// Cards are animated toward the trick winner only with robust tricks, no nullo by this
		// player, and a bid in play. Otherwise they are removed at once.
		if (robustTricks && !playerNullo && roundScores.getBidPlayed() != null) {

			// The partner of a nullo bidder has no card on the table.
			if (roundScores.getBidPlayed().isNullo()) {
				// Player ids map to seats the same way: 1 is the human and 2 to 4 are AI1 to AI3.
				int partnerId = roundScores.getBidPlayed().getPlayer()
						.getPartner().getId();
				if (partnerId == 1) {
					animatePlayed1 = false;
				} else if (partnerId == 2) {
					animatePlayed2 = false;
				} else if (partnerId == 3) {
					animatePlayed3 = false;
				} else if (partnerId == 4) {
					animatePlayed4 = false;
				}
			}

			// startPlayerId 1 is the human seat, and 2 to 4 are AI1 to AI3. The human's card has
			// no face variant.
			if (startPlayerId == 1) {
				if (animatePlayed1 && curPlayedHumanCardTableView != null)
					curPlayedHumanCardTableView.startAnimation(trickCompleteAnimHumanToHuman);
				if (!curFaceCardsSetting) {
					if (animatePlayed2 && curPlayedAI1CardView != null)
						curPlayedAI1CardView.startAnimation(trickCompleteAnimAI1ToHuman);
					if (animatePlayed3 && curPlayedAI2CardView != null)
						curPlayedAI2CardView.startAnimation(trickCompleteAnimAI2ToHuman);
					if (animatePlayed4 && curPlayedAI3CardView != null)
						curPlayedAI3CardView.startAnimation(trickCompleteAnimAI3ToHuman);
				} else {
					if (animatePlayed2 && curPlayedAI1CardView != null)
						curPlayedAI1CardView.startAnimation(trickCompleteAnimAI1ToHumanFace);
					if (animatePlayed3 && curPlayedAI2CardView != null)
						curPlayedAI2CardView.startAnimation(trickCompleteAnimAI2ToHumanFace);
					if (animatePlayed4 && curPlayedAI3CardView != null)
						curPlayedAI3CardView.startAnimation(trickCompleteAnimAI3ToHumanFace);
				}
			} else if (startPlayerId == 2) {
				if (animatePlayed1 && curPlayedHumanCardTableView != null)
					curPlayedHumanCardTableView.startAnimation(trickCompleteAnimHumanToAI1);
				if (!curFaceCardsSetting) {
					if (animatePlayed2 && curPlayedAI1CardView != null)
						curPlayedAI1CardView.startAnimation(trickCompleteAnimAI1ToAI1);
					if (animatePlayed3 && curPlayedAI2CardView != null)
						curPlayedAI2CardView.startAnimation(trickCompleteAnimAI2ToAI1);
					if (animatePlayed4 && curPlayedAI3CardView != null)
						curPlayedAI3CardView.startAnimation(trickCompleteAnimAI3ToAI1);
				} else {
					if (animatePlayed2 && curPlayedAI1CardView != null)
						curPlayedAI1CardView.startAnimation(trickCompleteAnimAI1ToAI1Face);
					if (animatePlayed3 && curPlayedAI2CardView != null)
						curPlayedAI2CardView.startAnimation(trickCompleteAnimAI2ToAI1Face);
					if (animatePlayed4 && curPlayedAI3CardView != null)
						curPlayedAI3CardView.startAnimation(trickCompleteAnimAI3ToAI1Face);
				}
			} else if (startPlayerId == 3) {
				if (animatePlayed1 && curPlayedHumanCardTableView != null)
					curPlayedHumanCardTableView.startAnimation(trickCompleteAnimHumanToAI2);
				if (!curFaceCardsSetting) {
					if (animatePlayed2 && curPlayedAI1CardView != null)
						curPlayedAI1CardView.startAnimation(trickCompleteAnimAI1ToAI2);
					if (animatePlayed3 && curPlayedAI2CardView != null)
						curPlayedAI2CardView.startAnimation(trickCompleteAnimAI2ToAI2);
					if (animatePlayed4 && curPlayedAI3CardView != null)
						curPlayedAI3CardView.startAnimation(trickCompleteAnimAI3ToAI2);
				} else {
					if (animatePlayed2 && curPlayedAI1CardView != null)
						curPlayedAI1CardView.startAnimation(trickCompleteAnimAI1ToAI2Face);
					if (animatePlayed3 && curPlayedAI2CardView != null)
						curPlayedAI2CardView.startAnimation(trickCompleteAnimAI2ToAI2Face);
					if (animatePlayed4 && curPlayedAI3CardView != null)
						curPlayedAI3CardView.startAnimation(trickCompleteAnimAI3ToAI2Face);
				}
			} else if (startPlayerId == 4) {
				if (animatePlayed1 && curPlayedHumanCardTableView != null)
					curPlayedHumanCardTableView.startAnimation(trickCompleteAnimHumanToAI3);
				if (!curFaceCardsSetting) {
					if (animatePlayed2 && curPlayedAI1CardView != null)
						curPlayedAI1CardView.startAnimation(trickCompleteAnimAI1ToAI3);
					if (animatePlayed3 && curPlayedAI2CardView != null)
						curPlayedAI2CardView.startAnimation(trickCompleteAnimAI2ToAI3);
					if (animatePlayed4 && curPlayedAI3CardView != null)
						curPlayedAI3CardView.startAnimation(trickCompleteAnimAI3ToAI3);
				} else {
					if (animatePlayed2 && curPlayedAI1CardView != null)
						curPlayedAI1CardView.startAnimation(trickCompleteAnimAI1ToAI3Face);
					if (animatePlayed3 && curPlayedAI2CardView != null)
						curPlayedAI2CardView.startAnimation(trickCompleteAnimAI2ToAI3Face);
					if (animatePlayed4 && curPlayedAI3CardView != null)
						curPlayedAI3CardView.startAnimation(trickCompleteAnimAI3ToAI3Face);
				}
			}
		} else {
			clearCardsFromTable(roundScores.getBidPlayed() != null && roundScores.getBidPlayed().isNullo()); // Just remove all the cards.
		}
	}

	public void setTrickScore(RoundScore roundScore) {
		myTrickView.setText(roundScore.getScoresInHtml());
	}

	public void addCardsToHumanHand(Hand hand) {
		float overlap;
		float leftMargin = 0;
		if (tableWidth < (cardWidth * hand.getNumCards())) {
			// Example: table 500, card 80, 10 cards gives 800 in total, so overlap is 298 and incX
			// is 80 - 298 / 9, about 46.9. The last card starts at 422 and ends at 502.
			overlap = (cardWidth * hand.getNumCards()) - tableWidth - 2;
		} else {
			// When the cards fit, the spare width is split to center them. Example: table 500 with
			// five 80-wide cards gives 102, so the first card sits at 51.
			leftMargin = tableWidth + 2 - (cardWidth * hand.getNumCards());
			overlap = 0;
		}

		// With one card the divisor is zero and incX becomes NaN or infinite. Math.round then
		// yields 0 for i = 0, so a lone card still lands at leftMargin / 2.
		float incX = (float) cardWidth - (overlap / (float) (hand.getNumCards() - 1));

		List<Card> handCards = new ArrayList<>(hand.getCards());
		for (int i = 0; i < handCards.size(); i++) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			Card card = handCards.get(i);
			layoutParams.leftMargin = (int) (Math.round((float) i * incX) + (leftMargin / 2f));
			layoutParams.bottomMargin = -2;
			layoutParams.topMargin = -2;
			ImageView cardView = new ImageView(mainGame);
			cardView.setImageResource(card.getResourceId());
			cardView.setId(card.getCardId());
			cardView.setDrawingCacheEnabled(true);
			myHandView.addView(cardView, layoutParams);
		}
	}

	private ImageView addKittyCardToHuman(Card card, View selectCard, int cardsLeft, int selectCardLeft) {
		ImageView kittyCardView = new ImageView(mainGame);
		kittyCardView.setImageResource(card.getResourceId());
		kittyCardView.setId(card.getCardId());
		kittyCardView.setDrawingCacheEnabled(true);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.leftMargin = selectCardLeft;
		layoutParams.bottomMargin = -2;
		layoutParams.topMargin = -2;
		kittyCardView.setLayoutParams(layoutParams);
		// The card is inserted at child index cardsLeft, because updateHand places each card by
		// its child index.
		myHandView.addView(kittyCardView, cardsLeft, layoutParams);
		return kittyCardView;
	}

	private ImageView addHumanCardToKitty(Card card, View selectCard, boolean row1, int selectCardLeft) {
		ImageView humanCardToKittyView = new ImageView(mainGame);
		humanCardToKittyView.setImageResource(card.getResourceId());
		humanCardToKittyView.setId(card.getCardId());
		humanCardToKittyView.setDrawingCacheEnabled(true);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = selectCardLeft;
		// Kitty cards sit in a row centered on the table. row1 places the card one card height
		// higher.
		if (!row1) {
			layoutParams.topMargin = (tableHeight / 2) - (cardHeight / 2) - 2;
		} else {
			layoutParams.topMargin = (tableHeight / 2) - (cardHeight / 2) - 2 - cardHeight;
		}
		humanCardToKittyView.setLayoutParams(layoutParams);
		myKittyView.addView(humanCardToKittyView, layoutParams);
		kittyCardViews.add(humanCardToKittyView);
		return humanCardToKittyView;
	}

	public void humanToDiscard(boolean grayOutTrump, CardSuit trump, boolean cancelOnly) {
		humanDiscarding = true;

		if (!cancelOnly) {
			Hand humanHand = gameController.getPlayer(1).getHand();
			int numTrump = humanHand.getNumCardsInSuit(trump);
			// Trump cards are grayed out only while the hand holds fewer than 10 of them.
			if ((trump != null) && grayOutTrump && (numTrump < 10)) {
				// Gray out the cards of the trump suit.
				grayOutInvalidHumanCards(humanHand.getCardsInSuit(trump));
			}
		}
	}

	public void humanCompletedDiscarding() {
		humanDiscarding = false;
		hideKitty();
		clearGrayedOutCards();
		// The view is hidden before the fade starts, so it stays hidden when the fade ends. Its
		// parent still draws it while the animation runs.
		myDiscardView.setVisibility(View.INVISIBLE);
		if (gameController.isStandardPlusAnim())
			myDiscardView.startAnimation(fadeOutBiddingViewAnim);
	}

	/**
	 * Returns true if any slot is selected, and false for an empty array.
	 */
	private boolean isACardSelected() {
		boolean cardSelected = false;
		for (int i = 0; i < cardXSelected.length; i++) {
			cardSelected = cardSelected || cardXSelected[i];
		}
		return cardSelected;
	}

	public void playCard(final View cardView, final int seatXYPosition, final boolean moveHandNow) {

		Log.d("TEN", "MainView playCard " + cardView.getId());
		if (humanDiscarding) {
			curDiscardHumanCardView = cardView;
			boolean canDiscard = (availKittyLocs.size() > 0);
			if (canDiscard) {
				Log.d("TEN", "MainView playCard canDiscard");
				removingCardFromHand = true;
				int selCardLeft = cardView.getLeft();

				Log.d("TEN", "MainView playCard 0");
				Hand humanHand = gameController.getPlayer(1).getHand();

				// The card id holds the suit in its first digit and the value in the next two.
				int cardSuit = Integer.valueOf(Integer.toString(cardView.getId()).substring(0, 1));
				int cardValue = Integer.valueOf(Integer.toString(cardView.getId()).substring(1, 3));

				humanHand.removeCard(new Card(CardSuit.getCardSuit(cardSuit), new CardValue(cardValue)));
				Log.d("TEN", "MainView playCard 1");
				// Without the standard animations, Discard becomes clickable only once the hand is
				// down to 10 cards.
				if (!gameController.isStandardPlusAnim())
					myDiscardButton.setEnabled((10 == humanHand.getNumCards()));
				Log.d("TEN", "MainView playCard 2");
				int numInKitty = availKittyLocs.size();
				// availKittyLocs and availKittyTop are parallel lists. The last entry of each
				// gives the X and the row of the kitty slot used.
				int newCardInX = availKittyLocs.get(numInKitty - 1);
				int newCardInY = 0;
				Log.d("TEN", "MainView playCard 3");

				int cardXSel = 2;
				if (gameController.isBasicPlusAnim())
					cardXSel = setSelectingCardOffset(moveHandNow, seatXYPosition, cardView);

				Log.d("TEN", "MainView playCard 4");
				if (!availKittyTop.get(numInKitty - 1)) {
					newCardInY = (tableHeight / 2) + (cardHeight / 2) - cardYLocOffset - cardHeight;
				} else {
					newCardInY = (tableHeight / 2) + (cardHeight / 2) - cardYLocOffset;
				}
				newCardInY += 2;
				Log.d("TEN", "MainView playCard 5");
				// The Y offset starts at minus the selection lift and ends at minus newCardInY, so
				// the card leaves from its raised position instead of dropping back first. The X
				// offset is relative to the card's current left edge.
				addToKittyHuman = new TranslateAnimation(0, newCardInX - selCardLeft, -cardXSel, 0 - newCardInY);
				// A duration of 0 still ends through the listener, so the discard finishes without
				// any visible motion.
				addToKittyHuman.setDuration((gameController.isStandardPlusAnim() ? 500 : 0));
				addToKittyHuman.setAnimationListener(new DiscardHumanCardAnimListener());
				// Keeps the card drawn at the kitty spot after the animation ends.
				addToKittyHuman.setFillAfter(true);
				Log.d("TEN", "MainView playCard 6 " + cardView.getId());
				cardView.startAnimation(addToKittyHuman);
				Log.d("TEN", "MainView playCard 7");
				// This assumes cardXSelected has at least 15 slots.
				for (int i = 0; i < 15; i++) {
					cardXSelected[i] = false;
				}
				Log.d("TEN", "MainView playCard 8");
			} else if (!canDiscard) {
				unselectCard(cardView, seatXYPosition);
			}
		} else {
			removingCardFromHand = true;

			// The controller call runs off the UI thread. removingCardFromHand is set before it
			// starts.
			new Thread(new Runnable() {
				@Override
				public void run() {
					gameController.humanPlaysCard(gameController.getCardFromHuman(cardView.getId()), cardView, seatXYPosition,
							cardView.getLeft(), cardView.getTop(), moveHandNow);
				}
			}).start();

			// Basic animation drops every running selection animation, so the remaining cards snap
			// back at once.
			if (gameController.isBasicAnim()) {
				clearAllCardAnimations();
			}
		}
	}

	private void clearAllCardAnimations() {
		int numRemainingCards = myHandView.getChildCount();
		for (int i = 0; i < numRemainingCards; i++) {
			myHandView.getChildAt(i).clearAnimation();
		}
	}

	public void selectCard(View card, int xSel) {

		if (gameController.isHumansSelectedCardValid(gameController.getCardFromHuman(card.getId()))) {
			// A card that is still animating can't be selected again, and an already selected slot
			// is left as it is.
			if (card.getAnimation() == null) {
				Animation cardSelAnimation = getSelectCardAnim(xSel);
				if (!cardXSelected[xSel]) {
					curSelCard = card;
					startingSelCardAnim = true;
					cardXSelected[xSel] = true;
					cardSelectionStart[xSel] = new Date();
					card.startAnimation(cardSelAnimation);
				}

			}
		}

	}

	public void unselectCard(View card, int xSel) {
		Log.d("TEN", "MainView unselectCard start");
		Animation cardSelAnimation = getSelectCardAnim(xSel);
		// The lowering animation plays only for a selected slot whose raise is neither starting
		// nor still running. The flag is cleared either way.
		if (cardXSelected[xSel] && !startingSelCardAnim && (!cardSelAnimation.hasStarted() || cardSelAnimation.hasEnded())) {
			card.startAnimation(getUnselectCardAnim(xSel));
		}
		cardXSelected[xSel] = false;
		Log.d("TEN", "MainView unselectCard end");
	}

	public void cleanUpTrick(boolean updateFaceCards, boolean nullo) {
		clearCardsFromTable(nullo);
		// A deferred animation update is applied once, after the table is cleared, and then reset.
		if (updatePlayCardAnimsForNextTrick) {
			updatePlayCardAnimsForNextTrick = false;
			updatePlayCardAnimsNow(updateFaceCards);
		}

	}

	private void updateHand(boolean animateRemaining, boolean withKitty, List<View> kittyCards, boolean forceNoAnimate) {
		int numCards = myHandView.getChildCount();
		if (numCards > 0) {
			// Calculate padding.
			float cardXDisp; // How much to display each card at
			int cardXPad;

			// detect overlap
			int totalCardLength = cardWidth * numCards;
			if (tableWidth < totalCardLength) {
				// The overlap is spread over the numCards - 1 gaps so the last card ends at the
				// table edge plus 2. Example: table 500, card 80, 10 cards gives a step of about
				// 46.9.
				cardXDisp = cardWidth - (float) (totalCardLength - tableWidth - 2) / (numCards - 1);
				cardXPad = 0;
			} else {
				cardXDisp = cardWidth;
				// Example: table 500 with five 80-wide cards gives a pad of 50 + 2 = 52.
				cardXPad = (tableWidth - totalCardLength) / 2 + 2;
			}

			// Lay out the cards evenly across the table.
			for (int j = 0; j < numCards; j++) {
				View card = myHandView.getChildAt(j);
				// When animateRemaining is set, kitty cards keep their current layout and only the
				// other cards are repositioned.
				if (!animateRemaining || !kittyCards.contains(card)) {
					int oldLeft = card.getLeft();
					int newLeft = Math.round((float) j * cardXDisp) + cardXPad;

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutParams.leftMargin = newLeft;
					layoutParams.bottomMargin = -2;
					layoutParams.topMargin = -2;
					card.setLayoutParams(layoutParams);
					if (gameController.isStandardPlusAnim() && !forceNoAnimate) {
						// The layout change above has already moved the card. This animation
						// starts it at its old spot and slides it into the new one.
						Animation animation = new TranslateAnimation(oldLeft - newLeft, 0, 0, 0);
						if (animateRemaining || withKitty) {
							animation.setDuration(500 - 50);
						} else {
							animation.setDuration(250);
						}
						card.startAnimation(animation);
					}
				}
			}
		}
	}

}
