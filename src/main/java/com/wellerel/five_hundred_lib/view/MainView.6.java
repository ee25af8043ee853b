package com.wellerel.five_hundred_lib.view;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.controller.Player;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.Hand;
import com.wellerel.five_hundred_lib.model.Trick;
import java.util.Date;
import java.util.List;

public class MainView {

    private MainGame mainGame;
    private RelativeLayout myHandView;
    private TextView myTrickView;
    private RelativeLayout myTableView;
    private LinearLayout myBiddingView;
    private Spinner suitSel;
    private LinearLayout myHumanView;
    private LinearLayout myAI1View;
    private LinearLayout myAI2View;
    private LinearLayout myAI3View;
    private TextView myHumanScoreView;
    private TextView myAI1ScoreView;
    private TextView myAI2ScoreView;
    private TextView myAI3ScoreView;
    private LinearLayout myBidContractLayout;

    private int cardHeight;
    private int cardWidth;
    private int tableHeight;
    private int tableWidth;
    private boolean tablet;
    private GameController gameController;
    private Animation updateHideHumanAnim;
    private Animation updateHideAI1Anim;
    private Animation updateHideAI2Anim;
    private Animation updateHideAI3Anim;
    private String newHumanScore;
    private String newAI1Score;
    private String newAI2Score;
    private String newAI3Score;
    private static int SELECT_CARD_SIZE = 20;
    private static int SELECT_CARD_LOC = SELECT_CARD_SIZE - 2;
    private boolean removingCardFromHand;
    private Animation selectCard1Anim;
    private Animation selectCard2Anim;
    private Animation selectCard3Anim;
    private Animation selectCard4Anim;
    private Animation selectCard5Anim;
    private Animation selectCard6Anim;
    private Animation selectCard7Anim;
    private Animation selectCard8Anim;
    private Animation selectCard9Anim;
    private Animation selectCard10Anim;
    private Animation selectCard11Anim;
    private Animation selectCard12Anim;
    private Animation selectCard13Anim;
    private Animation selectCard14Anim;
    private Animation selectCard15Anim;
    private Animation selectCard1NoAnim;
    private Animation selectCard2NoAnim;
    private Animation selectCard3NoAnim;
    private Animation selectCard4NoAnim;
    private Animation selectCard5NoAnim;
    private Animation selectCard6NoAnim;
    private Animation selectCard7NoAnim;
    private Animation selectCard8NoAnim;
    private Animation selectCard9NoAnim;
    private Animation selectCard10NoAnim;
    private Animation selectCard11NoAnim;
    private Animation selectCard12NoAnim;
    private Animation selectCard13NoAnim;
    private Animation selectCard14NoAnim;
    private Animation selectCard15NoAnim;

    private Animation rotateAnimP1;
    private Animation rotateAnimP2;
    private Animation rotateAnimP3;
    private Animation fancyRotateAnim;

    boolean curFaceCardsSetting;
    boolean curFancyAnim;

    private boolean[] cardXSelected;
    private boolean[] cardXSelecting;
    private boolean[] cardXUnselecting;
    private Date[] cardSelectionStart;
    private int cardYLocOffset;
    private TranslateAnimation playCardAnimHuman;
    private AnimationSet playCardAnimP1;
    private AnimationSet playCardAnimP2;
    private AnimationSet playCardAnimP3;
    private AnimationSet playCardFancyAnimHuman;
    private Card curPlayedHumanCard;
    private View curPlayedHumanCardView;
    private View curPlayedHumanCardTableView;
    private View curPlayedAI1CardView;
    private View curPlayedAI2CardView;
    private View curPlayedAI3CardView;
    private View curSelCard;

