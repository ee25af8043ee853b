package com.wellerel.five_hundred_lib.view;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.controller.Player;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.Team;

import java.util.ArrayList;
import java.util.List;

public class MainView {
	
	private MainGame mainGame;
	
	public static final Team BLUE_TEAM = new Team("Blue");
	private int cardHeight, cardWidth;
	private int tableHeight, tableWidth;
	private static int TOAST_Y_LOC;
		
	private GameController gameController;
	private List<View> kittyCardViews;
	private Button myDiscardButton;
	boolean spreadKittyAnimComplete;
	boolean curFaceCardsSetting;
	
	private View curPlayedAI1CardView, curPlayedAI2CardView, curPlayedAI3CardView;
	
	//spinners
	private Spinner bidSel;
	private Spinner suitSel;

	private Bid curWinningBid;
	
	private TextView myTrickView;
	private LinearLayout myHumanView, myAI1View, myAI2View, myAI3View;
	private TextView myHumanScoreView, myAI1ScoreView, myAI2ScoreView, myAI3ScoreView;
	private String newHumanScore, newAI1Score, newAI2Score, newAI3Score;
	
	private boolean removingCardFromHand;
	private boolean pauseRemovingJokerFromHand;
	
	private Animation updateShowHumanAnim, unselectCard1Anim, unselectCard2Anim, unselectCard3Anim, unselectCard4Anim, unselectCard5Anim, unselectCard6Anim, unselectCard7Anim, unselectCard8Anim, unselectCard9Anim, unselectCard10Anim, unselectCard11Anim, unselectCard12Anim, unselectCard13Anim, unselectCard14Anim, unselectCard15Anim;
	private Animation updateShowAI1Anim, updateShowAI2Anim, updateShowAI3Anim;
	private Animation unselectCard1NoAnim, unselectCard2NoAnim, unselectCard3NoAnim, unselectCard4NoAnim, unselectCard5NoAnim, unselectCard6NoAnim, unselectCard7NoAnim, unselectCard8NoAnim, unselectCard9NoAnim, unselectCard10NoAnim, unselectCard11NoAnim, unselectCard12NoAnim, unselectCard13NoAnim, unselectCard14NoAnim, unselectCard15NoAnim;
	
	/**
	 * Picks the unselect animation for a hand position. Indexes 0 to 13 each get their own
	 * animation; any other index, including 14, anything larger or a negative value, falls through
	 * to the fifteenth one.
	 */
	private Animation getUnselectCardAnim(int cardIdx) {		//Gets the proper animation for unselecting a card relative to the location of the card.
		
		Log.d("TEN", "MainView getUnselectCardAnim start");
		
		Animation unselectCardAnim;
		
		// The animated set is used only when basic-plus animation is enabled; otherwise the
		// matching NoAnim animation for the same slot is returned.
		if (gameController.isBasicPlusAnim()) {
		
			if (cardIdx == 0)
				unselectCardAnim = unselectCard1Anim;
			else if (cardIdx == 1)
				unselectCardAnim = unselectCard2Anim;
			else if (cardIdx == 2)
				unselectCardAnim = unselectCard3Anim;
			else if (cardIdx == 3)
				unselectCardAnim = unselectCard4Anim;
			else if (cardIdx == 4)
				unselectCardAnim = unselectCard5Anim;
			else if (cardIdx == 5)
				unselectCardAnim = unselectCard6Anim;
			else if (cardIdx == 6)
				unselectCardAnim = unselectCard7Anim;
			else if (cardIdx == 7)
				unselectCardAnim = unselectCard8Anim;
			else if (cardIdx == 8)
				unselectCardAnim = unselectCard9Anim;
			else if (cardIdx == 9)
				unselectCardAnim = unselectCard10Anim;
			else if (cardIdx == 10)
				unselectCardAnim = unselectCard11Anim;
			else if (cardIdx == 11)
				unselectCardAnim = unselectCard12Anim;
			else if (cardIdx == 12)
				unselectCardAnim = unselectCard13Anim;
			else if (cardIdx == 13)
				unselectCardAnim = unselectCard14Anim;
			else
				unselectCardAnim = unselectCard15Anim;
			
		} else {
			
			if (cardIdx == 0)
				unselectCardAnim = unselectCard1NoAnim;
			else if (cardIdx == 1)
				unselectCardAnim = unselectCard2NoAnim;
			else if (cardIdx == 2)
				unselectCardAnim = unselectCard3NoAnim;
			else if (cardIdx == 3)
				unselectCardAnim = unselectCard4NoAnim;
			else if (cardIdx == 4)
				unselectCardAnim = unselectCard5NoAnim;
			else if (cardIdx == 5)
				unselectCardAnim = unselectCard6NoAnim;
			else if (cardIdx == 6)
				unselectCardAnim = unselectCard7NoAnim;
			else if (cardIdx == 7)
				unselectCardAnim = unselectCard8NoAnim;
			else if (cardIdx == 8)
				unselectCardAnim = unselectCard9NoAnim;
			else if (cardIdx == 9)
				unselectCardAnim = unselectCard10NoAnim;
			else if (cardIdx == 10)
				unselectCardAnim = unselectCard11NoAnim;
			else if (cardIdx == 11)
				unselectCardAnim = unselectCard12NoAnim;
			else if (cardIdx == 12)
				unselectCardAnim = unselectCard13NoAnim;
			else if (cardIdx == 13)
				unselectCardAnim = unselectCard14NoAnim;
			else
				unselectCardAnim = unselectCard15NoAnim;
			
		}
		
		Log.d("TEN", "MainView getUnselectCardAnim end");
		
		return unselectCardAnim;
		
	}
	
