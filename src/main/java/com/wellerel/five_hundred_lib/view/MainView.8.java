package com.wellerel.five_hundred_lib.view;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.CardValue;
import com.wellerel.five_hundred_lib.model.Hand;
import com.wellerel.five_hundred_lib.model.Kitty;
import java.util.Date;
import java.util.List;

public class MainView {
	
	private static int SELECT_CARD_SIZE = 20;
	/**
	 * A selected card rises to a bottom margin of 18 and rests at -2. The travel between them
	 * equals SELECT_CARD_SIZE (20).
	 */
	private static int SELECT_CARD_LOC = SELECT_CARD_SIZE - 2;
	
	private GameController gameController;
	private MainGame mainGame;
	
	private Card curPlayedHumanCard;
	private View curPlayedHumanCardTableView;
	private View curPlayedHumanCardView;
	private View curDiscardHumanCardView;
	private RelativeLayout myHandView;
	private RelativeLayout myTableView;
	private Button myDiscardButton;
	
	private List<View> fromKittyCardViews;
	private int cardYLocOffset;
	
	private boolean[] cardXSelecting;
	private boolean[] cardXSelected;
	private boolean[] cardXUnselecting;

	private boolean removingCardFromHand;
	private boolean startingSelCardAnim;
	private Date[] cardSelectionStart;
	private boolean pauseRemovingJokerFromHand;
	
	private List<Integer> availKittyLocs;
	private List<Boolean> availKittyTop;
	
	/**
	 * Each UnselectCardNAnimListener drops hand child N-1 (here index 0) back to the resting
	 * margin of -2. cardXUnselecting marks that index from the start of the animation to its end.
	 */
	class UnselectCard1AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[0] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[0] = false;
			View cView = myHandView.getChildAt(0);
			if (cView != null) {
				// The animation is cleared before the margin is set, so the final position comes
				// from the layout params alone.
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard2AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[1] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[1] = false;
			View cView = myHandView.getChildAt(1);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard3AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[2] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[2] = false;
			View cView = myHandView.getChildAt(2);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard4AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[3] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[3] = false;
			View cView = myHandView.getChildAt(3);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard5AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[4] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[4] = false;
			View cView = myHandView.getChildAt(4);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard6AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[5] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[5] = false;
			View cView = myHandView.getChildAt(5);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard7AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[6] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[6] = false;
			View cView = myHandView.getChildAt(6);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}