    /**
     * Returns the left margin for kitty card kittyCardNo (0-based). The count includes one card
     * beyond those now in the hand. If the row is wider than the table, cards overlap to fit. For
     * example, with tableWidth 300, cardWidth 40 and 9 hand cards, 10 cards need 400, so the
     * spacing is 40 - 98/9 ≈ 29.1 and card 9 sits at 262. If the row fits, it is centred: 10 cards
     * on a 500 table start at 52.
     */
    private int getKittyCardXLoc(int kittyCardNo) {
        int kittyCardXLoc = 0;
        int kittySize = myHandView.getChildCount() + 1;
        int availableWidth = tableWidth;					// Set the available Width = TableWidth
        float cardSpacingWidth = cardWidth;				    // Set the card spacing to represent the card width
        if (availableWidth < cardWidth * kittySize) {
            // Too many cards to fit in the area, decrease the spacing
            float availableWidthRemaining = (cardWidth * kittySize) - availableWidth - 2;	// Calculate the number of pixels that don't fit
            availableWidth = 0;																		// Starting location for cards.
            cardSpacingWidth = cardWidth - (availableWidthRemaining / (kittySize - 1));			// Spacing between cards
        } else {
            // Centre the cards horizontally on the table.
            availableWidth = ((availableWidth - (kittySize * cardWidth)) / 2) + 2;
        }

        kittyCardXLoc = availableWidth + Math.round(kittyCardNo * cardSpacingWidth);
        return kittyCardXLoc;
    }

// ################  Table Handling Methods