	/**
	 * Builds the default trick score: blue 0, a white dash, red 0.
	 */
	private Spanned getDefaultScoresInHtml() {
		
		String carrots = "<font color=\"#0000FF\">0</font><font color=\"#FFFFFF\"> - </font><font color=\"#FF0000\">0</font>";
		
		Spanned html = Html.fromHtml(carrots);
		
		return html;
		
	}
	
	public static int getToastYLoc() {
		return TOAST_Y_LOC;
	}
	
	public void highlightPlayer(Player player) {
		
	}
	
	/**
	 * With one card or fewer left in hand the joker is played as it is, with no suit prompt.
	 * Otherwise the player picks a suit and the joker is replaced by a card of that suit before it
	 * is played.
	 */
	public void chooseJokerSuit(final Player player, final Card card, final View cardView, final int i, final int x, final int y, final boolean flag) {
		
		if (player.getHand().getNumCards() <= 1) {
		
			// The play runs on its own thread rather than the calling thread.
			Thread thread = new Thread(new Runnable() {
				
				@Override
		        public void run() {
					gameController.playCard(player, card, cardView, i, x, y, flag);
		        }
			       	
			});
			
			thread.start();
		
		} else {
			
			// Stays set while the suit dialog is open; only the cancel listener clears it.
			pauseRemovingJokerFromHand = true;
			Resources r = mainGame.getResources();
			
			// The order here must match the which-to-suit mapping in the click handler: 0 spades,
			// 1 clubs, 2 diamonds, 3 hearts.
			List<String> suits = new ArrayList<String>();
	        suits.add(r.getString(R.string.spades));
	        suits.add(r.getString(R.string.clubs));
	        suits.add(r.getString(R.string.diamonds));
	        suits.add(r.getString(R.string.hearts));
	        
	        MyJokerSuitArrayAdapter jokerSuitAdapter = new MyJokerSuitArrayAdapter(mainGame,
	        			R.layout.bid_suit_row, R.id.suitText, suits);
	
	        AlertDialog.Builder builder = new AlertDialog.Builder(mainGame);
	        builder.setTitle(r.getString(R.string.selectSuit));
	        
	        builder.setAdapter(jokerSuitAdapter, new DialogInterface.OnClickListener() {
	        	
	           public void onClick(DialogInterface dialog, int which) {
	        	   
	        	   pauseRemovingJokerFromHand = true;
	        	   
	        	   Thread thread = new Thread(new Runnable() {
		        	   
		        	   public void run() {

		        		   	//replace the joker with a card of the chosen suit and play it
		        		   CardSuit newSuit;
		        		   	// Any index past 2 is taken as hearts.
		        		   	if (which == 0)
		        		   		newSuit = CardSuit.SPADES;
		        		   	else if (which == 1)
		        		   		newSuit = CardSuit.CLUBS;
		        		   	else if (which == 2)
		        		   		newSuit = CardSuit.DIAMONDS;
		        		   	else
		        		   		newSuit = CardSuit.HEARTS;
		        		   
		        		   	// The new card keeps the joker's value. It replaces the joker in the
		        		   	// hand before being played, so the played card is one the hand holds.
		        		   	Card newCard = new Card(newSuit, card.getValue());
		        		   	gameController.replaceCard(card, newCard);
		        		   	gameController.humanPlaysCard(newCard, cardView, i, x, y, flag);
		        	   	}
	        	   
	        	   });
	        	   
	        	  thread.start(); 
	           }
	           
	        });
	        
	        // Backing out of the dialog clears both removal flags and puts the card back to its
	        // unselected place, so the joker stays in hand.
	        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				 public void onCancel(DialogInterface dialog) {
					removingCardFromHand = false;
					pauseRemovingJokerFromHand = false;
					unselectCard(cardView, i);
				 }
			});
	        
