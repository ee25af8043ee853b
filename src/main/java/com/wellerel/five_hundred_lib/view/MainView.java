package com.wellerel.five_hundred_lib.view;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.CardValue;
import com.wellerel.five_hundred_lib.model.Hand;
import com.wellerel.five_hundred_lib.model.Team;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainView {
    
    /**
     * Static team instances, shared by every MainView.
     */
    public static final Team BLUE_TEAM = new Team("Blue");
    public static final Team RED_TEAM = new Team("Red");
    
    private GameController gameController;
    private MainGame mainGame;
    
    private TextView myTrickView;
    private LinearLayout myBidContractLayout;
    private TextView myBidContractValueView;
    private ImageView myBidContractSuitView;
    
    private int tableWidth = 0;
    private int tableHeight = 0;
    private int cardWidth = 0;
    private int cardHeight = 0;
    
    private static int TOAST_Y_LOC;
    private View curSelCard;
    private static int SELECT_CARD_SIZE = 20;
    /**
     * A raised card stays 2 px short of the full select size. The constructor recomputes this
     * after SELECT_CARD_SIZE changes.
     */
    private static int SELECT_CARD_LOC = SELECT_CARD_SIZE - 2;
    private Animation selectCard1Anim;
    private Animation unselectCard1Anim;
    private Animation selectCard1NoAnim;
    private Animation unselectCard1NoAnim;
    private Animation selectCard2Anim;
    private Animation unselectCard2Anim;
    private Animation selectCard2NoAnim;
    private Animation unselectCard2NoAnim;
    private Animation selectCard3Anim;
    private Animation unselectCard3Anim;
    private Animation selectCard3NoAnim;
    private Animation unselectCard3NoAnim;
    private Animation selectCard4Anim;
    private Animation unselectCard4Anim;
    private Animation selectCard4NoAnim;
    private Animation unselectCard4NoAnim;
    private Animation selectCard5Anim;
    private Animation unselectCard5Anim;
    private Animation selectCard5NoAnim;
    private Animation unselectCard5NoAnim;
    private Animation selectCard6Anim;
    private Animation unselectCard6Anim;
    private Animation selectCard6NoAnim;
    private Animation unselectCard6NoAnim;
    private Animation selectCard7Anim;
    private Animation unselectCard7Anim;
    private Animation selectCard7NoAnim;
    private Animation unselectCard7NoAnim;
    private Animation selectCard8Anim;
    private Animation unselectCard8Anim;
    private Animation selectCard8NoAnim;
    private Animation unselectCard8NoAnim;
    private Animation selectCard9Anim;
    private Animation unselectCard9Anim;
    private Animation selectCard9NoAnim;
    private Animation unselectCard9NoAnim;
    private Animation selectCard10Anim;
    private Animation unselectCard10Anim;
    private Animation selectCard10NoAnim;
    private Animation unselectCard10NoAnim;
    private Animation selectCard11Anim;
    private Animation unselectCard11Anim;
    private Animation selectCard11NoAnim;
    private Animation unselectCard11NoAnim;
    private Animation selectCard12Anim;
    private Animation unselectCard12Anim;
    private Animation selectCard12NoAnim;
    private Animation unselectCard12NoAnim;
    private Animation selectCard13Anim;
    private Animation unselectCard13Anim;
    private Animation selectCard13NoAnim;
    private Animation unselectCard13NoAnim;
    private Animation selectCard14Anim;
    private Animation unselectCard14Anim;
    private Animation selectCard14NoAnim;
    private Animation unselectCard14NoAnim;
    private Animation selectCard15Anim;
    private Animation unselectCard15Anim;
    private Animation selectCard15NoAnim;
    private Animation unselectCard15NoAnim;
    boolean curFancyAnim;
    private boolean startingSelCardAnim = false;
    /**
     * Per-position selection state, with 15 slots indexed by card position in the hand. An index
     * above 14 throws.
     */
    private boolean[] cardXSelected = {false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false};
    private boolean[] cardXSelecting = {false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false};
    private boolean[] cardXUnselecting = {false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false};
    private Date[] cardSelectionStart = {null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null};
    private int cardYLocOffset = -2;
    private boolean removingCardFromHand = false;
    private boolean pauseRemovingJokerFromHand = false;
    private RelativeLayout myScreenView;
    private RelativeLayout myTableView;
    private RelativeLayout myHandView;
    private RelativeLayout myHandTouchArea;
    private RelativeLayout myKittyView;
    
    private static final int CARD_BUFFER = 2;
    
    private LinearLayout myDiscardView;
    private Button myDiscardButton;
    private LinearLayout myBiddingView;
    private Button myBidButton;
    private Button myPassButton;
    private Spinner bidSel;
    private Spinner suitSel;
    private TextView myHumanScoreView;
    private TextView myAI1ScoreView;
    private TextView myAI2ScoreView;
    private TextView myAI3ScoreView;
    private Bid curWinningBid;
    private Card curPlayedHumanCard;
    private List<View> kittyCardViews = new ArrayList<View>();
    private List<View> fromKittyCardViews = new ArrayList<View>();
    private View kittyCardTableView;
    private View kittyCardFrontTableView;
    private LinearLayout myHumanView;
    private LinearLayout myAI1View;
    private LinearLayout myAI2View;
    private LinearLayout myAI3View;
    
    private static final int SELECT_CARD_START_OFFSET = 0;
    private static final int SELECT_CARD_DURATION = 175;
    private static final int DISCARD_CARD_DURATION = 500;
    private static final int DISPLAY_BID_DURATION = 275;
    private static final int UPDATE_HAND_DURATION = 250;
    private static final int UPDATE_HAND_FROM_KITTY_DURATION = 450;
    private static final int SPREAD_KITTY_START_OFFSET = 600;
    private static final int SPREAD_KITTY_DURATION = 1000;
    private ScaleAnimation showBidAnim;
    private ScaleAnimation hideBidAnim;
    private Animation fadeInBiddingViewAnim;
    private Animation fadeOutBiddingViewAnim;
    private Animation showTricksSecAnim;
    private Animation showBidSecAnim;
    private Animation fadeInKittyAnim;
    private Animation fadeOutKittyAnim;
    private Animation addToKittyHuman;
    private Animation discardAnim;
    private TranslateAnimation playCardAnimHuman;
    private AnimationSet playCardFancyAnimHuman;
    private Animation fancyRotateAnim;
    private Animation updateShowAI1Anim;
    private Animation updateHideAI1Anim;
    private Animation aloneHideAI1Anim;
    private Animation updateShowAI2Anim;
    private Animation updateHideAI2Anim;
    private Animation aloneHideAI2Anim;
    private Animation updateShowAI3Anim;
    private Animation updateHideAI3Anim;
    private Animation aloneHideAI3Anim;
    private Animation updateShowHumanAnim;
    private Animation updateHideHumanAnim;
    private Animation aloneHideHumanAnim;
    private Animation pickupKittyAI1;
    private Animation pickupKittyAI2;
    private Animation pickupKittyAI3;
    private Animation pickupKittyHuman;
    private List<Integer> availKittyLocs = new ArrayList<Integer>();
    private List<Boolean> availKittyTop = new ArrayList<Boolean>();
    private Animation trickCompleteAnimHumanToAI1;
    private Animation trickCompleteAnimHumanToAI2;
    private Animation trickCompleteAnimHumanToAI3;
    private Animation trickCompleteAnimHumanToHuman;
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
    private AnimationSet playCardAnimP1;
    private AnimationSet playCardAnimP2;
    private AnimationSet playCardAnimP3;
    private Animation rotateAnimP1;
    private Animation rotateAnimP2;
    private Animation rotateAnimP3;
    private boolean updatePlayCardAnimsForNextTrick = false;
    private boolean humanDiscarding = false;
    private View curPlayedAI3CardView;
    private View curPlayedHumanCardView;
    private View curPlayedAI1CardView;
    private View curPlayedAI2CardView;
    private View curPlayedHumanCardTableView;
    private View curDiscardHumanCardView;
    private String newAI1Score = "0";
    private String newAI2Score = "0";
    private String newAI3Score = "0";
    private String newHumanScore = "0";
    boolean spreadKittyAnimComplete;
    boolean curFaceCardsSetting;
    private boolean tablet = false;
    
    /**
     * Runs when a kitty card lands in the hand. It starts the discard step, then releases the
     * oldest queued pickup view.
     */
    class PickupKittyCardHumanAnimListener implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
            Bid winningBid = gameController.getWinningBid();
            humanToDiscard(gameController.isGrayOutCardsAvailable(), winningBid.getSuit(), winningBid.isNullo());
            if (gameController.isStandardPlusAnim()) {
                // Posting delays the clear and removal until the animation callback has returned.
                // A Handler built here binds to the calling thread's Looper, which is the UI
                // thread for animation callbacks.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        fromKittyCardViews.get(0).clearAnimation();
                        fromKittyCardViews.remove(0);
                    }
                });
            }
        }
        
        public void onAnimationRepeat(Animation animation) {
        }
        
        public void onAnimationStart(Animation animation) {
        }
    }
    
    /**
     * The layout must already be set on mainGame, because every view is looked up here and
     * listeners are attached at once.
     */
    public MainView(MainGame mainGame) {
        this.mainGame = mainGame;
        
        myTrickView = (TextView) this.mainGame.findViewById(R.id.trickView);
        myBidContractLayout = (LinearLayout) this.mainGame.findViewById(R.id.bidContractLayout);
        myBidContractValueView = (TextView) this.mainGame.findViewById(R.id.bidContractValueView);
        myBidContractSuitView = (ImageView) this.mainGame.findViewById(R.id.bidContractSuitView);
        
        myScreenView = (RelativeLayout) this.mainGame.findViewById(R.id.myScreen);
        myTableView = (RelativeLayout) this.mainGame.findViewById(R.id.myTable);
        myHandView = (RelativeLayout) this.mainGame.findViewById(R.id.myHand);
        myHandTouchArea = (RelativeLayout) this.mainGame.findViewById(R.id.myHandTouchArea);
        myHandTouchArea.setOnTouchListener(screenTouchListener);
        myKittyView = (RelativeLayout) this.mainGame.findViewById(R.id.kitty_view);
        myKittyView.setOnTouchListener(kittyTouchListener);
        myHumanView = (LinearLayout) this.mainGame.findViewById(R.id.humanPlayerView);
        myHumanScoreView = (TextView) this.mainGame.findViewById(R.id.humanPlayerScoreView);
        myAI1View = (LinearLayout) this.mainGame.findViewById(R.id.player1View);
        myAI1ScoreView = (TextView) this.mainGame.findViewById(R.id.player1ScoreView);
        myAI2View = (LinearLayout) this.mainGame.findViewById(R.id.player2View);
        myAI2ScoreView = (TextView) this.mainGame.findViewById(R.id.player2ScoreView);
        myAI3View = (LinearLayout) this.mainGame.findViewById(R.id.player3View);
        myAI3ScoreView = (TextView) this.mainGame.findViewById(R.id.player3ScoreView);
        
        Resources res = this.mainGame.getResources();
        // One card drawable sets the size used for every card's layout and hit testing.
        cardWidth = res.getDrawable(R.drawable.card5c).getIntrinsicWidth();
        cardHeight = res.getDrawable(R.drawable.card5c).getIntrinsicHeight();
        // The touch strip is two cards tall so it also covers a raised card and the area above it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                cardHeight * 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myHandTouchArea.setLayoutParams(params);
        
        // Large and xlarge screens count as tablets and get a bigger select offset.
        int screenSize = this.mainGame.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        tablet = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        
        // These fields are static, so every instance shares the value set by the last constructor.
        // At density 2.0, 20 dp becomes 40 px, and SELECT_CARD_LOC becomes 38.
        if (tablet) {
            SELECT_CARD_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, res.getDisplayMetrics());
        } else {
            SELECT_CARD_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, res.getDisplayMetrics());
        }
        SELECT_CARD_LOC = SELECT_CARD_SIZE - 2;
        
        TOAST_Y_LOC = cardHeight;
        this.mainGame.findViewById(R.id.myHand).setMinimumHeight(cardHeight);
        
        createBiddingAnims();
        createCardAnims();
    }
    
    private View.OnTouchListener screenTouchListener = new View.OnTouchListener() {
        
        int cardTop = 0;
        View curCard = null;
        int cardLeftX = 0;
        int cardRightX = 0;
        
        public boolean onTouch(View v, MotionEvent event) {
            // Touches are consumed and ignored while a card is leaving the hand. An empty hand
            // must stop here because getChildAt(0) below needs at least one card.
            if (removingCardFromHand || myHandView.getChildCount() <= 0) {
                return true;
            }
            
            // The touch area is two cards tall and aligned to the bottom, so only its lower
            // cardHeight pixels cover the cards.
            cardTop = v.getHeight() - cardHeight;
            // A selected card is raised by SELECT_CARD_LOC, so the hit zone grows upward by that
            // amount while any card is selected.
            if (event.getY() > cardTop || (isACardSelected() && event.getY() > cardTop - SELECT_CARD_LOC)) {
                cardLeftX = 0;
                cardRightX = 0;
                // A touch left of the first card or right of the last one clears the selection.
                if (event.getX() < myHandView.getChildAt(0).getLeft() || event.getX() > myHandView.getChildAt(
                        myHandView.getChildCount() - 1).getRight()) {
                    unselectCard(curSelCard, getCardIndex(curSelCard));
                    return true;
                }
                
                // find selected card; touches are ignored while the touch area is animating
                for (int cardIndex = myHandView.getChildCount() - 1; cardIndex >= 0; cardIndex--) {
                    // Searching from the last child means the card drawn on top of an overlapping
                    // neighbour gets the touch. Edges use strict comparisons, so a touch exactly
                    // on an edge hits no card.
                    curCard = myHandView.getChildAt(cardIndex);
                    cardLeftX = curCard.getLeft();
                    cardRightX = cardLeftX + curCard.getWidth();
                    
                    if (event.getX() > cardLeftX && event.getX() < cardRightX && v.getAnimation() == null) {
                        // Only one card is raised at a time, so touching a different card first
                        // lowers the current one.
                        if (curSelCard != null && cardXSelected[getCardIndex(curSelCard)] &&
                                (!curSelCard.equals(curCard))) {
                            unselectCard(curSelCard, getCardIndex(curSelCard));
                        }
                        // Releasing a finger on a card plays it only if it is the human's turn and
                        // the card is legal. Any other release lowers the selection.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (gameController.isHumansTurn() &&
                                    gameController.isHumansSelectedCardValid(gameController.getCardFromHuman(
                                            curCard.getId())) && !removingCardFromHand) {
                                playCard(curCard, cardIndex, false);
                            } else {
                                unselectCard(curSelCard, getCardIndex(curSelCard));
                            }
                        } else {
                            // Move events repeat while the finger stays on a card, and this check
                            // keeps the select animation from restarting each time.
                            if (!cardXSelected[cardIndex]) {
                                selectCard(curCard, cardIndex);
                            }
                        }
                        return true;
                    }
                }
            } else if (event.getY() < cardTop - SELECT_CARD_LOC && curSelCard != null &&
                    cardXSelected[getCardIndex(curSelCard)]) {
                unselectCard(curSelCard, getCardIndex(curSelCard));
            }
            
            return true;
        }
        
    };
    private View.OnTouchListener kittyTouchListener = new View.OnTouchListener() {
        
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Taps are ignored until the kitty has finished spreading, so card positions are
                // final before they are hit-tested.
                if (!spreadKittyAnimComplete) {
                    return true;
                }
                clearAllCardAnimations();
                
                View curCard = null;
                int cardLeftX = 0;
                int cardRightX = 0;
                int cardTopY = 0;
                int cardBottomY = 0;
                // Searching from the last child first means that where kitty cards overlap, the
                // one drawn on top takes the tap.
                for (int cardIndex = myKittyView.getChildCount() - 1; cardIndex >= 0; cardIndex--) {
                    curCard = myKittyView.getChildAt(cardIndex);
                    cardLeftX = curCard.getLeft();
                    cardRightX = cardLeftX + curCard.getWidth();
                    cardBottomY = curCard.getBottom();
                    cardTopY = curCard.getTop();
                    
                    if (event.getX() > cardLeftX && event.getX() < cardRightX && event.getY() < cardBottomY &&
                            event.getY() > cardTopY) {
                        break; // found the card
                    } else {
                        // Resetting on every miss means a null after the loop is the only sign
                        // that no kitty card was hit. On a hit, the break keeps the coordinates of
                        // that card.
                        curCard = null; // card wasn't found yet
                    }
                }
                if (curCard != null) {
                    boolean isTopKitty;
                    // A card whose bottom edge sits above the middle of the table, less half a
                    // card plus the buffer, is in the top kitty row. For example, tableHeight 800
                    // and cardHeight 100 give 400 + 50 - 100 + 2 = 352. Integer division truncates
                    // odd sizes.
                    if (cardBottomY < tableHeight / 2 + cardHeight / 2 - cardHeight + CARD_BUFFER) {
                        isTopKitty = true;
                    } else {
                        isTopKitty = false;
                    }
                    // These two lists are parallel: each freed kitty slot adds its x position and
                    // its row at the same index, so they must always grow and shrink together.
                    availKittyLocs.add(cardLeftX);
                    availKittyTop.add(isTopKitty);
                    
                    myKittyView.removeView(curCard);
                    kittyCardViews.remove(curCard);
                    
                    // the view id encodes the suit in its first digit and the value in the next two
                    Hand humanHand = gameController.getPlayer(1).getHand();
                    // The id must have at least three digits, or substring(1, 3) throws. For
                    // example, id 312 gives suit code 3 and value 12.
                    Card curCardObj = new Card(CardSuit.getCardSuit(Integer.valueOf(Integer.toString(curCard.getId()).
                            substring(0, 1))), new CardValue(Integer.valueOf(Integer.toString(curCard.getId())
                            .substring(1, 3))));
                    humanHand.addCard(curCardObj);
                    // Discarding is allowed only when the hand holds exactly ten cards, so after
                    // any pickup that leaves more, the button stays off.
                    myDiscardButton.setEnabled(humanHand.getNumCards() == 10);
                    int newCardIndex = humanHand.getCardIndex(curCardObj);
                    
                    int newleftmargin = getKittyCardXLoc(newCardIndex);
                    
                    ImageView newCardView = addKittyCardToHuman(curCardObj, curCard, newCardIndex, newleftmargin);
                    
                    int top;
                    if (isTopKitty) {
                        top = tableHeight / 2 + cardHeight / 2;
                    } else {
                        top = tableHeight / 2 + cardHeight / 2 - cardHeight;
                    }
                    top += CARD_BUFFER;
                    
                    if (gameController.isStandardPlusAnim()) {
                        // Queued in pickup order. The listener always removes entry 0, which
                        // relies on pickups finishing in the order they started, and they all
                        // share one duration.
                        fromKittyCardViews.add(newCardView);
                        // The new card starts at the kitty card's x offset and top pixels above
                        // its final hand slot, then slides to zero. Fill-after keeps it there
                        // until the listener clears it.
                        pickupKittyHuman = new TranslateAnimation(curCard.getLeft() - newleftmargin, 0, 0 - top, 0);
                        pickupKittyHuman.setDuration(UPDATE_HAND_FROM_KITTY_DURATION);
                        pickupKittyHuman.setAnimationListener(new PickupKittyCardHumanAnimListener());
                        pickupKittyHuman.setFillAfter(true);
                        newCardView.startAnimation(pickupKittyHuman);
                    } else {
                        // Without the pickup animation, go straight to the discard step that the
                        // animation listener would otherwise trigger.
                        Bid winningBid = gameController.getWinningBid();
                        humanToDiscard(gameController.isGrayOutCardsAvailable(), winningBid.getSuit(),
                                winningBid.isNullo());
                    }
                    List<View> newCardList = new ArrayList<View>();
                    newCardList.add(newCardView);
                    updateHand(true, false, newCardList, false);
                }
                
                return true;
            }
            return true;
        }
        
    };
}