    public void playHumanCardOntoTable(Player currentPlayer, Card playedCard, View selView, int selCardNo,int selCardXLoc, int newHandSize, boolean faceUpCards) {
        // Human Player plays card onto table
 		int selectingOffset = setSelectingCardOffset(faceUpCards, selCardNo, selView);

		int cardAnimTime = gameController.getAnimTime();

		curPlayedHumanCard = playedCard;
		curPlayedHumanCardView = selView;

		// Cleared only after setSelectingCardOffset has read them, because the offset depends on
		// these flags. The 15 slots match the 15 per-card selection animations.
		for (int x=0;x<15;x++) {
			cardXSelected[x] = false;  // Reset Card Selected Flags
		}

		if (curFancyAnim) {

            selView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Starts at the current lift (-selectingOffset) and ends at the human's trick spot,
            // measured from the card's place in the hand.
            Animation myTransAnim = new TranslateAnimation(0, getHumanCardXLocChange(selCardXLoc), -selectingOffset, getEndCardLocation(1,false) + cardYLocOffset);

			playCardFancyAnimHuman = new AnimationSet(true);
			playCardFancyAnimHuman.setAnimationListener(new PlayHumanCardAnimListener());

			fancyRotateAnim.setDuration(cardAnimTime);

        	myTransAnim.setDuration(cardAnimTime);
			playCardFancyAnimHuman.addAnimation(fancyRotateAnim);
			playCardFancyAnimHuman.addAnimation(myTransAnim);
       		playCardFancyAnimHuman.setDuration(cardAnimTime);

       		selView.startAnimation(playCardFancyAnimHuman);

		} else if (gameController.isStandardPlusAnim()) {

    		playCardAnimHuman = new TranslateAnimation(0, getHumanCardXLocChange(selCardXLoc), -selectingOffset, getEndCardLocation(1,false) + cardYLocOffset);
    		playCardAnimHuman.setAnimationListener(new PlayHumanCardAnimListener());

        	playCardAnimHuman.setDuration(cardAnimTime);

    		selView.startAnimation(playCardAnimHuman);

		} else {
			// Animation turned off just process the change

			removingCardFromHand = true;
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
							 LinearLayout.LayoutParams.WRAP_CONTENT,
							 LinearLayout.LayoutParams.WRAP_CONTENT);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			setEndCardLocation(relParams,gameController.getPlayer(1),false);

			curPlayedHumanCardTableView = new ImageView(mainGame);
			curPlayedHumanCardTableView.setBackgroundResource(curPlayedHumanCard.getResourceId());
			myTableView.addView(curPlayedHumanCardTableView,relParams);

			myHandView.removeView(curPlayedHumanCardView);
			clearAllCardAnimations();
			updateHand(false,false,null,false);
			removingCardFromHand = false;
		}
		// Runs on every path, so gray-out from the last AI lead is removed once the human has
		// played.
		clearGrayedOutCards();
	}

    /**
     * Must run before the play animation is built. It returns the raised gap the card has already
     * reached, which the caller uses as a negative start Y. It also sets cardYLocOffset, which is
     * added to the end Y. It reads the selection flags, so call it before they are cleared.
     */
    private int setSelectingCardOffset(boolean faceUpCards, int selCardNo, View selCardView) {
        // Check if the human or AI may have been selecting the card just before it being played in some basic+ animation situations
        int curAnimGap = 0;
        cardYLocOffset = -2;
        if (gameController.isBasicPlusAnim() && (cardXSelected[selCardNo] || cardXSelecting[selCardNo]) && cardSelectionStart[selCardNo] != null) {
            //  Human Player was Selecting card, animate with the current gap
            long currentTime = new Date().getTime();
            long selectTime = cardSelectionStart[selCardNo].getTime();
            long elapsedTotalTime = currentTime - selectTime;
            float adjElapsedTime = elapsedTotalTime - 0;
            // Maps time since the selection started onto the 0..SELECT_CARD_LOC lift. For example,
            // 87 ms gives round(87 / 175 * 20) - 2 = 8 pixels. From about 171 ms on, the lift is
            // at least SELECT_CARD_LOC (18).
            int elapsedAnimGap = Math.round(adjElapsedTime / 175.0F * SELECT_CARD_SIZE) - 2;
            if (elapsedAnimGap > -2) {
                if (elapsedAnimGap >= SELECT_CARD_LOC) {
                    // A fully lifted card with a non-negative bottom margin has already moved, so
                    // the lift goes into the end offset rather than the start gap.
                    if (((RelativeLayout.LayoutParams) selCardView.getLayoutParams()).bottomMargin >= 0) {
                        cardYLocOffset = SELECT_CARD_LOC;
                    } else {
                        curAnimGap = SELECT_CARD_LOC;
                    }
                } else {
                    curAnimGap = elapsedAnimGap;
                }
            }
            // Cleared so a later play of the same slot does not reuse an old start time.
            cardSelectionStart[selCardNo] = null;
        } else if (gameController.isBasicPlusAnim() && !cardXSelected[selCardNo] && cardXUnselecting[selCardNo] && !faceUpCards) {
            if (!cardXSelecting[selCardNo]) {
                cardYLocOffset = SELECT_CARD_LOC;
            } else {
                cardYLocOffset = 0;
            }
        } else if (gameController.isBasicPlusAnim() && faceUpCards) {
            if (cardXSelected[selCardNo] || cardXUnselecting[selCardNo]) {
                cardYLocOffset = SELECT_CARD_LOC;
            } else {
                cardYLocOffset = -2;
            }
        }
        return curAnimGap;
    }

    public void playAICardOntoTable(boolean faceCardsSetting, Trick curTrick, Player player,Card playedCard, ImageView playedCardView, int handSize, int curPlayerId) {

		// These are the human's cards in other suits than the one just played.
		List<Card> noSuitCardList = gameController.getPlayer(1).getCardsNotInSuit(playedCard.getSuit());

		// Gray-out only happens when the human holds at least one card of that suit. If none
		// match, every card stays playable and none are dimmed.
		if (faceCardsSetting && noSuitCardList.size() != myHandView.getChildCount()) {
			grayOutInvalidHumanCards(noSuitCardList);
		}

		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
								 LinearLayout.LayoutParams.WRAP_CONTENT,
								 LinearLayout.LayoutParams.WRAP_CONTENT);

		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		setStartCardLocation(relParams, player, playedCard, handSize, curPlayerId);

		myTableView.addView(playedCardView,relParams);

		// A trick of size 1 means this card was the lead. getCardIndex returns 0 when the view is
		// not in the hand, so in that case slot 0's flag is read.
		if (curTrick.getCards().size() == 1 && cardXSelected[getCardIndex(curSelCard)]) {
			// The led card may make the human's selected card invalid, unselect it
			if (!gameController.isHumansSelectedCardValid(gameController.getCardFromHuman(curSelCard.getId()))) {
				unselectCard(curSelCard, getCardIndex(curSelCard));
			}
		}

       	int cardAnimTime = gameController.getAnimTime();

		if (player.getId() == 2) {
			curPlayedAI1CardView = playedCardView;

	        if (curFancyAnim) {
	            curPlayedAI1CardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	        }

		  	// While the game is paused, the card is placed straight at its end spot instead of
		  	// animating.
		  	if (gameController.isStandardPlusAnim() && !mainGame.isPaused()) {

   		  		playCardAnimP1.setDuration(cardAnimTime);

		    	playedCardView.startAnimation(playCardAnimP1);
			} else {

            	setEndCardLocation((RelativeLayout.LayoutParams) playedCardView.getLayoutParams(), gameController.getPlayer(2), curFaceCardsSetting);

            	// Cards that are not face-up still get the rotate animation when placed directly.
            	if (!curFaceCardsSetting) {
            		playedCardView.startAnimation(rotateAnimP1);
			   	}
			}

		} else if (player.getId() == 3) {
			curPlayedAI2CardView = playedCardView;

	        if (curFancyAnim) {
                curPlayedAI2CardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	        }

			if (gameController.isStandardPlusAnim() && !mainGame.isPaused()) {
       		  	playCardAnimP2.setDuration(cardAnimTime);
			   	playedCardView.startAnimation(playCardAnimP2);

			} else {
             	setEndCardLocation((RelativeLayout.LayoutParams) playedCardView.getLayoutParams(), gameController.getPlayer(3), curFaceCardsSetting);

            	if (!curFaceCardsSetting) {
            		playedCardView.startAnimation(rotateAnimP2);
			   	}
			}
		} else if (player.getId() == 4) {

			curPlayedAI3CardView = playedCardView;

	        if (curFancyAnim) {
                curPlayedAI3CardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

			if (gameController.isStandardPlusAnim() && !mainGame.isPaused()) {
       		  	playCardAnimP3.setDuration(cardAnimTime);

		    	playedCardView.startAnimation(playCardAnimP3);

			} else {

             	setEndCardLocation((RelativeLayout.LayoutParams) playedCardView.getLayoutParams(), gameController.getPlayer(4), curFaceCardsSetting);

            	if (!curFaceCardsSetting) {
            		playedCardView.startAnimation(rotateAnimP3);
			   	}

			}
		}

	}

    private void grayOutInvalidHumanCards(List<Card> noSuitCardList) {

		Hand humanHand = gameController.getPlayer(1).getHand();

		if (noSuitCardList.size() > 0) {
			for (int cardNum = 0; cardNum < myHandView.getChildCount(); cardNum++) {
				View cardView = myHandView.getChildAt(cardNum);

				Card chkCard = humanHand.getCardById(cardView.getId());
				if (chkCard != null && noSuitCardList.contains(chkCard)) {
					((ImageView) cardView).setColorFilter(Color.argb(115,0,0,0), PorterDuff.Mode.SRC_ATOP);
				}
			}
		}
	}

    private void clearGrayedOutCards() {
		for (int cardNum = 0; cardNum < myHandView.getChildCount(); cardNum++) {
			View cardView = myHandView.getChildAt(cardNum);
			((ImageView) cardView).setColorFilter(null);
		}
	}

	/**
	 * Puts the card just off the table next to its player: player 2 on the left, 3 on top, 4 on
	 * the right. Each start leaves one pixel overlapping the table. Player 1 is not handled, so
	 * its margins are left unchanged.
	 */
	private void setStartCardLocation(RelativeLayout.LayoutParams relParams, Player player, Card playedCard, int totalHandSize, int curPlayerId) {
		// Determine the start location of the card to start the animation from a player.

		if (player.getId() == 2) {
			relParams.leftMargin = 1 - cardWidth ;			// Starting location to the left of the table
			relParams.topMargin  = (tableHeight / 2) - (cardHeight / 2); // vertical center of the table
		} else if (player.getId() == 3) {
			relParams.leftMargin = (tableWidth / 2) - (cardWidth / 2);     // Horizontal Center of the table
			relParams.topMargin  = 1 - cardHeight;								// Start above the table
		} else if (player.getId() == 4) {
			relParams.leftMargin = tableWidth + 1;			// Start to the right of the table
			relParams.topMargin  = (tableHeight / 2) - (cardHeight / 2); // vertical center of the table
		}
	}
    private void setEndCardLocation(RelativeLayout.LayoutParams relParams, Player player, boolean faceUpCards) {
		// Determine the end location of the card to finish the animation when reviewing the trick, or to complete the selection pause.

		if (player.getId() == 1) {
			relParams.leftMargin = (tableWidth / 2) - (cardWidth / 2);			// Horizontal Center of Table
			relParams.topMargin  = tableHeight - cardHeight  + getEndCardLocation(player.getId(), faceUpCards);						// Offset from the bottom of the table
		} else if (player.getId() == 2) {
			relParams.leftMargin = 1 - cardWidth  + getEndCardLocation(player.getId(), faceUpCards);		// Offset from the left of the table
			relParams.topMargin  = (tableHeight / 2) - (cardHeight / 2);  // vertical center of the table
		} else if (player.getId() == 3) {
			relParams.leftMargin = (tableWidth / 2) - (cardWidth / 2);     // Horizontal Center of the table
			relParams.topMargin  = 1 - cardHeight + getEndCardLocation(player.getId(), faceUpCards);								// Offset from above the table
		} else if (player.getId() == 4) {
			relParams.leftMargin = tableWidth + getEndCardLocation(player.getId(), faceUpCards);			// Offset from the right of the table
			relParams.topMargin  = (tableHeight / 2) - (cardHeight / 2);  // vertical center of the table
		}
	}

    /**
     * Returns an offset from the start margins set in setStartCardLocation, not an absolute
     * position. Take tableWidth 300, tableHeight 400, cardWidth 60 and cardHeight 100. For player
     * 1 the result is -100, giving a top margin of 200. For player 3 it is always tableHeight / 2
     * - 1, which is 199, giving a top margin of 100.
     */
    private int getEndCardLocation(int playerId, boolean faceUpCards) {

		int endCardLocation = 0;
		int yLocShift = 0;  // Half card width adjustment for face up cards
		int xLocShift = 0;  // Another fine tuning adjustment to allow for odd card widths
		if (!faceUpCards) {
	    	if (tablet) {
		    	endCardLocation = (cardHeight) / 2;
	    	} else {
		    	// For face-down cards on a phone, the shift is half the height-width difference.
		    	// On a tablet it is half the height.
		    	endCardLocation = (cardHeight - cardWidth) / 2;
	    	}
		} else {
	    	// For face-up cards, the side players shift by half a card width. In the example,
	    	// player 2 ends at left 60 and player 4 at 180. An odd width moves player 4 one more
	    	// pixel.
	    	yLocShift = cardWidth / 2;
	    	if (cardWidth % 2 != 0) {
		    	xLocShift = 1;
	    	}
		}

		if (playerId == 1) {
			endCardLocation = -((tableHeight / 2) - cardHeight);
		} else if (playerId == 2) {
			endCardLocation = (((tableWidth / 2) + 1) - yLocShift) - endCardLocation - 2;
		} else if (playerId == 3) {
			endCardLocation = ((tableHeight / 2) + cardHeight + 1) - cardHeight - 2 /* Allow for padding */;
		} else if (playerId == 4) {
			endCardLocation = -(((tableWidth / 2) - yLocShift - xLocShift) - endCardLocation);
		} else {
			// Invalid Player
			endCardLocation = 0;
		}
		return endCardLocation;
	}

    private int getHumanCardXLocChange(int curCardXLoc) {
		// Horizontal distance from the card's current position to the centre of the table
		int defaultPixelAdjust = 1;  // Another fine tuning adjustment to allow for small pixel changes

	    // For example, with tableWidth 300, cardWidth 60 and a card at x = 20, the result is 150 -
	    // 30 + 1 - 20 = 101.
	    return ((tableWidth / 2) - (cardWidth / 2) + defaultPixelAdjust) - curCardXLoc;
	}

    public void clearCardsFromTable(boolean humanLed) {

        Log.d("TEN","TEST CLEAR CARDS clearCardsFromTable start");
        int tableViewCount = myTableView.getChildCount();
        Log.d("TEN","Table Children :" + Integer.toString(tableViewCount));
        // The first two table children are always kept. A trick removes 3 views if the human led
        // and 4 otherwise, and only when at least 5 or 6 children exist. With fewer, nothing is
        // removed.
        if (tableViewCount >= (humanLed? 5 : 6)) {
        	Log.d("TEN","Remove Children:" + Integer.toString((humanLed? 3 : 4)));
        	myTableView.removeViews(2, (!humanLed? 4 : 3));
        }
        Log.d("TEN","TEST CLEAR CARDS clearCardsFromTable end");
    }

    public void clearBidsFromTable(boolean humanFirstBidder) {

        if (humanFirstBidder) {
        	// Keeps the first 2 or 4 children, depending on who bid first, and removes every bid
        	// view after them.
        	myTableView.removeViews(2,myTableView.getChildCount() - 2);
        } else {
        	myTableView.removeViews(4,myTableView.getChildCount() - 4);
        }
    }