	        builder.show();
			
		}
		
	}
	
	/**
	 * The four spread listeners pin each kitty card to its final spot once its move ends. Clearing
	 * the animation first stops the view from snapping back, and the margins then hold the end
	 * position.
	 */
	class SpreadKittyAnimListener1 implements Animation.AnimationListener {
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			((View) kittyCardViews.get(0)).clearAnimation();
			
			RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) ((View) kittyCardViews.get(0)).getLayoutParams();
			// Sits one card width left of the centred slot, with a 2px gap. For a table 800 wide
			// and cards 60 wide: 400 - 30 - 60 - 2 = 308.
			rel_btn.leftMargin = tableWidth/2 - cardWidth/2 - cardWidth - 2;
		    rel_btn.topMargin = tableHeight/2 - cardHeight/2 - 2;
		    ((View) kittyCardViews.get(0)).setLayoutParams(rel_btn);
		    
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
	
	class SpreadKittyAnimListener2 implements Animation.AnimationListener {
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			((View) kittyCardViews.get(1)).clearAnimation();
			
			RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) ((View) kittyCardViews.get(1)).getLayoutParams();
			// Mirror of the first card, on the right: 400 - 30 + 60 + 2 = 432 with the same sizes.
			rel_btn.leftMargin = tableWidth/2 - cardWidth/2 + cardWidth + 2;
		    rel_btn.topMargin = tableHeight/2 - cardHeight/2 - 2;
		    ((View) kittyCardViews.get(1)).setLayoutParams(rel_btn);
		    
		    // A three-card kitty has no fourth listener, so this one marks the spread done and
		    // enables discarding.
		    if (kittyCardViews.size() == 3) {
		    	spreadKittyAnimComplete = true;
				myDiscardButton.setEnabled(true);
		    }
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
	
	class SpreadKittyAnimListener3 implements Animation.AnimationListener {
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			((View) kittyCardViews.get(2)).clearAnimation();
			
			RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) ((View) kittyCardViews.get(2)).getLayoutParams();
			// The third and fourth cards form a row one card height above the centre row. For a
			// table 600 high and cards 90 high the top is 300 - 45 - 90 - 2 = 163.
			rel_btn.leftMargin = tableWidth/2 - cardWidth - 2;
		    rel_btn.topMargin = tableHeight/2 - cardHeight/2 - cardHeight - 2;
		    ((View) kittyCardViews.get(2)).setLayoutParams(rel_btn);
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	class SpreadKittyAnimListener4 implements Animation.AnimationListener {
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			((View) kittyCardViews.get(3)).clearAnimation();
			
			RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) ((View) kittyCardViews.get(3)).getLayoutParams();
			rel_btn.leftMargin = tableWidth/2 + 2;
		    rel_btn.topMargin = tableHeight/2 - cardHeight/2 - cardHeight - 2;
		    ((View) kittyCardViews.get(3)).setLayoutParams(rel_btn);
						
			// The fourth card is the last to land, so discarding is enabled only here for a
			// four-card kitty.
			spreadKittyAnimComplete = true;
			myDiscardButton.setEnabled(true);
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
	
	/**
	 * After an opponent's card reaches the table it is moved to its resting place for that seat.
	 * This listener serves player 2, the next two serve players 3 and 4.
	 */
	class PlayP1CardAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			
			curPlayedAI1CardView.clearAnimation();
			
			// When curFaceCardsSetting is false, the card is turned toward its player's seat: 90,
			// 180 or 270 degrees for players 2, 3 and 4. From and to angles are equal, so this is
			// a fixed turn about the card's centre, not a spin. Fill-after keeps the turn once the
			// animation ends.
			if (!curFaceCardsSetting) {
				Animation myAnimation = new RotateAnimation(90, 90, cardWidth/2, cardHeight/2);
				myAnimation.setFillAfter(true);
				curPlayedAI1CardView.startAnimation(myAnimation);
			}
			
			RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) curPlayedAI1CardView.getLayoutParams();
			setEndCardLocation(rel_btn, gameController.getPlayer(2), curFaceCardsSetting);
			curPlayedAI1CardView.setLayoutParams(rel_btn);
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	class PlayP2CardAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			
			curPlayedAI2CardView.clearAnimation();
			
			if (!curFaceCardsSetting) {
				Animation myAnimation = new RotateAnimation(180, 180, cardWidth/2, cardHeight/2);
				myAnimation.setFillAfter(true);
				curPlayedAI2CardView.startAnimation(myAnimation);
			}
			
			RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) curPlayedAI2CardView.getLayoutParams();
			setEndCardLocation(rel_btn, gameController.getPlayer(3), curFaceCardsSetting);
			curPlayedAI2CardView.setLayoutParams(rel_btn);
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	class PlayP3CardAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			
			curPlayedAI3CardView.clearAnimation();
			
			if (!curFaceCardsSetting) {
				Animation myAnimation = new RotateAnimation(270, 270, cardWidth/2, cardHeight/2);
				myAnimation.setFillAfter(true);
				curPlayedAI3CardView.startAnimation(myAnimation);
			}
			
			RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) curPlayedAI3CardView.getLayoutParams();
			setEndCardLocation(rel_btn, gameController.getPlayer(4), curFaceCardsSetting);
			curPlayedAI3CardView.setLayoutParams(rel_btn);
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	/**
	 * Runs when the hide half of the score update ends. It starts the show half and puts in the
	 * new score while the view is hidden.
	 */
	class HideHumanSecAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			mainGame.getResources();
			myHumanView.startAnimation(updateShowHumanAnim);
			myHumanScoreView.setText(newHumanScore);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	/**
	 * Also recolours the score panel to the player's team colour before it shows again.
	 */
	class HideAI1SecAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			myAI1View.startAnimation(updateShowAI1Anim);
			myAI1ScoreView.setText(newAI1Score);
			if (gameController.getPlayer(2).getTeam().equals(GameController.BLUE_TEAM))
				myAI1View.setBackgroundResource(R.drawable.ai1_score_blue);
			else
				myAI1View.setBackgroundResource(R.drawable.ai1_score_red);
			// Setting a background resource can take on the drawable's padding, so padding is
			// reset to zero after every background change.
			myAI1View.setPadding(0, 0, 0, 0);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	class HideAI2SecAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			myAI2View.startAnimation(updateShowAI2Anim);
			myAI2ScoreView.setText(newAI2Score);
			if (gameController.getPlayer(3).getTeam().equals(GameController.BLUE_TEAM))
				myAI2View.setBackgroundResource(R.drawable.ai2_score_blue);
			else
				myAI2View.setBackgroundResource(R.drawable.ai2_score_red);
			myAI2View.setPadding(0, 0, 0, 0);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	class HideAI3SecAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			myAI3View.startAnimation(updateShowAI3Anim);
			myAI3ScoreView.setText(newAI3Score);
			if (gameController.getPlayer(4).getTeam().equals(GameController.BLUE_TEAM))
				myAI3View.setBackgroundResource(R.drawable.ai3_score_blue);
			else
				myAI3View.setBackgroundResource(R.drawable.ai3_score_red);
			myAI3View.setPadding(0, 0, 0, 0);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}

	/**
	 * The contract view is updated as the show animation starts, so the new bid is in place as the
	 * view appears.
	 */
	class ShowBidSecAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {
			updateBidContractView(curWinningBid);
		}
		
	}
	
	/**
	 * Resets the trick count to the default blue 0 - red 0 as the view reappears.
	 */
	class ShowTricksSecAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {
			myTrickView.setText(getDefaultScoresInHtml());
		}
		
	}
	
	/**
	 * Rebuilds the suit spinner to list only the suits allowed for the chosen bid value.
	 */
	class SelectBidValueListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					      
			Resources r = mainGame.getResources();
			
			// A bid entry that does not parse as a number leaves the suit list empty and the suit
			// spinner disabled.
			boolean isNumber = true;
			int bidVal = 0;
			try {
				bidVal = Integer.parseInt((String) bidSel.getSelectedItem());
			} catch (NumberFormatException nfe) {
				isNumber = false;
			}
			
			// The current suit is read before the adapter is cleared, because clearing loses it.
			// With no selection the default is spades. A string that matches no suit leaves this
			// null, which the list never contains, so the first suit gets selected.
			CardSuit origSuitSel = null;
			if (suitSel.getSelectedItem() != null) {
				if (((String) suitSel.getSelectedItem()).equals(r.getString(R.string.spades)))
					origSuitSel = CardSuit.SPADES;
				else if (((String) suitSel.getSelectedItem()).equals(r.getString(R.string.clubs)))
					origSuitSel = CardSuit.CLUBS;
				else if (((String) suitSel.getSelectedItem()).equals(r.getString(R.string.diamonds)))
					origSuitSel = CardSuit.DIAMONDS;
				else if (((String) suitSel.getSelectedItem()).equals(r.getString(R.string.hearts)))
					origSuitSel = CardSuit.HEARTS;
				else if (((String) suitSel.getSelectedItem()).equals(r.getString(R.string.noTrump)))
					origSuitSel = CardSuit.NO_TRUMP;
			} else
				origSuitSel = CardSuit.SPADES;
			
			@SuppressWarnings("unchecked")
			ArrayAdapter<String> suitAdapter = (ArrayAdapter<String>) suitSel.getAdapter();
			suitAdapter.clear();
		      
			if (isNumber) {
				List<CardSuit> suitsAvail = gameController.getSuitsAvailForBidValue(bidVal);
				// Suits are always added in the order spades, clubs, diamonds, hearts, no trump,
				// whatever order the controller returns them in.
				if (suitsAvail.contains(CardSuit.SPADES)) {
					suitAdapter.add(r.getString(R.string.spades));
				}
				if (suitsAvail.contains(CardSuit.CLUBS)) {
					suitAdapter.add(r.getString(R.string.clubs));
				}
				if (suitsAvail.contains(CardSuit.DIAMONDS)) {
					suitAdapter.add(r.getString(R.string.diamonds));
				}
				if (suitsAvail.contains(CardSuit.HEARTS)) {
					suitAdapter.add(r.getString(R.string.hearts));
				}
				if (suitsAvail.contains(CardSuit.NO_TRUMP)) {
					suitAdapter.add(r.getString(R.string.noTrump));
				}
				// The earlier suit is kept when the new bid value still allows it; otherwise the
				// first listed suit is selected.
				if (!suitsAvail.contains(origSuitSel))
					suitSel.setSelection(0);
				else {
					if (origSuitSel.equals(CardSuit.SPADES))
						suitSel.setSelection(suitAdapter.getPosition(r.getString(R.string.spades)));
					else if (origSuitSel.equals(CardSuit.CLUBS))
						suitSel.setSelection(suitAdapter.getPosition(r.getString(R.string.clubs)));
					else if (origSuitSel.equals(CardSuit.DIAMONDS))
						suitSel.setSelection(suitAdapter.getPosition(r.getString(R.string.diamonds)));
					else if (origSuitSel.equals(CardSuit.HEARTS))
						suitSel.setSelection(suitAdapter.getPosition(r.getString(R.string.hearts)));
				else if (origSuitSel.equals(CardSuit.NO_TRUMP))
					suitSel.setSelection(suitAdapter.getPosition(r.getString(R.string.noTrump)));
				}
			}
			suitSel.setEnabled(isNumber);
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
		
	}
	
	class AutoDiscardHumanCardAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			new Handler().post(new Runnable() {           
	            public void run() {
	            }          
			});
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}

}