	class UnselectCard8AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[7] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[7] = false;
			View cView = myHandView.getChildAt(7);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard9AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[8] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[8] = false;
			View cView = myHandView.getChildAt(8);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard10AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[9] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[9] = false;
			View cView = myHandView.getChildAt(9);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard11AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[10] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[10] = false;
			View cView = myHandView.getChildAt(10);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard12AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[11] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[11] = false;
			View cView = myHandView.getChildAt(11);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard13AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[12] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[12] = false;
			View cView = myHandView.getChildAt(12);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	class UnselectCard14AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[13] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[13] = false;
			View cView = myHandView.getChildAt(13);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}

	class UnselectCard15AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			cardYLocOffset = -2;
			cardXUnselecting[14] = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cardXUnselecting[14] = false;
			View cView = myHandView.getChildAt(14);
			if (cView != null) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = -2;
				cView.setLayoutParams(cLayoutParams);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
		
	/**
	 * Each SelectCardNAnimListener drives hand child N-1 (here index 14). All of them write to the
	 * single cardYLocOffset field, so its value reflects whichever listener ran last.
	 */
	class SelectCard15AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			// The pending-start flag is cleared only once the animation actually begins.
			startingSelCardAnim = false;
			cardXSelecting[14] = true;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// If basic-plus animation is off, or no start time was recorded for this card, the
			// card goes straight to full height.
			if (gameController.isBasicPlusAnim() && cardSelectionStart[14] != null) {
				// offset reached so far, scaled by the time since the selection started
				int tempCardYLocOffset = Math.round((new Date().getTime() - cardSelectionStart[14].getTime() - 0L)
						/ 175.0F * SELECT_CARD_SIZE) - 2;
				if (tempCardYLocOffset <= -2) {
					cardYLocOffset = -2;
				} else if (tempCardYLocOffset < SELECT_CARD_LOC) {
					cardYLocOffset = tempCardYLocOffset;
				} else {
					cardYLocOffset = SELECT_CARD_LOC;
				}
			} else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			
			// only when no card is being removed from the hand
			View cView = myHandView.getChildAt(14);
			// getChildAt returns null when the hand has fewer than 15 children, for example after
			// a card has left it. The layout is skipped during a removal unless joker removal is
			// paused.
			if (cView != null && 
					(removingCardFromHand == false || pauseRemovingJokerFromHand)) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = cardYLocOffset;
				cView.setLayoutParams(cLayoutParams);
				cardXSelecting[14] = false;
				
				// we'll only bother doing the rest if the player hasn't selected the card
				boolean triggerUnselectCardAnim = false;
				// A card the player has selected, or any card during a paused joker removal, stays
				// raised at cardYLocOffset. Otherwise it drops straight back down.
				if (cardXSelected[14] == false && pauseRemovingJokerFromHand == false) {
					triggerUnselectCardAnim = true;
				}
				
				// now do the card unselect animation
				if (triggerUnselectCardAnim) {
					cView.startAnimation(getUnselectCardAnim(14));
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
	}
	
	class SelectCard14AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[13] = true;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			if (gameController.isBasicPlusAnim() && cardSelectionStart[13] != null) {
				// offset reached so far, scaled by the time since the selection started
				int tempCardYLocOffset = Math.round((new Date().getTime() - cardSelectionStart[13].getTime() - 0L)
						/ 175.0F * SELECT_CARD_SIZE) - 2;
				if (tempCardYLocOffset <= -2) {
					cardYLocOffset = -2;
				} else if (tempCardYLocOffset < SELECT_CARD_LOC) {
					cardYLocOffset = tempCardYLocOffset;
				} else {
					cardYLocOffset = SELECT_CARD_LOC;
				}
			} else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			
			// only when no card is being removed from the hand
			View cView = myHandView.getChildAt(13);
			if (cView != null && 
					(removingCardFromHand == false || pauseRemovingJokerFromHand)) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = cardYLocOffset;
				cView.setLayoutParams(cLayoutParams);
				cardXSelecting[13] = false;
				
				// we'll only bother doing the rest if the player
				// hasn't selected the card
				boolean triggerUnselectCardAnim = false;
				if (cardXSelected[13] == false && pauseRemovingJokerFromHand == false) {
					triggerUnselectCardAnim = true;
				}
				
				// now do the card unselect animation
				if (triggerUnselectCardAnim) {
					cView.startAnimation(getUnselectCardAnim(13));
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		
	}

	class SelectCard13AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[12] = true;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			if (gameController.isBasicPlusAnim() && cardSelectionStart[12] != null) {
				// offset reached so far, scaled by the time since the selection started
				int tempCardYLocOffset = Math.round((new Date().getTime() - cardSelectionStart[12].getTime() - 0L)
						/ 175.0F * SELECT_CARD_SIZE) - 2;
				if (tempCardYLocOffset <= -2) {
					cardYLocOffset = -2;
				} else if (tempCardYLocOffset < SELECT_CARD_LOC) {
					cardYLocOffset = tempCardYLocOffset;
				} else {
					cardYLocOffset = SELECT_CARD_LOC;
				}
			} else {
				cardYLocOffset = SELECT_CARD_LOC;
			}
			
			// only when no card is being removed from the hand
			View cView = myHandView.getChildAt(12);
			if (cView != null && 
					(removingCardFromHand == false || pauseRemovingJokerFromHand)) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = cardYLocOffset;
				cView.setLayoutParams(cLayoutParams);
				cardXSelecting[12] = false;
				
				// we'll only bother doing the rest if the player
				// hasn't selected the card
				boolean triggerUnselectCardAnim = false;
				if (cardXSelected[12] == false && pauseRemovingJokerFromHand == false) {
					triggerUnselectCardAnim = true;
				}
				
				// now do the card unselect animation
				if (triggerUnselectCardAnim) {
					cView.startAnimation(getUnselectCardAnim(12));
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		
	}
	
	class PlayHumanCardAnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// The played card has left the hand, so the shared offset returns to its rest value.
			cardYLocOffset = -2;
			
			LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			// The table receives a new ImageView with the card's image. The animated hand view is
			// removed separately in the posted runnable.
			curPlayedHumanCardTableView = new ImageView(mainGame);
			curPlayedHumanCardTableView.setBackgroundResource(
					curPlayedHumanCard.getResourceId());
			
			// Player 1 is the player whose hand this view shows, the same index used for the hand
			// lookup in the discard listener.
			setEndCardLocation(params, 
					gameController.getPlayer(1), 
					false);

			myTableView.addView(curPlayedHumanCardTableView, params);

			// Removing the hand view and rebuilding the hand are deferred to a later turn of this
			// thread's looper. This keeps the view from being removed while its own animation
			// callback is still running. The new Handler binds to the calling thread, so this must
			// run on a looper thread.
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					myHandView.removeView(curPlayedHumanCardView);
					clearAllCardAnimations();
					updateHand(
							false, 
							false, 
							null, 
							false);
					// This is cleared only after the hand is rebuilt. Until then the select
					// listeners skip laying out their card, because child indexes are shifting.
					removingCardFromHand = false;
				}
				
			});
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		
	}
	
	class PickupKittyCardHumanAnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			Bid winningBid = gameController.getWinningBid();
			// Discarding begins only once the kitty pickup animation has finished. The winning
			// bid's suit and nullo flag decide which cards to gray out.
			humanToDiscard(gameController.isGrayOutCardsAvailable(), 
					winningBid.getSuit(), winningBid.isNullo());

			if (gameController.isStandardPlusAnim()) {
				// Drop the first kitty card view that was shown
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						fromKittyCardViews.get(0).clearAnimation();
						fromKittyCardViews.remove(0);
					}
				});
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		
	}
	
	class DiscardHumanCardAnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			Log.d("TEN", "DiscardHumanCardAnimListener 1" + removingCardFromHand);

			Hand hand = gameController.getPlayer(1).getHand();
			// Discard stays enabled only while the hand holds exactly 10 cards.
			myDiscardButton.setEnabled(10 == hand.getNumCards());

			cardYLocOffset = -2;
			
			// availKittyLocs and availKittyTop are parallel lists and must stay the same length.
			// Both are taken from the end together. If the lists are empty, the index is -1 and
			// get() throws, so each discard needs a free kitty slot.
			int lastKittyIndex = availKittyLocs.size() - 1;
			int kittyLoc = availKittyLocs.get(lastKittyIndex);
			availKittyLocs.remove(lastKittyIndex);
			
			boolean kittyTop = availKittyTop.get(lastKittyIndex);
			availKittyTop.remove(lastKittyIndex);

			// Rebuild the card from the view id: first digit is the suit,
			// the next two digits are the value.
			Kitty kitty = gameController.getKitty();
			// The view id must have at least three decimal digits, or substring(1, 3) throws. Only
			// the first three digits are read, and the suit must be a single digit. For example,
			// id 312 gives suit id 3 and value id 12.
			int suitId = Integer.valueOf(Integer.toString(curDiscardHumanCardView.getId()).substring(0, 1));
			int valueId = Integer.valueOf(Integer.toString(curDiscardHumanCardView.getId()).substring(1, 3));
			// The discarded Card is rebuilt from the view id rather than looked up, so the id
			// encoding must match however the hand views were numbered.
			Card card = new Card(CardSuit.getCardSuit(suitId), new CardValue(valueId));

			// The model kitty is updated before the card view is placed among the kitty views.
			kitty.addCard(card);
			
			addHumanCardToKitty(card, 
					curDiscardHumanCardView, 
					kittyTop,
					kittyLoc);
			
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					myHandView.removeView(curDiscardHumanCardView);
					clearAllCardAnimations();
					updateHand(
							false, 
							false, 
							null, 
							false);
					// The flag is lowered only after the rebuilt hand is in place, as in the play
					// listener.
					removingCardFromHand = false;
					Log.d("TEN", "DiscardHumanCardAnimListener 2" + removingCardFromHand);
				}

			});
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		
	}

}