// #######################  Other Screen Updates


    public void roundComplete() {
        // Round has been completed, hide the hand of cards and display suit and score totals.
        myHandView.removeAllViews();
        myTrickView.setVisibility(TextView.GONE);
        myBidContractLayout.setVisibility(TextView.GONE);
        myAI1View.setVisibility(LinearLayout.VISIBLE);
        myAI2View.setVisibility(LinearLayout.VISIBLE);
        myAI3View.setVisibility(LinearLayout.VISIBLE);
        myHumanView.setVisibility(LinearLayout.VISIBLE);
        // Dropped so later selection checks do not refer to a card view that was just removed.
        curSelCard = null;
    }

    public void misDeal() {
        // Redeal all cards, reset bid (To play and below targets)

        curSelCard = null;
        myBiddingView.setVisibility(LinearLayout.INVISIBLE);
		myHandView.removeAllViews();


        // Passing true removes everything after the first two table children, whoever bid first.
        clearBidsFromTable(true);

        ArrayAdapter aa = (ArrayAdapter)suitSel.getAdapter();   // Reset Bidding Spinners
        aa.clear();

		Resources res = mainGame.getResources();
        aa.add(res.getString(R.string.spades));
        aa.add(res.getString(R.string.clubs));
        aa.add(res.getString(R.string.diamonds));
        aa.add(res.getString(R.string.hearts));
        aa.add(res.getString(R.string.noTrump));
        // Refilled in a fixed order so that selection 0 is spades again.
        suitSel.setSelection(0);
    }

    public void gameEnding() {
        mainGame.gameEnding();
    }

    public void updatePlayerSections(boolean initializeScoreBoard, int nextRound, Player humanPlayer, Player ai1Player, Player ai2Player, Player ai3Player) {
    	// With fancy animation between rounds, the new scores are only stored. The score text and
    	// team colours are left unchanged while the hide animations run.
    	if (!initializeScoreBoard && nextRound > 0 && gameController.isFancyAnim()) {
            newHumanScore = Integer.toString(humanPlayer.getScore());
            newAI1Score = Integer.toString(ai1Player.getScore());
            newAI2Score = Integer.toString(ai2Player.getScore());
            newAI3Score = Integer.toString(ai3Player.getScore());
            myHumanView.startAnimation(updateHideHumanAnim);
            myAI1View.startAnimation(updateHideAI1Anim);
            myAI2View.startAnimation(updateHideAI2Anim);
            myAI3View.startAnimation(updateHideAI3Anim);
    	} else {
            myHumanScoreView.setText(Integer.toString(humanPlayer.getScore()));
            myAI1ScoreView.setText(Integer.toString(ai1Player.getScore()));
            myAI2ScoreView.setText(Integer.toString(ai2Player.getScore()));
            myAI3ScoreView.setText(Integer.toString(ai3Player.getScore()));
            setTeamColors(ai1Player, ai2Player, ai3Player);
    	}
    }

    private void setTeamColors(Player ai1Player, Player ai2Player, Player ai3Player) {

    	if (ai1Player.getTeam().equals(GameController.BLUE_TEAM)){
            myAI1View.setBackgroundResource(R.drawable.ai1_score_blue);
    	} else {
            myAI1View.setBackgroundResource(R.drawable.ai1_score_red);
    	}

    	if (ai2Player.getTeam().equals(GameController.BLUE_TEAM)){
            myAI2View.setBackgroundResource(R.drawable.ai2_score_blue);
    	} else {
            myAI2View.setBackgroundResource(R.drawable.ai2_score_red);
    	}

    	if (ai3Player.getTeam().equals(GameController.BLUE_TEAM)){
            myAI3View.setBackgroundResource(R.drawable.ai3_score_blue);
    	} else {
            myAI3View.setBackgroundResource(R.drawable.ai3_score_red);
    	}
    	// Setting a background drawable can apply that drawable's padding, so the padding is
    	// zeroed again afterwards.
    	myAI1View.setPadding(0, 0, 0, 0);
    	myAI2View.setPadding(0, 0, 0, 0);
    	myAI3View.setPadding(0, 0, 0, 0);
	}

	/**
	 * Returns the child index of the view in the hand, or 0 when it is absent. Absent cannot be
	 * told apart from the first card.
	 */
	private int getCardIndex(View selCardIn) {

		int cardNum = 0;
		for (int x = 0; x < myHandView.getChildCount(); x++) {
			View cardView = myHandView.getChildAt(x);
			if (cardView.equals(selCardIn)) {
				cardNum = x;
				break;
			}
		}
		return cardNum;
	}


	/**
	 * Index 14 and any higher index map to the 15th animation. The animated set is used only with
	 * basic-plus animation.
	 */
	private Animation getSelectCardAnim(int cardNum) {
		Animation selectCardAnim;

		if (gameController.isBasicPlusAnim()) {
			selectCardAnim = cardNum == 0 ?  selectCard1Anim :
							 cardNum == 1 ?  selectCard2Anim :
							 cardNum == 2 ?  selectCard3Anim :
							 cardNum == 3 ?  selectCard4Anim :
							 cardNum == 4 ?  selectCard5Anim :
							 cardNum == 5 ?  selectCard6Anim :
							 cardNum == 6 ?  selectCard7Anim :
							 cardNum == 7 ?  selectCard8Anim :
							 cardNum == 8 ?  selectCard9Anim :
							 cardNum == 9 ?  selectCard10Anim :
							 cardNum == 10 ? selectCard11Anim :
							 cardNum == 11 ? selectCard12Anim :
							 cardNum == 12 ? selectCard13Anim :
							 cardNum == 13 ? selectCard14Anim :  selectCard15Anim;

		} else {
			selectCardAnim = cardNum == 0 ?  selectCard1NoAnim :
							 cardNum == 1 ?  selectCard2NoAnim :
							 cardNum == 2 ?  selectCard3NoAnim :
							 cardNum == 3 ?  selectCard4NoAnim :
							 cardNum == 4 ?  selectCard5NoAnim :
							 cardNum == 5 ?  selectCard6NoAnim :
							 cardNum == 6 ?  selectCard7NoAnim :
							 cardNum == 7 ?  selectCard8NoAnim :
							 cardNum == 8 ?  selectCard9NoAnim :
							 cardNum == 9 ?  selectCard10NoAnim :
							 cardNum == 10 ? selectCard11NoAnim :
							 cardNum == 11 ? selectCard12NoAnim :
							 cardNum == 12 ? selectCard13NoAnim :
							 cardNum == 13 ? selectCard14NoAnim :  selectCard15NoAnim;
		}
		return selectCardAnim;

	}
}
