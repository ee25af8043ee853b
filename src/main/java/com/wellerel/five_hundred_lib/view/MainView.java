/*
 * Draws the card table and turns touches into game actions. That covers the human's hand along the
 * bottom, cards played in from the left, top and right seats, bid markers, the kitty, the contract
 * badge and the four seat score boxes. The GameController set through setGameController calls the
 * public methods as bidding, discarding and tricks advance, while the hand and kitty touch
 * listeners call back into it, sometimes on a new thread. View animations only move pixels, so
 * their listeners set the real layout margins when they end. Per-slot arrays for up to 15 hand
 * cards, and flags such as removingCardFromHand, are shared by the touch handlers and those
 * listeners.
 */
package com.wellerel.five_hundred_lib.view;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.controller.Player;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.CardValue;
import com.wellerel.five_hundred_lib.model.Hand;
import com.wellerel.five_hundred_lib.model.Kitty;
import com.wellerel.five_hundred_lib.model.RoundScore;
import com.wellerel.five_hundred_lib.model.Team;
import com.wellerel.five_hundred_lib.model.Trick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * All visual operations of the main part of the game happen here.
 */
public class MainView {
    
    /**
     * Team instances compared with each bidder's team in updateBidContractView to pick the blue or
     * red contract badge; setTeamColors and the score listeners compare against
     * GameController.BLUE_TEAM instead.
     */
    public static final Team BLUE_TEAM = new Team("Blue");
    public static final Team RED_TEAM = new Team("Red");
    
    /**
     * Null until setGameController runs; init, both touch listeners and nearly every public method
     * read it, so the controller must be set before init is called or any touch arrives.
     */
    private GameController gameController;
    private MainGame mainGame;
    
    private TextView myTrickView;
    // the bid contract display
    private LinearLayout myBidContractLayout;
    private TextView myBidContractValueView;
    private ImageView myBidContractSuitView;
    
    // the actual table size in pixels
    private int tableWidth = 0;
    private int tableHeight = 0;
    /**
     * Read only when fancyRotateAnim is built, as an absolute pivot in pixels. It must hold the
     * real card size before createCardAnims runs. Halving uses integer division, so a width of 75
     * gives a pivot x of 37.
     */
    // the size of a regular card in actual pixels
    private int cardWidth = 0;
    private int cardHeight = 0;
    
    /**
     * Static so getToastYLoc can be read without an instance; it stays 0 until the first MainView
     * is built, which sets it to the card height.
     */
    private static int TOAST_Y_LOC;
    /**
     * The last card view passed to selectCard; touch handling lowers it when the finger moves to
     * another card or away from the hand. roundComplete and misDeal reset it to null, and
     * getCardIndex then falls back to slot 0.
     */
    private View curSelCard;
    // how far a selected card is raised
    private static int SELECT_CARD_SIZE = 20;
    /**
     * Resting bottomMargin of a fully raised card. Cards rest at a bottomMargin of -2, so a raise
     * of SELECT_CARD_SIZE ends at SELECT_CARD_SIZE - 2; 20 dip at density 2.0 is a 40 px raise
     * ending at a margin of 38. Both statics are recomputed by every constructor call.
     */
    private static int SELECT_CARD_LOC = SELECT_CARD_SIZE - 2;
    /**
     * One raise and one lower animation per hand slot, each with a listener class bound to a fixed
     * child index, so each of up to 15 cards can be mid-move on its own. The Anim variants are
     * timed translations; the NoAnim variants come from resources and are used when basic-plus
     * animation is off. getSelectCardAnim and getUnselectCardAnim pick between them.
     */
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
    /**
     * Copy of gameController.isFancyAnim() taken in init and updatePlayCardAnimsNow; the computer
     * play animations are built from it, so it only changes together with a rebuild of those
     * animations.
     */
    boolean curFancyAnim;
    /**
     * True from the moment selectCard starts a raise until that raise's listener receives
     * onAnimationStart; while it is true unselectCard only clears the selected flag and leaves the
     * lowering to the raise listener.
     */
    private boolean startingSelCardAnim = false;
    /**
     * Per-slot flags indexed by child position 0 to 14. cardXSelected means the player wants the
     * card raised; the touch handler, unselectCard and the raise listeners read it to decide
     * whether a card should come down. playCard and playHumanCardOntoTable reset every entry.
     */
    private boolean[] cardXSelected = {false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false};
    /**
     * True while a slot's raise runs: set in the raise listener's onAnimationStart and cleared
     * once its end has moved the layout. setSelectingCardOffset reads it to judge how high a card
     * that is being played really sits.
     */
    private boolean[] cardXSelecting = {false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false};
    /**
     * True while a slot's lowering runs. The card's layout margin stays raised during that time,
     * which setSelectingCardOffset accounts for when the card is played mid-lowering.
     */
    private boolean[] cardXUnselecting = {false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false};
    /**
     * Time each slot's raise began, set by selectCard. The raise listeners and
     * setSelectingCardOffset turn the elapsed time into a partial height, and
     * setSelectingCardOffset sets the entry back to null once it has used it.
     */
    private Date[] cardSelectionStart = {null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null};
    /**
     * Vertical position shared by the raise and lower listeners, setSelectingCardOffset, playCard
     * and playHumanCardOntoTable. -2 is the resting bottomMargin and SELECT_CARD_LOC is fully
     * raised. Whichever of them writes last sets it, so it describes the most recently moved card
     * only.
     */
    private int cardYLocOffset = -2;
    /**
     * Set while a played or discarded card is leaving the hand. The hand touch listener ignores
     * all input and the raise listeners leave layouts alone while it is true.
     * PlayHumanCardAnimListener, DiscardHumanCardAnimListener, the no-animation branch of
     * playHumanCardOntoTable and a cancelled joker dialog clear it.
     */
    private boolean removingCardFromHand = false;
    /**
     * Set while the joker suit dialog is open. It lets the raise listeners still settle the card
     * even though removingCardFromHand is set, and stops them from lowering it while the player
     * picks a suit.
     */
    private boolean pauseRemovingJokerFromHand = false;
    private RelativeLayout myScreenView;
    // Center section items
    private RelativeLayout myTableView;
    // internal view objects
	// view when game will be played
    private RelativeLayout myHandView;
    private RelativeLayout myHandTouchArea;
    private RelativeLayout myKittyView;
    
    /**
     * Two-pixel gap used when locating and placing kitty rows, matching the -2 and +2 offsets in
     * the kitty layout code.
     */
    private static final int CARD_BUFFER = 2;
    
    private LinearLayout myDiscardView;
    private Button myDiscardButton;
    private LinearLayout myBiddingView;
    private Button myBidButton;
    private Button myPassButton;
	//spinners
    private Spinner bidSel;
    private Spinner suitSel;
    private TextView myHumanScoreView;
    private TextView myAI1ScoreView;
    private TextView myAI2ScoreView;
    private TextView myAI3ScoreView;
    // the winning bid of this round
    private Bid curWinningBid;
    private Card curPlayedHumanCard;
    /**
     * Views shown in the kitty area, in creation order. The spread listeners address entries 0 to
     * 3 by index, cards discarded by the human are appended, and cards the human picks up are
     * removed.
     */
    private List<View> kittyCardViews = new ArrayList<View>();
    /**
     * Hand views travelling in from the kitty in standard-plus mode, oldest first; each
     * PickupKittyCardHumanAnimListener removes entry 0, which relies on the pickups finishing in
     * the order they started.
     */
    private List<View> fromKittyCardViews = new ArrayList<View>();
    // The table view of the kitty
    private View kittyCardTableView;
    /**
     * Second view stacked on the face-down kitty card; biddingComplete gives it the face of one
     * kitty card and flips it into view when the human wins the bid.
     */
    private View kittyCardFrontTableView;
    private LinearLayout myHumanView;
    // Trick display items
    private LinearLayout myAI1View;
    private LinearLayout myAI2View;
    private LinearLayout myAI3View;
    
    /**
     * Subtracted from the elapsed selection time before scaling; at 0 the rise counts from the
     * moment selectCard ran.
     */
    private static final int SELECT_CARD_START_OFFSET = 0;
    /**
     * Length in ms of every raise and lower. The partial-height formula divides by it: 87 ms into
     * a raise of SELECT_CARD_SIZE 40 gives round(87 / 175 * 40) - 2 = 20 - 2 = 18 px.
     */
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
    /**
     * Shared by every fancy human play: playHumanCardOntoTable sets its duration and adds it to a
     * fresh AnimationSet each time.
     */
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
    // Reusable animation objects
    private Animation aloneHideHumanAnim;
    private Animation pickupKittyAI1;
    private Animation pickupKittyAI2;
    private Animation pickupKittyAI3;
    private Animation pickupKittyHuman;
    /**
     * Stack of kitty slots freed when the human lifts a card out of the kitty, with the x in
     * availKittyLocs and the row in availKittyTop kept in step. playCard aims a discard at the
     * last entry and DiscardHumanCardAnimListener pops it, so discards fill the most recently
     * emptied slot first. An empty stack means no discard is allowed.
     */
    private List<Integer> availKittyLocs = new ArrayList<Integer>();
    private List<Boolean> availKittyTop = new ArrayList<Boolean>();
    /**
     * Loaded once and reused every trick. trickComplete picks one by the seat that played the card
     * and by startPlayerId; the Face variants serve computer cards when face-up cards are on,
     * because those cards are not rotated.
     */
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
    /**
     * Built by createPlayCardAnimations and reused for every card a computer seat plays. Each
     * slides the card in from that seat's edge while applying the seat's rotation, and its
     * listener then pins the card at its end spot.
     */
    private AnimationSet playCardAnimP1;
    private AnimationSet playCardAnimP2;
    private AnimationSet playCardAnimP3;
    /**
     * Zero-length fixed rotations with fillAfter, used when the slide is skipped so a card placed
     * straight at its end spot still faces its seat while face-up cards are off.
     */
    private Animation rotateAnimP1;
    private Animation rotateAnimP2;
    private Animation rotateAnimP3;
    /**
     * Set by updatePlayCardAnims when the face-card setting changes while cards are on the table;
     * cleanUpTrick clears it and rebuilds the animations once the table is empty.
     */
    private boolean updatePlayCardAnimsForNextTrick = false;
    /**
     * While true, playCard sends a chosen card to the kitty instead of playing it. humanToDiscard
     * sets it and humanCompletedDiscarding clears it.
     */
    private boolean humanDiscarding = false;
    /**
     * The view each seat played in the current trick, kept for trickComplete and for the play
     * listeners that pin the card at its end spot.
     */
    private View curPlayedAI3CardView;
    private View curPlayedHumanCardView;
    private View curPlayedAI1CardView;
    private View curPlayedAI2CardView;
    /**
     * Table copy of the human's played card. The animated hand view is removed and this separate
     * view is added at the human end spot.
     */
    private View curPlayedHumanCardTableView;
    /**
     * Hand view moving to the kitty; DiscardHumanCardAnimListener rebuilds the card from its id
     * and removes the view from the hand.
     */
    private View curDiscardHumanCardView;
    /**
     * Scores waiting to be shown: updatePlayerSections stores them and the hide listeners write
     * them into the score views once each box has animated out.
     */
    private String newAI1Score = "0";
    private String newAI2Score = "0";
    private String newAI3Score = "0";
    private String newHumanScore = "0";
    /**
     * False while the kitty cards are still spreading; the kitty touch listener ignores taps until
     * the last spread listener, or the no-animation branch of displayKitty, sets it.
     */
    boolean spreadKittyAnimComplete;
    // the current settings from the game controller
    boolean curFaceCardsSetting;
    // if the player is using a tablet or not
    private boolean tablet = false;
    
    /**
     * Runs when a card lifted from the kitty reaches its hand slot in standard-plus mode: it
     * applies the discard dimming for the winning bid and then releases the oldest travelling
     * view.
     */
    class PickupKittyCardHumanAnimListener implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
            Bid winningBid = gameController.getWinningBid();
            humanToDiscard(gameController.isGrayOutCardsAvailable(), winningBid.getSuit(), winningBid.isNullo());
            if (gameController.isStandardPlusAnim()) {
                // The cleanup is posted to this thread's looper, so clearAnimation and the list
                // change happen after the animation framework has finished delivering this end
                // event.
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
     * Needs the activity's layout already inflated, since every view is found by id. The
     * controller is not set yet, so everything that reads it waits for setGameController and init.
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
        // screenTouchListener is a field initializer, so it already exists here even though it is
        // declared below the constructor; Java runs field initializers before the constructor
        // body.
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
        // Card size is taken from one card image's intrinsic size and used as the size of every
        // card; all hand, kitty and table arithmetic below depends on it.
        cardWidth = res.getDrawable(R.drawable.card5c).getIntrinsicWidth();
        cardHeight = res.getDrawable(R.drawable.card5c).getIntrinsicHeight();
        // The touch area spans two card heights at the bottom of the screen, so a raised card and
        // the band above the hand still receive touches.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                cardHeight * 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myHandTouchArea.setLayoutParams(params);
        
        // Large and extra-large screen layouts count as tablets, which raises cards further,
        // enlarges bid text and widens bid margins, and changes the rotated-card shift in
        // getEndCardLocation.
        int screenSize = this.mainGame.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        tablet = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        
        // applyDimension converts dip to pixels and the cast truncates: 20 dip at density 1.5
        // gives 30 px, and at density 1.33 gives 26 px.
        if (tablet) {
            SELECT_CARD_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, res.getDisplayMetrics());
        } else {
            SELECT_CARD_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, res.getDisplayMetrics());
        }
        // Must follow the SELECT_CARD_SIZE update, and both must come before createCardAnims,
        // which bakes the current size into the raise and lower translations.
        SELECT_CARD_LOC = SELECT_CARD_SIZE - 2;
        
        // Read through getToastYLoc by code placing a toast above the hand.
        TOAST_Y_LOC = cardHeight;
        this.mainGame.findViewById(R.id.myHand).setMinimumHeight(cardHeight);
        
        createBiddingAnims();
        createCardAnims();
    }
    
    /**
     * Hand touch logic. A touch counts only in the bottom card-height band of the touch area, or
     * SELECT_CARD_LOC higher while some card is raised. Moving onto a card raises it, lifting the
     * finger over a playable card plays it, and touches beside the hand or above the band lower
     * the raised card.
     */
    private View.OnTouchListener screenTouchListener = new View.OnTouchListener() {
        
        // Scratch values reused between events; the listener is one object shared by every touch.
        int cardTop = 0;
        View curCard = null;
        int cardLeftX = 0;
        int cardRightX = 0;
        
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch is consumed but ignored while a card is leaving the hand or the hand is
            // empty.
            if (removingCardFromHand || myHandView.getChildCount() <= 0) {
                return true;
            }
            
            // Top of the resting cards inside the touch area: with a 300 px area and 150 px cards
            // it is 150, and with a card raised at SELECT_CARD_LOC 38 the band starts at 112.
            cardTop = v.getHeight() - cardHeight;
            if (event.getY() > cardTop || (isACardSelected() && event.getY() > cardTop - SELECT_CARD_LOC)) {
                cardLeftX = 0;
                cardRightX = 0;
                // Children are kept in hand order, so the first card's left and the last card's
                // right bound the whole hand; a touch outside them lowers the raised card.
                if (event.getX() < myHandView.getChildAt(0).getLeft() || event.getX() > myHandView.getChildAt(
                        myHandView.getChildCount() - 1).getRight()) {
                    unselectCard(curSelCard, getCardIndex(curSelCard));
                    return true;
                }
                
                // find selected card; touches are ignored while the touch area is animating
                for (int cardIndex = myHandView.getChildCount() - 1; cardIndex >= 0; cardIndex--) {
                    // Cards overlap and later children draw on top, so scanning from the last
                    // child finds the card actually visible under the finger.
                    curCard = myHandView.getChildAt(cardIndex);
                    cardLeftX = curCard.getLeft();
                    cardRightX = cardLeftX + curCard.getWidth();
                    
                    if (event.getX() > cardLeftX && event.getX() < cardRightX && v.getAnimation() == null) {
                        // Moving from one card to another lowers the previously raised card first,
                        // so touch keeps at most one card raised.
                        if (curSelCard != null && cardXSelected[getCardIndex(curSelCard)] &&
                                (!curSelCard.equals(curCard))) {
                            unselectCard(curSelCard, getCardIndex(curSelCard));
                        }
                        // Lifting the finger plays the card only when it is the human's turn, the
                        // card is legal and nothing is already leaving the hand; otherwise the
                        // raised card is lowered.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (gameController.isHumansTurn() &&
                                    gameController.isHumansSelectedCardValid(gameController.getCardFromHuman(
                                            curCard.getId())) && !removingCardFromHand) {
                                playCard(curCard, cardIndex, false);
                            } else {
                                unselectCard(curSelCard, getCardIndex(curSelCard));
                            }
                        } else {
                            // Down and move events raise the card under the finger; selectCard
                            // itself ignores illegal cards and cards that are already animating.
                            if (!cardXSelected[cardIndex]) {
                                selectCard(curCard, cardIndex);
                            }
                        }
                        return true;
                    }
                }
            } else if (event.getY() < cardTop - SELECT_CARD_LOC && curSelCard != null &&
                    cardXSelected[getCardIndex(curSelCard)]) {
                // A touch above the band lowers the raised card.
                unselectCard(curSelCard, getCardIndex(curSelCard));
            }
            
            // Returning true keeps the gesture coming to this listener, so move and up events
            // arrive after the down event.
            return true;
        }
        
    };
    /**
     * Kitty touch logic: a tap on a kitty card moves it into the human's hand, remembers the freed
     * slot for the next discard and slides the new card in. Only finger-up events act, and only
     * once the kitty has finished spreading.
     */
    private View.OnTouchListener kittyTouchListener = new View.OnTouchListener() {
        
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!spreadKittyAnimComplete) {
                    return true;
                }
                // Ends any raise or lower still running in the hand, so every card sits at its
                // layout spot before new positions are worked out.
                clearAllCardAnimations();
                
                View curCard = null;
                int cardLeftX = 0;
                int cardRightX = 0;
                int cardTopY = 0;
                int cardBottomY = 0;
                // Scans from the top-most child down, so overlapping cards resolve to the one
                // drawn last.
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
                        // Reset on a miss so that a null after the loop means nothing was hit; on
                        // a hit the break keeps the found card's bounds in the locals.
                        curCard = null; // card wasn't found yet
                    }
                }
                if (curCard != null) {
                    boolean isTopKitty;
                    // Decides which kitty row the card came from. The threshold works out to
                    // tableHeight/2 - cardHeight/2 + 2: with a 600 px table and 150 px cards it is
                    // 227, the upper row ends at 223 and the lower row at 373, so only upper-row
                    // cards count as top.
                    if (cardBottomY < tableHeight / 2 + cardHeight / 2 - cardHeight + CARD_BUFFER) {
                        isTopKitty = true;
                    } else {
                        isTopKitty = false;
                    }
                    // Pushes the freed slot so the next discard lands where this card was.
                    availKittyLocs.add(cardLeftX);
                    availKittyTop.add(isTopKitty);
                    
                    // The view leaves both the kitty area and kittyCardViews before a new hand
                    // view is made for the same card.
                    myKittyView.removeView(curCard);
                    kittyCardViews.remove(curCard);
                    
                    // the view id encodes the suit in its first digit and the value in the next two
                    Hand humanHand = gameController.getPlayer(Player.HUMAN_PLAYER_ID).getHand();
                    Card curCardObj = new Card(CardSuit.getCardSuit(Integer.valueOf(Integer.toString(curCard.getId()).
                            substring(0, 1))), new CardValue(Integer.valueOf(Integer.toString(curCard.getId())
                            .substring(1, 3))));
                    // The hand model gets the card before its index is looked up, so the index
                    // already counts the new card.
                    humanHand.addCard(curCardObj);
                    // Discarding may start only when the hand holds exactly NUM_TRICKS cards; each
                    // extra pickup disables the button.
                    myDiscardButton.setEnabled(humanHand.getNumCards() == GameController.NUM_TRICKS);
                    // The card's position in the sorted hand model decides the child index and
                    // slot its view is inserted at.
                    int newCardIndex = humanHand.getCardIndex(curCardObj);
                    
                    // getKittyCardXLoc lays out for one card more than the hand view holds,
                    // because the new view has not been added yet.
                    int newleftmargin = getKittyCardXLoc(newCardIndex);
                    
                    ImageView newCardView = addKittyCardToHuman(curCardObj, curCard, newCardIndex, newleftmargin);
                    
                    // Vertical distance from the kitty row down to the hand, used as the pickup's
                    // start offset: with a 600 px table and 150 px cards the upper row gives 377
                    // and the lower row 229, the upper row being one card height farther away.
                    int top;
                    if (isTopKitty) {
                        top = tableHeight / 2 + cardHeight / 2;
                    } else {
                        top = tableHeight / 2 + cardHeight / 2 - cardHeight;
                    }
                    top += CARD_BUFFER;
                    
                    if (gameController.isStandardPlusAnim()) {
                        fromKittyCardViews.add(newCardView);
                        // Starts at the kitty card's place relative to the new slot and ends at 0,
                        // so the card appears to fly down into the hand; fillAfter holds it there
                        // until the listener clears the animation.
                        pickupKittyHuman = new TranslateAnimation(curCard.getLeft() - newleftmargin, 0, 0 - top, 0);
                        pickupKittyHuman.setDuration(UPDATE_HAND_FROM_KITTY_DURATION);
                        pickupKittyHuman.setAnimationListener(new PickupKittyCardHumanAnimListener());
                        pickupKittyHuman.setFillAfter(true);
                        newCardView.startAnimation(pickupKittyHuman);
                    } else {
                        // Without standard-plus animation there is no pickup listener, so the
                        // discard dimming is applied at once.
                        Bid winningBid = gameController.getWinningBid();
                        humanToDiscard(gameController.isGrayOutCardsAvailable(), winningBid.getSuit(),
                                winningBid.isNullo());
                    }
                    List<View> newCardList = new ArrayList<View>();
                    newCardList.add(newCardView);
                    // Re-lays out the hand, skipping the new card so its pickup animation is not
                    // replaced by a slide.
                    updateHand(true, false, newCardList, false);
                }
                
                return true;
            }
            return true;
        }
        
    };

    /**
     * Creates the per-slot raise and lower animations and every reusable table animation. Animated
     * and resource versions of a slot each get a listener for that slot, so the end-of-move layout
     * work is the same in every mode.
     */
    private void createCardAnims() {
        selectCard1Anim = createSelectCardAnim();
        selectCard1Anim.setAnimationListener(new SelectCard1AnimListener());

        selectCard2Anim = createSelectCardAnim();
        selectCard2Anim.setAnimationListener(new SelectCard2AnimListener());

        selectCard3Anim = createSelectCardAnim();
        selectCard3Anim.setAnimationListener(new SelectCard3AnimListener());

        selectCard4Anim = createSelectCardAnim();
        selectCard4Anim.setAnimationListener(new SelectCard4AnimListener());

        selectCard5Anim = createSelectCardAnim();
        selectCard5Anim.setAnimationListener(new SelectCard5AnimListener());

        selectCard6Anim = createSelectCardAnim();
        selectCard6Anim.setAnimationListener(new SelectCard6AnimListener());

        selectCard7Anim = createSelectCardAnim();
        selectCard7Anim.setAnimationListener(new SelectCard7AnimListener());

        selectCard8Anim = createSelectCardAnim();
        selectCard8Anim.setAnimationListener(new SelectCard8AnimListener());

        selectCard9Anim = createSelectCardAnim();
        selectCard9Anim.setAnimationListener(new SelectCard9AnimListener());

        selectCard10Anim = createSelectCardAnim();
        selectCard10Anim.setAnimationListener(new SelectCard10AnimListener());

        selectCard11Anim = createSelectCardAnim();
        selectCard11Anim.setAnimationListener(new SelectCard11AnimListener());

        selectCard12Anim = createSelectCardAnim();
        selectCard12Anim.setAnimationListener(new SelectCard12AnimListener());

        selectCard13Anim = createSelectCardAnim();
        selectCard13Anim.setAnimationListener(new SelectCard13AnimListener());

        selectCard14Anim = createSelectCardAnim();
        selectCard14Anim.setAnimationListener(new SelectCard14AnimListener());

        selectCard15Anim = createSelectCardAnim();
        selectCard15Anim.setAnimationListener(new SelectCard15AnimListener());

        // Resource-defined versions used when basic-plus animation is off; they still finish
        // through the same slot listeners.
        selectCard1NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard1NoAnim.setAnimationListener(new SelectCard1AnimListener());

        selectCard2NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard2NoAnim.setAnimationListener(new SelectCard2AnimListener());

        selectCard3NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard3NoAnim.setAnimationListener(new SelectCard3AnimListener());

        selectCard4NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard4NoAnim.setAnimationListener(new SelectCard4AnimListener());

        selectCard5NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard5NoAnim.setAnimationListener(new SelectCard5AnimListener());

        selectCard6NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard6NoAnim.setAnimationListener(new SelectCard6AnimListener());

        selectCard7NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard7NoAnim.setAnimationListener(new SelectCard7AnimListener());

        selectCard8NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard8NoAnim.setAnimationListener(new SelectCard8AnimListener());

        selectCard9NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard9NoAnim.setAnimationListener(new SelectCard9AnimListener());

        selectCard10NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard10NoAnim.setAnimationListener(new SelectCard10AnimListener());

        selectCard11NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard11NoAnim.setAnimationListener(new SelectCard11AnimListener());

        selectCard12NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard12NoAnim.setAnimationListener(new SelectCard12AnimListener());

        selectCard13NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard13NoAnim.setAnimationListener(new SelectCard13AnimListener());

        selectCard14NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard14NoAnim.setAnimationListener(new SelectCard14AnimListener());

        selectCard15NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        selectCard15NoAnim.setAnimationListener(new SelectCard15AnimListener());

        // Lower animations are created with the same SELECT_CARD_SIZE as the raises, so a card
        // comes back down exactly as far as it went up.
        unselectCard1Anim = createUnselectCardAnim();
        unselectCard1Anim.setAnimationListener(new UnselectCard1AnimListener());

        unselectCard2Anim = createUnselectCardAnim();
        unselectCard2Anim.setAnimationListener(new UnselectCard2AnimListener());

        unselectCard3Anim = createUnselectCardAnim();
        unselectCard3Anim.setAnimationListener(new UnselectCard3AnimListener());

        unselectCard4Anim = createUnselectCardAnim();
        unselectCard4Anim.setAnimationListener(new UnselectCard4AnimListener());

        unselectCard5Anim = createUnselectCardAnim();
        unselectCard5Anim.setAnimationListener(new UnselectCard5AnimListener());

        unselectCard6Anim = createUnselectCardAnim();
        unselectCard6Anim.setAnimationListener(new UnselectCard6AnimListener());

        unselectCard7Anim = createUnselectCardAnim();
        unselectCard7Anim.setAnimationListener(new UnselectCard7AnimListener());

        unselectCard8Anim = createUnselectCardAnim();
        unselectCard8Anim.setAnimationListener(new UnselectCard8AnimListener());

        unselectCard9Anim = createUnselectCardAnim();
        unselectCard9Anim.setAnimationListener(new UnselectCard9AnimListener());

        unselectCard10Anim = createUnselectCardAnim();
        unselectCard10Anim.setAnimationListener(new UnselectCard10AnimListener());

        unselectCard11Anim = createUnselectCardAnim();
        unselectCard11Anim.setAnimationListener(new UnselectCard11AnimListener());

        unselectCard12Anim = createUnselectCardAnim();
        unselectCard12Anim.setAnimationListener(new UnselectCard12AnimListener());

        unselectCard13Anim = createUnselectCardAnim();
        unselectCard13Anim.setAnimationListener(new UnselectCard13AnimListener());

        unselectCard14Anim = createUnselectCardAnim();
        unselectCard14Anim.setAnimationListener(new UnselectCard14AnimListener());

        unselectCard15Anim = createUnselectCardAnim();
        unselectCard15Anim.setAnimationListener(new UnselectCard15AnimListener());

        unselectCard1NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard1NoAnim.setAnimationListener(new UnselectCard1AnimListener());

        unselectCard2NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard2NoAnim.setAnimationListener(new UnselectCard2AnimListener());

        unselectCard3NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard3NoAnim.setAnimationListener(new UnselectCard3AnimListener());

        unselectCard4NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard4NoAnim.setAnimationListener(new UnselectCard4AnimListener());

        unselectCard5NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard5NoAnim.setAnimationListener(new UnselectCard5AnimListener());

        unselectCard6NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard6NoAnim.setAnimationListener(new UnselectCard6AnimListener());

        unselectCard7NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard7NoAnim.setAnimationListener(new UnselectCard7AnimListener());

        unselectCard8NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard8NoAnim.setAnimationListener(new UnselectCard8AnimListener());

        unselectCard9NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard9NoAnim.setAnimationListener(new UnselectCard9AnimListener());

        unselectCard10NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard10NoAnim.setAnimationListener(new UnselectCard10AnimListener());

        unselectCard11NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard11NoAnim.setAnimationListener(new UnselectCard11AnimListener());

        unselectCard12NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard12NoAnim.setAnimationListener(new UnselectCard12AnimListener());

        unselectCard13NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard13NoAnim.setAnimationListener(new UnselectCard13AnimListener());

        unselectCard14NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard14NoAnim.setAnimationListener(new UnselectCard14AnimListener());

        unselectCard15NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.unselect_card_no_anim);
        unselectCard15NoAnim.setAnimationListener(new UnselectCard15AnimListener());

        // Moves the face-down kitty toward the winning computer seat in biddingComplete.
        pickupKittyAI1 = AnimationUtils.loadAnimation(mainGame, R.anim.pickup_kitty_ai1);
        pickupKittyAI2 = AnimationUtils.loadAnimation(mainGame, R.anim.pickup_kitty_ai2);
        pickupKittyAI3 = AnimationUtils.loadAnimation(mainGame, R.anim.pickup_kitty_ai3);

        // The human's table card has one set with no Face variant, because that card is never
        // rotated on the table.
        trickCompleteAnimHumanToHuman = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_human_to_human);
        trickCompleteAnimHumanToAI1 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_human_to_ai1);
        trickCompleteAnimHumanToAI2 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_human_to_ai2);
        trickCompleteAnimHumanToAI3 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_human_to_ai3);

        trickCompleteAnimAI1ToHuman = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_human);
        trickCompleteAnimAI1ToAI1 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai1);
        trickCompleteAnimAI1ToAI2 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai2);
        trickCompleteAnimAI1ToAI3 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai3);

        trickCompleteAnimAI2ToHuman = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_human);
        trickCompleteAnimAI2ToAI1 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai1);
        trickCompleteAnimAI2ToAI2 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai2);
        trickCompleteAnimAI2ToAI3 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai3);

        trickCompleteAnimAI3ToHuman = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_human);
        trickCompleteAnimAI3ToAI1 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai1);
        trickCompleteAnimAI3ToAI2 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai2);
        trickCompleteAnimAI3ToAI3 = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai3);

        // Used for computer cards when face-up cards are on, since those cards then keep a 0
        // degree orientation.
        trickCompleteAnimAI1ToHumanFace = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_human_face);
        trickCompleteAnimAI1ToAI1Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai1_face);
        trickCompleteAnimAI1ToAI2Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai2_face);
        trickCompleteAnimAI1ToAI3Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai1_to_ai3_face);

        trickCompleteAnimAI2ToHumanFace = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_human_face);
        trickCompleteAnimAI2ToAI1Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai1_face);
        trickCompleteAnimAI2ToAI2Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai2_face);
        trickCompleteAnimAI2ToAI3Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai2_to_ai3_face);

        trickCompleteAnimAI3ToHumanFace = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_human_face);
        trickCompleteAnimAI3ToAI1Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai1_face);
        trickCompleteAnimAI3ToAI2Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai2_face);
        trickCompleteAnimAI3ToAI3Face = AnimationUtils.loadAnimation(mainGame, R.anim.trick_complete_ai3_to_ai3_face);


        // Two instances of the same resource so the trick score and the contract badge can animate
        // at once, each listener filling its own view in onAnimationStart.
        showTricksSecAnim = AnimationUtils.loadAnimation(mainGame, R.anim.show_round_info);
        showTricksSecAnim.setAnimationListener(new ShowTricksSecAnimListener());

        showBidSecAnim = AnimationUtils.loadAnimation(mainGame, R.anim.show_round_info);
        showBidSecAnim.setAnimationListener(new ShowBidSecAnimListener());

        // The hide animations carry listeners that swap in the new score and start the matching
        // show animation.
        updateHideHumanAnim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_human_score_view);
        updateHideHumanAnim.setAnimationListener(new HideHumanSecAnimListener());

        updateShowHumanAnim = AnimationUtils.loadAnimation(mainGame, R.anim.show_human_score_view);

        updateHideAI1Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai1_score_view);
        updateHideAI1Anim.setAnimationListener(new HideAI1SecAnimListener());

        updateShowAI1Anim = AnimationUtils.loadAnimation(mainGame, R.anim.show_ai1_score_view);

        updateHideAI2Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai2_score_view);
        updateHideAI2Anim.setAnimationListener(new HideAI2SecAnimListener());

        updateShowAI2Anim = AnimationUtils.loadAnimation(mainGame, R.anim.show_ai2_score_view);

        updateHideAI3Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai3_score_view);
        updateHideAI3Anim.setAnimationListener(new HideAI3SecAnimListener());

        updateShowAI3Anim = AnimationUtils.loadAnimation(mainGame, R.anim.show_ai3_score_view);

        // Used when a nullo partner sits out; fillAfter is off because the box is made invisible
        // straight after.
        aloneHideHumanAnim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_human_score_view);
        aloneHideHumanAnim.setFillAfter(false);

        aloneHideAI1Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai1_score_view);
        aloneHideAI1Anim.setFillAfter(false);

        aloneHideAI2Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai2_score_view);
        aloneHideAI2Anim.setFillAfter(false);

        aloneHideAI3Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai3_score_view);
        aloneHideAI3Anim.setFillAfter(false);

        // Shared by the bidding panel and the discard panel.
        fadeInBiddingViewAnim = AnimationUtils.loadAnimation(mainGame, R.anim.fade_in);
        fadeOutBiddingViewAnim = AnimationUtils.loadAnimation(mainGame, R.anim.fade_out);

        fadeInKittyAnim = AnimationUtils.loadAnimation(mainGame, R.anim.fade_in_kitty);
        fadeOutKittyAnim = AnimationUtils.loadAnimation(mainGame, R.anim.fade_out_kitty);

        // full turn around the centre of a card
        fancyRotateAnim = new RotateAnimation(0,360,
                this.cardWidth/2, this.cardHeight/2);

    }

    /**
     * Creates the animation used to select a card by moving it up
     * @return the created Animation object
     */
    private Animation createSelectCardAnim() {
        // Moves up by SELECT_CARD_SIZE with no fillAfter, so the slot listener must move the
        // layout margin when it ends or the card would snap back.
        Animation aniAffect = new TranslateAnimation(0, 0, 0, -SELECT_CARD_SIZE);
        aniAffect.setDuration(SELECT_CARD_DURATION);
        return aniAffect;
    }

    /**
     * Creates the animation used to unselect a card that has been selected
     * by moving the card back down
     * @return the created Animation object
     */
    private Animation createUnselectCardAnim() {
        // Moves down by SELECT_CARD_SIZE from the raised margin; the slot listener then puts
        // bottomMargin back to -2.
        Animation aniAffect = new TranslateAnimation(0, 0, 0, SELECT_CARD_SIZE);
        aniAffect.setDuration(SELECT_CARD_DURATION);
        return aniAffect;
    }

    private void createBiddingAnims() {
        float fromXScale = 1.0f;
        float toXScale = 0.0f;
        // Shrinks a bid marker to nothing about its centre over DISPLAY_BID_DURATION.
        hideBidAnim = new ScaleAnimation(fromXScale, toXScale, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideBidAnim.setDuration(DISPLAY_BID_DURATION);

        fromXScale = 0.0f;
        toXScale = 1.0f;
        // Grows a new marker from zero width and one tenth height about its centre; bidSubmitted
        // sets its duration and start offset before each use.
        showBidAnim = new ScaleAnimation(fromXScale, toXScale, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }

    /**
     * Must be called before init, touch input or any game callback, since all of them read the
     * controller.
     */
    public void setGameController(GameController gameController) {
        this.gameController = gameController;
    }

    /**
     * Reads the table size, so it must run after the table has been laid out; before layout
     * getWidth and getHeight return 0 and every position derived from them collapses.
     * createPlayCardAnimations depends on those sizes and so runs after them.
     */
    public void init(boolean hideTrickInfo, boolean facecards, String selbidtext, String selsuittext) {
        tableWidth = myTableView.getWidth();
        tableHeight = myTableView.getHeight();

        createBiddingView(selbidtext, selsuittext);

        curFaceCardsSetting = facecards;
        curFancyAnim = gameController.isFancyAnim();

        // hideTrickInfo hides the trick score and contract badge from the start; biddingComplete
        // makes both visible again.
        if(hideTrickInfo) {
            myTrickView.setVisibility(View.GONE);
            myBidContractLayout.setVisibility(View.GONE);
        }

        createPlayCardAnimations();

        showPlayerSections();
    }

    /**
     * Finds the bid and discard controls and fills both spinners. Both panels get bottom padding
     * of one card height so their buttons sit above the hand.
     */
    private void createBiddingView(String selbidtext, String selsuittext) {
        myBiddingView = (LinearLayout)mainGame.findViewById(R.id.bidding_view);
        myBidButton = (Button)mainGame.findViewById(R.id.bid_button);
        myPassButton = (Button)mainGame.findViewById(R.id.pass_button);
        bidSel = (Spinner)mainGame.findViewById(R.id.bid_value);
        bidSel.setOnItemSelectedListener(new SelectBidValueListener());
        suitSel = (Spinner)mainGame.findViewById(R.id.bid_suit);
        myBiddingView.setVisibility(View.INVISIBLE);

        myDiscardView = (LinearLayout)mainGame.findViewById(R.id.discarding_view);
        myDiscardButton = (Button)mainGame.findViewById(R.id.discard_button);
        myDiscardView.setVisibility(View.INVISIBLE);

        myBiddingView.setPadding(0, 0, 0, cardHeight);
        myDiscardView.setPadding(0, 0, 0, cardHeight);

        // Fills the bid value spinner; its item listener rebuilds the suit list whenever the
        // chosen value changes.
        initBidValue();

        bidSel.setPrompt(selbidtext);

        bidSel.setBackgroundResource(R.drawable.custom_spinner);
        bidSel.setPopupBackgroundResource(R.drawable.custom_spinner_popup);

        // Spinner Drop down elements
        Resources res = mainGame.getResources();
        // The suit order here (spades, clubs, diamonds, hearts, no trump) is repeated wherever the
        // list is rebuilt, and SelectBidValueListener maps the chosen text back to a suit by
        // comparing strings.
        List<String> allBidVals = new ArrayList<String>();
        allBidVals.add(res.getString(R.string.spades));
        allBidVals.add(res.getString(R.string.clubs));
        allBidVals.add(res.getString(R.string.diamonds));
        allBidVals.add(res.getString(R.string.hearts));
        allBidVals.add(res.getString(R.string.noTrump));

        // Creating adapter for spinner
        MyBidSuitArrayAdapter dataAdapter = new MyBidSuitArrayAdapter(mainGame, R.layout.bid_suit_row, R.id.suitText, allBidVals);

        // attaching data adapter to spinner
        suitSel.setAdapter(dataAdapter);

        suitSel.setPrompt(selsuittext);

        suitSel.setBackgroundResource(R.drawable.custom_spinner);
        suitSel.setPopupBackgroundResource(R.drawable.custom_spinner_popup);
    }

    /**
     * Builds the three reusable computer play animations. Each combines a rotation with a straight
     * slide from the seat's edge toward the table centre. With face-up cards off a card is turned
     * 90, 180 or 270 degrees to face its seat; with fancy animation one extra full turn is added.
     */
    public void createPlayCardAnimations() {
        // playAICardOntoTable applies the current duration again before each use.
        int anitmTime = gameController.getAnimTime();

        // Animations that represent the playing of a card, created once and reused
        TranslateAnimation traAffect = new TranslateAnimation(0, getEndCardLocation(2, curFaceCardsSetting), 0, 0);

        // A rotation from an angle to the same angle holds that angle for the whole slide.
        RotateAnimation rotAffect = null;

        if(!curFancyAnim) {
            if(!curFaceCardsSetting) {
                rotAffect = new RotateAnimation(90f, 90f, cardWidth/2, cardHeight/2);
            } else {
                rotAffect = new RotateAnimation(0f, 0f, cardWidth/2, cardHeight/2);
            }
        } else {
            if(!curFaceCardsSetting) {
                rotAffect = new RotateAnimation(90f, 90f + 360f, cardWidth/2, cardHeight/2);
            } else {
                rotAffect = new RotateAnimation(0f, 360f, cardWidth/2, cardHeight/2);
            }
        }

        // The set shares one interpolator between rotation and slide, and setDuration on the set
        // applies to both children.
        playCardAnimP1 = new AnimationSet(true);
        playCardAnimP1.setAnimationListener(new PlayP1CardAnimListener());

        if(curFancyAnim) {
            rotAffect.setDuration(anitmTime);
        }
        playCardAnimP1.addAnimation(rotAffect);

        playCardAnimP1.addAnimation(traAffect);
        playCardAnimP1.setDuration(anitmTime);

        // Used when the slide is skipped; fillAfter keeps the 90 degree turn after the zero-length
        // animation ends.
        rotateAnimP1 = new RotateAnimation(90, 90, cardWidth/2, cardHeight/2);
        rotateAnimP1.setFillAfter(true);

        // The top seat slides vertically down from above the table, so its distance comes from
        // getEndCardLocation(3).
        traAffect = new TranslateAnimation(0, 0, 0, getEndCardLocation(3, curFaceCardsSetting));

        rotAffect = null;

        if(!curFancyAnim) {
            if(!curFaceCardsSetting) {
                rotAffect = new RotateAnimation(180f, 180f, cardWidth/2, cardHeight/2);
            } else {
                rotAffect = new RotateAnimation(0f, 0f, cardWidth/2, cardHeight/2);
            }
        } else {
            if(!curFaceCardsSetting) {
                rotAffect = new RotateAnimation(180f, 180f + 360f, cardWidth/2, cardHeight/2);
            } else {
                rotAffect = new RotateAnimation(0f, 360f, cardWidth/2, cardHeight/2);
            }
        }

        playCardAnimP2 = new AnimationSet(true);
        playCardAnimP2.setAnimationListener(new PlayP2CardAnimListener());

        if(curFancyAnim) {
            rotAffect.setDuration(anitmTime);
        }
        playCardAnimP2.addAnimation(rotAffect);

        playCardAnimP2.addAnimation(traAffect);
        playCardAnimP2.setDuration(anitmTime);

        rotateAnimP2 = new RotateAnimation(180, 180, cardWidth/2, cardHeight/2);
        rotateAnimP2.setFillAfter(true);

        // The right seat slides in from the right edge; its distance from getEndCardLocation(4) is
        // negative.
        traAffect = new TranslateAnimation(0, getEndCardLocation(4, curFaceCardsSetting), 0, 0);

        rotAffect = null;

        if(!curFancyAnim) {
            if(!curFaceCardsSetting) {
                rotAffect = new RotateAnimation(270f, 270f, cardWidth/2, cardHeight/2);
            } else {
                rotAffect = new RotateAnimation(0f, 0f, cardWidth/2, cardHeight/2);
            }
        } else {
            if(!curFaceCardsSetting) {
                rotAffect = new RotateAnimation(270f, 270f + 360f, cardWidth/2, cardHeight/2);
            } else {
                rotAffect = new RotateAnimation(0f, 360f, cardWidth/2, cardHeight/2);
            }
        }

        playCardAnimP3 = new AnimationSet(true);
        playCardAnimP3.setAnimationListener(new PlayP3CardAnimListener());

        if(curFancyAnim) {
            rotAffect.setDuration(anitmTime);
        }
        playCardAnimP3.addAnimation(rotAffect);

        playCardAnimP3.addAnimation(traAffect);
        playCardAnimP3.setDuration(anitmTime);

        rotateAnimP3 = new RotateAnimation(270, 270, cardWidth/2, cardHeight/2);
        rotateAnimP3.setFillAfter(true);
    }

    /**
     * Makes all four seat boxes visible; biddingComplete may later hide one for a nullo partner.
     */
    private void showPlayerSections() {
        myAI1View.setVisibility(View.VISIBLE);
        myAI2View.setVisibility(View.VISIBLE);
        myAI3View.setVisibility(View.VISIBLE);
        myHumanView.setVisibility(View.VISIBLE);
    }

    /**
     * In fancy mode every hand card slides in from the dealer's side one after another; in other
     * modes the cards simply appear.
     */
    public void deal(Player curDealer) {
        // Each individual card animation being set for all the cards begins here
        if(gameController.isFancyAnim()) {
            // Each card's leftMargin is its final x, so the deal animation can start from a point
            // relative to it.
            for(int i=0; i<myHandView.getChildCount(); i++) {
                View curCard = myHandView.getChildAt(i);

                RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams)curCard.getLayoutParams();
                int leftMargin = parms.leftMargin;

                Animation traAffect = createDealAnimation(curDealer, leftMargin, i);
                traAffect.setInterpolator(new DecelerateInterpolator());
                curCard.startAnimation(traAffect);
            }
        }
    }

    /**
     * Start offsets are relative to the card's final slot and end at 0. For a human dealer with an
     * 800 px table, 100 px cards and a slot at x 250: 400 - 50 - 250 = 100, so the card starts at
     * the table centre, 100 px right of its slot, one card height lower.
     */
    private TranslateAnimation createDealAnimation(Player dealer, int xpos, int cardIndex) {
        TranslateAnimation traAffect = null;

        if(dealer.getId() == Player.HUMAN_PLAYER_ID) {
            traAffect = new TranslateAnimation(tableWidth/2 - cardWidth/2 - xpos, 0, cardHeight - 1, 0);
        } else if(dealer.getId() == Player.AI_PLAYER1_ID) {
            // Left seat: the card starts just beyond the left edge and higher by half the table
            // height less half a card.
            traAffect = new TranslateAnimation(0 - xpos - cardWidth + 1, 0, 0 - (tableHeight/2 - cardHeight/2), 0);
        } else if(dealer.getId() == Player.AI_PLAYER2_ID) {
            // Top seat: horizontally centred and almost a full table height above.
            traAffect = new TranslateAnimation(tableWidth/2 - cardWidth/2 - xpos, 0, 1 - tableHeight, 0);
        } else {
            // Right seat: just past the right edge of the table.
            traAffect = new TranslateAnimation(tableWidth - 1 - xpos, 0, 0 - (tableHeight/2 - cardHeight/2), 0);
        }

        traAffect.setDuration(400);

        // Cards leave 100 ms apart after a 750 ms pause: card 0 at 750 ms and card 9 at 1650 ms,
        // each moving for 400 ms.
        traAffect.setStartOffset(750 + (100 * cardIndex));

        return traAffect;
    }

    /**
     * Resets the table for a bidding round: spinners back to full lists, contract badge emptied,
     * hand touches and kitty area hidden, the last trick cleared, and a fresh face-down kitty card
     * plus a hidden face view stacked at the centre.
     */
    public void startBidding(Player whoseTurn, boolean firstForRound, boolean kittySwapping) {
        initBidValue();
        suitSel.setSelection(0);

        myBidContractLayout.setPadding(0, 0, 0, 0);
        myBidContractSuitView.setVisibility(View.GONE);

        // The hand cannot be played during bidding, so its touch area stays hidden until
        // biddingComplete shows it.
        myHandTouchArea.setVisibility(View.INVISIBLE);

        myKittyView.setVisibility(View.INVISIBLE);

        clearCardsFromTable(false);

        // Two views sit at the same spot: the back is shown now and the front is revealed by the
        // flip in biddingComplete when the human wins the bid.
        kittyCardTableView = new ImageView(mainGame);
        ((ImageView)kittyCardTableView).setBackgroundResource(R.drawable.cardback);

        kittyCardFrontTableView = new ImageView(mainGame);
        kittyCardFrontTableView.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams sumRel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        sumRel.leftMargin = tableWidth/2 - cardWidth/2;
        sumRel.topMargin = tableHeight/2 - cardHeight/2 - 2;

        // The back is added before the front, so the front draws above it once it becomes visible.
        myTableView.addView(kittyCardTableView, sumRel);
        myTableView.addView(kittyCardFrontTableView, sumRel);

        // Only the first bidding of a round without kitty swapping fades the kitty in; otherwise
        // it appears at once.
        if(firstForRound && !kittySwapping) {
            if(curFancyAnim) {
                fadeInKittyAnim.setStartOffset(1500); // wait until the cards are moved before showing the kitty
            } else {
                fadeInKittyAnim.setStartOffset(250);
            }
            kittyCardTableView.startAnimation(fadeInKittyAnim);
        }
    }

    /**
     * Colours the computer seat boxes by team and, in fancy mode, animates all four boxes into
     * view.
     */
    public void startFirstRound(Player p1, Player p2, Player p3) {
        setTeamColors(p1, p2, p3);

        if(gameController.isFancyAnim()) {
            myHumanView.startAnimation(updateShowHumanAnim);
            myAI1View.startAnimation(updateShowAI1Anim);
            myAI2View.startAnimation(updateShowAI2Anim);
            myAI3View.startAnimation(updateShowAI3Anim);
        }
    }

    /**
     * Trims the bid and suit spinners to what may still be bid after prevBid, then shows the
     * bidding panel; hand touches stay off while the human bids.
     */
    public void humansTurnToBid(Bid prevBid, boolean animate) {
        setMinBidValue(prevBid);

        myHandTouchArea.setVisibility(View.INVISIBLE);

        myBiddingView.setVisibility(View.VISIBLE);

        if(animate) {
            myBiddingView.startAnimation(fadeInBiddingViewAnim);
        }
    }

    /**
     * Shows a bid as a small marker near the bidder's seat, hiding the human's bidding panel
     * first. After the first bid, the child four from the end of the table is replaced and the new
     * marker is appended, so markers stay in seat order.
     */
    public void bidSubmitted(Bid bid, boolean isBiddingComplete, boolean skipAnims, boolean animateBids, boolean standardPlusAnims, boolean firstBid, boolean fadeBiddingView) {
        if(bid.getPlayer().getId() == Player.HUMAN_PLAYER_ID) {
            myBiddingView.setVisibility(View.INVISIBLE);

            // The fade needs standard-plus animation, no skipping and the caller's fadeBiddingView
            // flag together.
            if(standardPlusAnims && !skipAnims && fadeBiddingView) {
                myBiddingView.startAnimation(fadeOutBiddingViewAnim);
            }
        }

        LinearLayout bidEntered = new LinearLayout(mainGame);

        LinearLayout.LayoutParams sumRel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sumRel.gravity = Gravity.CENTER;

        bidEntered.setOrientation(LinearLayout.HORIZONTAL);

        TextView bidText = new TextView(mainGame);
        bidText.setGravity(Gravity.CENTER_VERTICAL);
        bidText.setTextColor(Color.WHITE);
        // Bid text size is in points: 20 pt on tablets, 12 pt on phones.
        if(tablet) {
            bidText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20);
        } else {
            bidText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
        }

        // Pass and nullo bids show the bid's own text with no suit image; no-trump numbers get an
        // N suffix, so 7 shows as 7N.
        if(bid.isPass() || bid.isNullo()) {
            bidText.setText(bid.toString());
        } else if(!bid.getSuit().equals(CardSuit.NO_TRUMP)) {
            bidText.setText(Integer.toString(bid.getBidValue()));
        } else {
            bidText.setText(Integer.toString(bid.getBidValue()) + "N");
        }

        ImageView suitImage = new ImageView(mainGame);

        // A no-trump bid still gets the empty ImageView, which shows nothing.
        if(bid.isPass() || bid.isNullo()) {
            bidEntered.addView(bidText, sumRel);
        } else {
            if(bid.getSuit().equals(CardSuit.SPADES)) {
                suitImage.setImageResource(R.drawable.spadesnone);
            } else if(bid.getSuit().equals(CardSuit.CLUBS)) {
                suitImage.setImageResource(R.drawable.clubsnone);
            } else if(bid.getSuit().equals(CardSuit.DIAMONDS)) {
                suitImage.setImageResource(R.drawable.diamondsnone);
            } else if(bid.getSuit().equals(CardSuit.HEARTS)) {
                suitImage.setImageResource(R.drawable.heartsnone);
            }
            bidEntered.addView(bidText, sumRel);
            bidEntered.addView(suitImage, sumRel);
        }

        // Each bid appends one marker, so with four seats bidding in turn the child four from the
        // end is this seat's marker from its previous turn.
        if(!firstBid) {
            // remove the previous bid marker
            int childToReplace = myTableView.getChildCount() - 4;
            if(animateBids && !skipAnims) {
                myTableView.getChildAt(childToReplace).startAnimation(hideBidAnim);
            }

            myTableView.removeViewAt(childToReplace);
        }
        // Placement comes from getBidOrKittyTableLayout for the bidder's seat.
        myTableView.addView(bidEntered, getBidOrKittyTableLayout(bid.getPlayer()));

        // The show waits DISPLAY_BID_DURATION, the length of the hide, and then runs for the same
        // time.
        if(animateBids && !skipAnims) {
            showBidAnim.setStartOffset(DISPLAY_BID_DURATION);
            showBidAnim.setDuration(DISPLAY_BID_DURATION);
            bidEntered.startAnimation(showBidAnim);
        }
    }

    /**
     * Positions a bid marker by seat: above the hand and bidding buttons for the human, and inside
     * the left, top or right edge for the computer seats. Margins are dip values converted to
     * pixels; at density 2.0 on a phone the left seat gets 50 dip = 100 px plus the 3 px
     * adjustment.
     */
    private RelativeLayout.LayoutParams getBidOrKittyTableLayout(Player curPlayer) {
        Resources res = mainGame.getResources();

        // The pass button's measured height is 0 until the bidding panel has been laid out.
        int passButtonHeight = myPassButton.getHeight();

        int adjustBidsValues = 3;
        if(tablet) {
            adjustBidsValues = 5;
        }

        int xmargin = 50;
        int ymargin = 33;
        if(tablet) {
            xmargin = 75;
            ymargin = 50;
        }

        float pixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ymargin, res.getDisplayMetrics());
        ymargin = (int)pixelSize;

        pixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xmargin, res.getDisplayMetrics());
        xmargin = (int)pixelSize;

        RelativeLayout.LayoutParams sumRel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A seat id outside the four known ones gets no rules and lands at the table's top-left.
        if(curPlayer.getId() == Player.HUMAN_PLAYER_ID) {
            sumRel.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sumRel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            sumRel.bottomMargin = passButtonHeight + cardHeight + adjustBidsValues;
        } else if(curPlayer.getId() == Player.AI_PLAYER1_ID) {
            sumRel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            sumRel.leftMargin = xmargin + adjustBidsValues;
            sumRel.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if(curPlayer.getId() == Player.AI_PLAYER2_ID) {
            sumRel.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sumRel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            sumRel.topMargin = ymargin + adjustBidsValues;
        } else if(curPlayer.getId() == Player.AI_PLAYER3_ID){
            sumRel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sumRel.rightMargin = xmargin + adjustBidsValues;
            sumRel.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        return sumRel;
    }

    /**
     * Ends bidding: sorts the hand for trump, shows trick score and contract, shows or removes the
     * kitty, sidelines a nullo partner, refills the suit spinner and opens the discard panel for a
     * human winner. With launchDiscardingActivity set, the kitty is not shown here and the hand is
     * only re-sorted and laid out without animation.
     */
    public void biddingComplete(Bid highBid, boolean launchDiscardingActivity, CardSuit trump, int kittySwappedIndex) {
        curWinningBid = highBid;
        Player bidWinner = highBid.getPlayer();

        if(!launchDiscardingActivity) {
            ArrayList<View> kittyCards = new ArrayList<View>();

            // Jokers and trump-colour jacks get their trump-dependent ids and the hand views are
            // re-ordered to the hand model before any layout is done.
            updateCardLocations(trump);

            // The trick score and contract are filled by their listeners as the show animations
            // begin.
            if(gameController.isStandardPlusAnim()) {
                myTrickView.startAnimation(showTricksSecAnim);
                myBidContractLayout.startAnimation(showBidSecAnim);

                if(bidWinner.getId() == Player.HUMAN_PLAYER_ID) {
                    // flip the kitty card over before showing the kitty
                    kittyCardTableView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // kittySwappedIndex is one-based here: 1 shows the first kitty card's face.
                    kittyCardFrontTableView.setBackgroundResource(gameController.getKitty().getCards().get(kittySwappedIndex - 1).getResourceId());
                    kittyCardFrontTableView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    // false keeps the first four table children while clearing later bid markers;
                    // the flip below still needs the kitty views.
                    clearBidsFromTable(false);

                    // A two-step flip with property animation: the back turns edge-on over 325 ms,
                    // then the front, set edge-on at -90 degrees, turns flat over 325 ms and
                    // displayKitty lays out the real cards. The hardware layers set above keep the
                    // rotation smooth.
                    kittyCardTableView.animate().rotationY(90f).setDuration(325).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            kittyCardTableView.setVisibility(View.GONE);
                            kittyCardFrontTableView.setRotationY(-90f);
                            kittyCardFrontTableView.setVisibility(View.VISIBLE);
                            kittyCardFrontTableView.animate().rotationY(0f).setDuration(325).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    displayKitty();
                                }
                            });
                        }
                    });
                } else {
                    // A computer winner takes the kitty: the pickup animation starts on the back
                    // view and both kitty views are then taken off the table.
                    if(bidWinner.getId() == Player.AI_PLAYER1_ID) {
                        kittyCardTableView.startAnimation(pickupKittyAI1);
                    } else if(bidWinner.getId() == Player.AI_PLAYER2_ID) {
                        kittyCardTableView.startAnimation(pickupKittyAI2);
                    } else if(bidWinner.getId() == Player.AI_PLAYER3_ID) {
                        kittyCardTableView.startAnimation(pickupKittyAI3);
                    }

                    myTableView.removeView(kittyCardTableView);
                    myTableView.removeView(kittyCardFrontTableView);
                }
            } else {
                // Without standard-plus animation no spread listener enables the discard button,
                // so it is enabled here.
                myDiscardButton.setEnabled(true);
                clearBidsFromTable(false);

                if(bidWinner.getId() == Player.HUMAN_PLAYER_ID) {
                    displayKitty();
                }
            }

            // Lays out the hand; animateRemaining is true only for a human winner, and with the
            // empty kitty list every card slides to its new slot.
            updateHand(bidWinner.getId() == Player.HUMAN_PLAYER_ID, true, kittyCards, launchDiscardingActivity);
        } else {
            updateCardLocations(trump);

            ArrayList<View> kittyCards = new ArrayList<View>();
            updateHand(bidWinner.getId() == Player.HUMAN_PLAYER_ID, true, kittyCards, launchDiscardingActivity);
        }

        myTrickView.setVisibility(View.VISIBLE);
        myBidContractLayout.setVisibility(View.VISIBLE);

        // the partner of a nullo bidder sits out
        if(highBid.isNullo()) {
            // Partner ids follow the seat numbering used throughout this class: 1 is the human,
            // and 2, 3 and 4 are the left, top and right computer seats.
            int partnerId = highBid.getPlayer().getPartner().getId();

            if(partnerId == 2) {
                if(gameController.isStandardPlusAnim()) {
                    myAI1View.startAnimation(aloneHideAI1Anim);
                }
                // The seat box stays hidden for the round; roundComplete makes it visible again.
                myAI1View.setVisibility(View.INVISIBLE);
            } else if(partnerId == 3) {
                if(gameController.isStandardPlusAnim()) {
                    myAI2View.startAnimation(aloneHideAI2Anim);
                }
                myAI2View.setVisibility(View.INVISIBLE);
            } else if(partnerId == 4) {
                if(gameController.isStandardPlusAnim()) {
                    myAI3View.startAnimation(aloneHideAI3Anim);
                }
                myAI3View.setVisibility(View.INVISIBLE);
            } else if(partnerId == 1) {
                if(gameController.isStandardPlusAnim()) {
                    myHumanView.startAnimation(aloneHideHumanAnim);

                    // move the human's cards off the bottom of the table, last card first
                    int cardOrder = myHandView.getChildCount() - 1;
                    // cardOrder counts down while i counts up, so card i waits (count - 1 - i) *
                    // 25 ms: with 10 cards the last card leaves at 0 ms and the first at 225 ms.
                    for(int i=0; i<myHandView.getChildCount(); i++) {
                        View curCard = myHandView.getChildAt(i);

                        // Each card slides toward the table's horizontal centre and down by the
                        // distance from its top to the table height.
                        Animation traAffect = new TranslateAnimation(0, getHumanCardXLocChange(curCard.getLeft()), 0, tableHeight - curCard.getTop());
                        traAffect.setDuration(500);
                        traAffect.setFillAfter(true);
                        traAffect.setStartOffset(cardOrder * 25);
                        curCard.startAnimation(traAffect);

                        cardOrder--;
                    }
                }
                // The human seat box is hidden and the hand views are removed, so the human has no
                // cards to touch this round.
                myHumanView.setVisibility(View.INVISIBLE);
                myHandView.removeAllViews();
            }
        }

        // The trick score starts at 0 - 0 before any trick.
        myTrickView.setText(getDefaultScoresInHtml());
        updateBidContractView(highBid);

        myBiddingView.setVisibility(View.INVISIBLE);
        myDiscardView.setVisibility(View.INVISIBLE);

        // Hand touches are enabled again for discarding and play.
        myHandTouchArea.setVisibility(View.VISIBLE);

        // When a computer seat won, every child after the first two is removed, taking the
        // remaining bid markers with it.
        if(bidWinner.getId() != Player.HUMAN_PLAYER_ID) {
            clearBidsFromTable(true);
        }

        // setMinBidValue and the bid value listener may have removed suits during bidding, so the
        // full five-item list is restored in the standard order.
        ArrayAdapter dataAdapter = (ArrayAdapter)suitSel.getAdapter();
        dataAdapter.clear();

        // Refill the suit spinner
        Resources res = mainGame.getResources();
        dataAdapter.add(res.getString(R.string.spades));
        dataAdapter.add(res.getString(R.string.clubs));
        dataAdapter.add(res.getString(R.string.diamonds));
        dataAdapter.add(res.getString(R.string.hearts));
        dataAdapter.add(res.getString(R.string.noTrump));

        suitSel.setSelection(0);

        // Only a human winner discards here; in standard-plus mode the button starts disabled and
        // the spread listeners enable it once the kitty is laid out.
        if(!launchDiscardingActivity) {
            if(bidWinner.getId() == Player.HUMAN_PLAYER_ID) {
                if(gameController.isStandardPlusAnim()) {
                    myDiscardButton.setEnabled(false);
                }
                myDiscardView.setVisibility(View.VISIBLE);

                if(gameController.isStandardPlusAnim()) {
                    myDiscardView.startAnimation(fadeInBiddingViewAnim);
                }
            }
        }
    }

	/**
	 * Removes every kitty card view from the kitty area and empties both lists; views already
	 * moved into the hand stay there.
	 */
	public void hideKitty() {
		for (View cv : kittyCardViews) {
			myKittyView.removeView(cv);
		}
		kittyCardViews.clear();
		fromKittyCardViews.clear();
	}

	/**
	 * Creates a view for each kitty card at the table centre, replaces the table's kitty views
	 * with them, and spreads them into two rows: cards 0 and 1 either side of the centre and, for
	 * a five-card kitty, cards 2 and 3 one row up. Any other card stays at the centre.
	 */
	public void displayKitty() {
		Kitty kitty = gameController.getKitty();
		List<Card> cl = kitty.getCards();
		// Views are added in kitty order at the same spot, so later cards draw above earlier ones
		// until they spread.
		for (int ctr = 0; ctr < cl.size(); ctr++) {
			kittyCardViews.add(createKittyCardView(cl.get(ctr)));
		}
		
		myKittyView.setVisibility(View.VISIBLE);
		
		myTableView.removeView(kittyCardTableView);
		myTableView.removeView(kittyCardFrontTableView);
		
		// Each card starts 1000 ms after the previous one, at 500, 1500, 2500 and 3500 ms, and
		// moves for SPREAD_KITTY_DURATION; the listeners copy each end position into the layout.
		if (gameController.isStandardPlusAnim()) {
			spreadKittyAnimComplete = false;
			
			int ctr = 0;
			for (View cv : kittyCardViews) {
				
				int leftMargin=0;
				int topMargin=0;
				// Offsets from the centre slot. With 100 px cards, card 0 moves 102 px left and
				// card 1 102 px right, while cards 2 and 3 move 52 px left or right and one card
				// height up.
				if (ctr==0) {
					leftMargin = -(cardWidth+2);
					topMargin = 0;
				} else if (ctr==1) {
					leftMargin = cardWidth+2;
					topMargin = 0;
				} else if (ctr==2 && kittyCardViews.size()==5) {
					leftMargin = -(cardWidth/2+2);
					topMargin = -cardHeight;
				} else if (ctr==3) {
					leftMargin = cardWidth/2+2;
					topMargin = -cardHeight;
				}
				// A card with both offsets zero is not animated and stays at the centre.
				if (leftMargin!=0 || topMargin!=0) {
					Animation kittyCardAnim = new TranslateAnimation(0, leftMargin, 0, topMargin);
										
					if (ctr==0) {
						kittyCardAnim.setAnimationListener(new SpreadKittyAnimListener1());
					}
					// Only the last card to move gets a listener that marks the spread complete:
					// listener 2 checks for a three-card kitty, listener 4 serves a five-card
					// kitty.
					if (ctr==1) {
						kittyCardAnim.setAnimationListener(new SpreadKittyAnimListener2());
					}
					if (ctr==2 && kittyCardViews.size() == 5) {
						kittyCardAnim.setAnimationListener(new SpreadKittyAnimListener3());
					}
					if (ctr==3 && kittyCardViews.size() == 5) {
						kittyCardAnim.setAnimationListener(new SpreadKittyAnimListener4());
					}
					
					kittyCardAnim.setDuration(SPREAD_KITTY_DURATION);
					kittyCardAnim.setStartOffset(500+(ctr*1000));
					
					cv.startAnimation(kittyCardAnim);
				}
				ctr++;
			}
		} else {
			// Without animation the final positions are set directly and the kitty accepts taps at
			// once. With an 800 px table and 100 px cards, cards 0 and 1 land at x 248 and 452.
			spreadKittyAnimComplete = true;

			RelativeLayout.LayoutParams newLP = (RelativeLayout.LayoutParams) kittyCardViews.get(0).getLayoutParams();
			newLP.leftMargin = tableWidth/2-cardWidth/2-cardWidth-2;
			newLP.topMargin = tableHeight/2-cardHeight/2-2;
			kittyCardViews.get(0).setLayoutParams(newLP);

			RelativeLayout.LayoutParams newLP2 = (RelativeLayout.LayoutParams) kittyCardViews.get(1).getLayoutParams();
			newLP2.leftMargin = tableWidth/2-cardWidth/2+cardWidth+2;
			newLP2.topMargin = tableHeight/2-cardHeight/2-2;
			kittyCardViews.get(1).setLayoutParams(newLP2);
	
			// Cards 2 and 3 are placed only for a five-card kitty, half a card either side of
			// centre one row up: x 298 and 402 on an 800 px table.
			if (kittyCardViews.size()==5) {
				RelativeLayout.LayoutParams newLP3 = (RelativeLayout.LayoutParams) kittyCardViews.get(2).getLayoutParams();
				newLP3.leftMargin = tableWidth/2-cardWidth-2;
				newLP3.topMargin = tableHeight/2-cardHeight/2-cardHeight-2;
				kittyCardViews.get(2).setLayoutParams(newLP3);
				
				RelativeLayout.LayoutParams newLP4 = (RelativeLayout.LayoutParams) kittyCardViews.get(3).getLayoutParams();
				newLP4.leftMargin = tableWidth/2+2;
				newLP4.topMargin = tableHeight/2-cardHeight/2-cardHeight-2;
				kittyCardViews.get(3).setLayoutParams(newLP4);
			}
		}
	}
	
	/**
	 * The view id is the card id, which the kitty touch listener splits back into suit and value
	 * digits.
	 */
	private View createKittyCardView (Card c) {
		ImageView kittyCardView = new ImageView(mainGame);
		
		kittyCardView.setImageResource(c.getResourceId());
		kittyCardView.setId(c.getCardId());
		kittyCardView.setDrawingCacheEnabled(true);
		
		RelativeLayout.LayoutParams newLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		newLP.leftMargin = tableWidth/2-cardWidth/2;
		newLP.topMargin = tableHeight/2-cardHeight/2-2;
		myKittyView.addView(kittyCardView, newLP);
		
		return kittyCardView;
	}

	/**
	 * Re-orders the hand views to the hand model's order once trump is known. Each view's id is
	 * updated for trump first, then its index in the hand model keys a sorted map and the views
	 * are re-added in ascending index. Each view needs its own index; two views with the same
	 * index would leave only the later one in the map.
	 */
	private void updateCardLocations (CardSuit hSuit) {
		Hand hand = gameController.getPlayer(Player.HUMAN_PLAYER_ID).getHand();
		SortedMap<Integer, View> cardViewsSorted = new TreeMap<Integer, View>();
		for (int ctr=0; ctr<myHandView.getChildCount(); ctr++) {
			View child = myHandView.getChildAt(ctr);

			// give Bauers their trump-dependent ids before looking up the card index
			updateBauerIds(hSuit, child);

			// Looked up by the updated id, so jokers and trump-colour jacks sort where the hand
			// model ranks them.
			int index = hand.getCardIndex(child.getId());	
			cardViewsSorted.put(index, child);
		}
		// Views keep their layout params when re-added, so their x positions are recomputed later
		// by updateHand.
		myHandView.removeAllViews();
		for (Integer index : cardViewsSorted.keySet()) {
			View child=cardViewsSorted.get(index);
			myHandView.addView(child);
		}
	}
	
	/**
	 * Renames jokers and trump-colour jacks so their ids carry the trump suit's digit and a higher
	 * rank: 17 for the joker, 16 for the trump-suit jack and 15 for the jack of the other suit of
	 * the same colour. With diamonds trump the joker becomes 117, the diamond jack 116 and the
	 * heart jack 115.
	 */
	private boolean updateBauerIds (CardSuit hSuit, View child) {
		boolean retVal=false;
		
		// The first digit is the suit and the next two the rank, which takes a three-digit id.
		int cSuit = Integer.valueOf(Integer.toString(child.getId()).substring(0, 1));
		int cRank = Integer.valueOf(Integer.toString(child.getId()).substring(1, 3));

		// A joker takes the trump suit whatever its old id; with no trump none of the branches
		// match and it keeps its id.
		if (cRank == CardValue.JOKER) {
			if (hSuit.equals(CardSuit.DIAMONDS)) {
				child.setId(117);
			} else if(hSuit.equals(CardSuit.SPADES)) {
				child.setId(217);
			} else if(hSuit.equals(CardSuit.HEARTS)) {
				child.setId(317);
			} else if(hSuit.equals(CardSuit.CLUBS)) {
				child.setId(417);
			}
		} else if (hSuit.equals(CardSuit.DIAMONDS) && cSuit == CardSuit.DIAMONDS.hashCode() && cRank == CardValue.JACK) {
			// The jack of the trump suit keeps its suit digit but moves to rank 16.
			child.setId(116);
		} else if(hSuit.equals(CardSuit.SPADES) && cSuit == CardSuit.SPADES.hashCode() && cRank == CardValue.JACK) {
			child.setId(216);
		} else if(hSuit.equals(CardSuit.HEARTS) && cSuit == CardSuit.HEARTS.hashCode() && cRank == CardValue.JACK) {
			child.setId(316);
		} else if(hSuit.equals(CardSuit.CLUBS) && cSuit == CardSuit.CLUBS.hashCode() && cRank == CardValue.JACK) {
			child.setId(416);
		} else if (hSuit.equals(CardSuit.DIAMONDS) && cSuit == CardSuit.HEARTS.hashCode() && cRank == CardValue.JACK) {
			// The same-colour jack moves into the trump suit at rank 15; every other card keeps
			// its id.
			child.setId(115);
		} else if(hSuit.equals(CardSuit.SPADES) && cSuit == CardSuit.CLUBS.hashCode() && cRank == CardValue.JACK) {
			child.setId(215);
		} else if(hSuit.equals(CardSuit.HEARTS) && cSuit == CardSuit.DIAMONDS.hashCode() && cRank == CardValue.JACK) {
			child.setId(315);
		} else if(hSuit.equals(CardSuit.CLUBS) && cSuit == CardSuit.SPADES.hashCode() && cRank == CardValue.JACK) {
			child.setId(415);
		}
		
		return retVal;
	}

	/**
	 * Fills the contract badge: the value with an N suffix for no trump and a suit icon otherwise,
	 * N or ON for the two nullo kinds, and a blue or red background by the bidder's team.
	 */
	private void updateBidContractView(Bid bid) {		
		myBidContractSuitView.setVisibility(View.VISIBLE);
		if (!bid.isNullo()) {
			if (!bid.getSuit().equals(CardSuit.NO_TRUMP)) {
				myBidContractValueView.setText(Integer.toString(bid.getBidValue()));		
			} else {
				myBidContractValueView.setText(Integer.toString(bid.getBidValue()) + "N");			
			}
			
			if (bid.getSuit().equals(CardSuit.SPADES)) {
				myBidContractSuitView.setImageResource(R.drawable.spades);			
			} else if (bid.getSuit().equals(CardSuit.CLUBS)) {
				myBidContractSuitView.setImageResource(R.drawable.clubs);			
			} else if (bid.getSuit().equals(CardSuit.DIAMONDS)) {
				myBidContractSuitView.setImageResource(R.drawable.diamonds);			
			} else if (bid.getSuit().equals(CardSuit.HEARTS)) {
				myBidContractSuitView.setImageResource(R.drawable.hearts);			
			} else {
				myBidContractSuitView.setVisibility(View.GONE);	
			}		
		} else {
			// Nullo shows N and open nullo ON, and neither shows a suit icon.
			if(!bid.isOpenNullo()) {
				myBidContractValueView.setText("N");				
			} else {
				myBidContractValueView.setText("ON");								
			}

			myBidContractSuitView.setVisibility(View.GONE);	
		}
		
		// Compared with MainView.BLUE_TEAM; any other team gets the red badge.
		if (bid.getPlayer().getTeam().equals(BLUE_TEAM)) {
			myBidContractLayout.setBackgroundResource(R.drawable.bid_blue);						
		} else {
			myBidContractLayout.setBackgroundResource(R.drawable.bid_red);							
		}
		
		// Setting a background resource can replace a view's padding with the drawable's own, so
		// the padding is reset to zero afterwards.
		myBidContractLayout.setPadding(0, 0, 0, 0);
	}

	/**
	 * Removes one suit's text from the suit spinner and selects the first remaining entry.
	 */
	private void removeUnbiddableSuit(CardSuit hSuit) {
		ArrayAdapter<String> suitArrayAdapter = (ArrayAdapter<String>) suitSel.getAdapter();

		Resources res = mainGame.getResources();
		if (hSuit.equals(CardSuit.DIAMONDS)) {
			suitArrayAdapter.remove(res.getString(R.string.diamonds));
		} else if(hSuit.equals(CardSuit.SPADES)) {
			suitArrayAdapter.remove(res.getString(R.string.spades));
		} else if(hSuit.equals(CardSuit.HEARTS)) {
			suitArrayAdapter.remove(res.getString(R.string.hearts));
		} else if(hSuit.equals(CardSuit.CLUBS)) {
			suitArrayAdapter.remove(res.getString(R.string.clubs));
		} else if(hSuit.equals(CardSuit.NO_TRUMP)) {
			suitArrayAdapter.remove(res.getString(R.string.noTrump));
		}
		
		suitSel.setSelection(0);				
	}
	
	/**
	 * Limits the spinners to bids still allowed after minBid. The first bid returned by
	 * getAvailBids supplies the lowest allowed value, so that list must not be empty. Values below
	 * it are removed from a fresh list: a minimum of 8 removes 6 and 7.
	 */
	private void setMinBidValue(Bid minBid) {

		Resources res = mainGame.getResources();

		List<Bid> availBids = gameController.getAvailBids(minBid);

		int minBidValue = availBids.get(0).getBidValue();

		initBidValue();
		ArrayAdapter<String> bidValueArrayAdapter = (ArrayAdapter<String>) bidSel.getAdapter();

		// ArrayAdapter.remove of an item that is not in the list changes nothing.
		for (int ctr = 6; ctr < minBidValue; ctr++) {
			bidValueArrayAdapter.remove(Integer.toString(ctr));
		}
		
		// Nullo entries stay only if the controller lists a bid equal to these probe bids, so this
		// relies on Bid.equals.
		if (!availBids.contains(new Bid(mainGame, null, false, true, false, 7, CardSuit.NULLO))) {
			bidValueArrayAdapter.remove(res.getString(R.string.nullo));
		}
		
		if (!availBids.contains(new Bid(mainGame, null, false, true, true, 8, CardSuit.NULLO))) {
			bidValueArrayAdapter.remove(res.getString(R.string.openNullo));
		}
		
		bidSel.setSelection(0);
		
		// rebuild the suit spinner with the suits available for the lowest bid value
		List<CardSuit> availSuits = gameController.getSuitsAvailForBidValue(minBidValue);
		ArrayAdapter<String> suitArrayAdapter = (ArrayAdapter<String>) suitSel.getAdapter();
		// The suit list is rebuilt for the lowest allowed value, which is the one selected above.
		suitArrayAdapter.clear();
		if (availSuits.contains(CardSuit.SPADES)) {
			suitArrayAdapter.add(res.getString(R.string.spades)); 
		}
		if (availSuits.contains(CardSuit.CLUBS)) {
			suitArrayAdapter.add(res.getString(R.string.clubs));
		}
		if (availSuits.contains(CardSuit.DIAMONDS)) {
			suitArrayAdapter.add(res.getString(R.string.diamonds));
		}
		if (availSuits.contains(CardSuit.HEARTS)) {
			suitArrayAdapter.add(res.getString(R.string.hearts));
		}
		if (availSuits.contains(CardSuit.NO_TRUMP)) {
			suitArrayAdapter.add(res.getString(R.string.noTrump));
		}
		suitSel.setSelection(0);
	}

	/**
	 * Builds a fresh adapter on every call, so removals for earlier bids do not pile up. The list
	 * reads 6, 7, nullo, 8, open nullo, 9, 10.
	 */
	private void initBidValue() {
		Resources res = mainGame.getResources();
		List<String> bidValues = new ArrayList<String>();
		
		for (int ctr = 6; ctr <= 10; ctr++) {
			bidValues.add(Integer.valueOf(ctr).toString());
			if (ctr==7) {
				bidValues.add(res.getString(R.string.nullo));
			} else if (ctr==8) {
				bidValues.add(res.getString(R.string.openNullo));
			}
		}
		MyBidValueArrayAdapter adapter = new MyBidValueArrayAdapter(mainGame, R.layout.bid_value_row,R.id.bidValText,bidValues);
		bidSel.setAdapter(adapter);
	}
	
	/**
	 * Plays a card for the human when there is only one legal choice: the last card in hand when
	 * suit must be followed or in dark nullo, or the only card of the required suit. Nothing
	 * happens while a card is already leaving the hand or when it is not the human's turn.
	 */
	public void autoPlayCard (boolean suitsMustBeFollowed, boolean inDarkNullo, Hand curPlayerHand, CardSuit reqSuit) {
		if (!removingCardFromHand && gameController.isHumansTurn()) {
			if (curPlayerHand.getNumCards()==1 && (suitsMustBeFollowed||inDarkNullo) && myHandView.getChildAt(0)!=null) {

				playCard(myHandView.getChildAt(0), 0, true);
				
			} else if (suitsMustBeFollowed && reqSuit!=null && curPlayerHand.getCardsInSuit(reqSuit).size()==1) {
				int ctr=0;
				// find the only card in the required suit
				for (ctr=0; ctr<myHandView.getChildCount(); ctr++) {
					// Hand model index and child index are taken to match; updateCardLocations
					// keeps the views in model order.
					if (curPlayerHand.getCardByIndex(ctr).getSuit().equals(reqSuit))
						break;
				}
				// If no card matched, ctr equals the child count, getChildAt returns null and
				// nothing is played.
				View cardView=myHandView.getChildAt(ctr);
				if (cardView!=null) {
					playCard(cardView, ctr, true);
				}				
			}
		}
	} 
	/**
	 * Applies a new face-card setting. With cards on the table (more than the first two children)
	 * and a changed setting, the change waits for cleanUpTrick, so cards already played keep the
	 * orientation they were animated with.
	 */
	public void updatePlayCardAnims(boolean newFaceCardsSetting) {

		if (myTableView.getChildCount()>2 && newFaceCardsSetting!=curFaceCardsSetting) {
			updatePlayCardAnimsForNextTrick = true;
		} else {
			updatePlayCardAnimsNow(newFaceCardsSetting);
		}
	}
	
	/**
	 * Rebuilds the play animations only when the face-card or fancy setting differs from the
	 * cached values.
	 */
	private void updatePlayCardAnimsNow(boolean newFaceCardsSetting) {
		boolean oldFaceCardsSetting = curFaceCardsSetting;
		boolean oldFancyAnimsSetting = curFancyAnim;
		curFaceCardsSetting = newFaceCardsSetting;
		curFancyAnim = gameController.isFancyAnim();
		if (oldFaceCardsSetting != curFaceCardsSetting || oldFancyAnimsSetting != curFancyAnim) {
			createPlayCardAnimations();
		}
	}

	/**
	 * Ends a trick: the score text is updated, then with robust tricks each played card is sent
	 * off by the animation for its seat and startPlayerId, skipping a nullo partner's empty seat;
	 * otherwise the trick's cards are removed straight away.
	 */
	public void trickComplete(RoundScore roundScores, int startPlayerId, boolean playerNullo,
							  boolean robustTricks) {
		setTrickScore(roundScores);
		boolean animatePlayed1 = true;
		boolean animatePlayed2 = true;
		boolean animatePlayed3 = true;
		boolean animatePlayed4 = true;

		// Animation needs robust tricks on, playerNullo false and a bid recorded in the round
		// score.
		if (robustTricks && !playerNullo && roundScores.getBidPlayed() != null) {

			// The partner of a nullo bidder has no card on the table.
			if (roundScores.getBidPlayed().isNullo()) {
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

			// startPlayerId uses the same 1 to 4 seat numbers as the partner ids; any other value
			// animates nothing.
			if (startPlayerId == 1) {
				if (animatePlayed1 && curPlayedHumanCardTableView != null)
					curPlayedHumanCardTableView.startAnimation(trickCompleteAnimHumanToHuman);
				// Computer cards use the Face animations when face-up cards are on and the plain
				// ones otherwise.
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
			// A nullo round has one card fewer per trick, so the nullo flag is passed to make
			// clearCardsFromTable remove three cards instead of four.
			clearCardsFromTable(roundScores.getBidPlayed() != null && roundScores.getBidPlayed().isNullo()); // Just remove all the cards.
		}
	}

	/**
	 * The round score supplies its own HTML for the trick count display.
	 */
	public void setTrickScore(RoundScore roundScore) {
		myTrickView.setText(roundScore.getScoresInHtml());
	}

	/**
	 * Creates a view for every card in the hand, spread across the table width: overlapping evenly
	 * when the hand is wider than the table, centred otherwise. With an 800 px table and 100 px
	 * cards, 10 cards step 78 px apart from x 0, and 5 cards step 100 px from x 151.
	 */
	public void addCardsToHumanHand(Hand hand) {
		float overlap;
		float leftMargin = 0;
		if (tableWidth < (cardWidth * hand.getNumCards())) {
			overlap = (cardWidth * hand.getNumCards()) - tableWidth - 2;
		} else {
			leftMargin = tableWidth + 2 - (cardWidth * hand.getNumCards());
			overlap = 0;
		}

		// With one card and no overlap this is 0 / 0, which is NaN in float; Math.round(NaN) is 0,
		// so the single card still sits at leftMargin / 2.
		float incX = (float) cardWidth - (overlap / (float) (hand.getNumCards() - 1));

		// Iterates a copy of the card list rather than the hand's own list.
		List<Card> handCards = new ArrayList<>(hand.getCards());
		for (int i = 0; i < handCards.size(); i++) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			Card card = handCards.get(i);
			layoutParams.leftMargin = (int) (Math.round((float) i * incX) + (leftMargin / 2f));
			// Resting cards sit 2 px past the bottom; cardYLocOffset's -2 baseline and every
			// listener reset use the same value.
			layoutParams.bottomMargin = -2;
			layoutParams.topMargin = -2;
			ImageView cardView = new ImageView(mainGame);
			cardView.setImageResource(card.getResourceId());
			cardView.setId(card.getCardId());
			cardView.setDrawingCacheEnabled(true);
			myHandView.addView(cardView, layoutParams);
		}
	}

	/**
	 * Creates the hand view for a card taken from the kitty, at the x chosen by getKittyCardXLoc.
	 */
	private ImageView addKittyCardToHuman(Card card, View selectCard, int handIndex, int selectCardLeft) {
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
		// The card is inserted at child index handIndex, because updateHand places each card by
		// its child index.
		myHandView.addView(kittyCardView, handIndex, layoutParams);
		return kittyCardView;
	}

	/**
	 * Creates the kitty view for a discarded hand card at a freed slot; row1 true puts it in the
	 * upper row, one card height above the lower one.
	 */
	private ImageView addHumanCardToKitty(Card card, View selectCard, boolean row1, int selectCardLeft) {
		ImageView humanCardToKittyView = new ImageView(mainGame);
		humanCardToKittyView.setImageResource(card.getResourceId());
		humanCardToKittyView.setId(card.getCardId());
		humanCardToKittyView.setDrawingCacheEnabled(true);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = selectCardLeft;
		if (!row1) {
			layoutParams.topMargin = (tableHeight / 2) - (cardHeight / 2) - 2;
		} else {
			layoutParams.topMargin = (tableHeight / 2) - (cardHeight / 2) - 2 - cardHeight;
		}
		humanCardToKittyView.setLayoutParams(layoutParams);
		myKittyView.addView(humanCardToKittyView, layoutParams);
		// Added to kittyCardViews so it can be tapped back into the hand and is removed by
		// hideKitty.
		kittyCardViews.add(humanCardToKittyView);
		return humanCardToKittyView;
	}

	/**
	 * Starts discard mode. Unless cancelOnly is set, trump cards are dimmed when graying is
	 * enabled, trump is set and the human holds fewer than 10 trump cards.
	 */
	public void humanToDiscard(boolean grayOutTrump, CardSuit trump, boolean cancelOnly) {
		humanDiscarding = true;

		if (!cancelOnly) {
			Hand humanHand = gameController.getPlayer(Player.HUMAN_PLAYER_ID).getHand();
			int numTrump = humanHand.getNumCardsInSuit(trump);
			if ((trump != null) && grayOutTrump && (numTrump < 10)) {
				// Gray out the cards of the trump suit.
				grayOutInvalidHumanCards(humanHand.getCardsInSuit(trump));
			}
		}
	}

	/**
	 * Ends discard mode: kitty views are removed, dimming is cleared and the discard panel hides,
	 * fading out in standard-plus mode.
	 */
	public void humanCompletedDiscarding() {
		humanDiscarding = false;
		hideKitty();
		clearGrayedOutCards();
		myDiscardView.setVisibility(View.INVISIBLE);
		if (gameController.isStandardPlusAnim())
			myDiscardView.startAnimation(fadeOutBiddingViewAnim);
	}

	/**
	 * True if any of the 15 slots is flagged selected.
	 */
	private boolean isACardSelected() {
		boolean cardSelected = false;
		for (int i = 0; i < cardXSelected.length; i++) {
			cardSelected = cardSelected || cardXSelected[i];
		}
		return cardSelected;
	}

	/**
	 * Entry point when the human commits a card. In discard mode the card leaves the hand model
	 * and slides to the last freed kitty slot, with DiscardHumanCardAnimListener finishing the
	 * move; with no free slot the card is just lowered. Otherwise the controller is asked to play
	 * it on a new thread.
	 */
	public void playCard(final View cardView, final int position, final boolean moveHandNow) {

		Log.d("TEN", "MainView playCard " + cardView.getId());
		if (humanDiscarding) {
			curDiscardHumanCardView = cardView;
			// A discard needs a slot freed earlier by taking a card from the kitty.
			boolean canDiscard = (availKittyLocs.size() > 0);
			if (canDiscard) {
				Log.d("TEN", "MainView playCard canDiscard");
				// Blocks hand touches until the discard listener has removed the view.
				removingCardFromHand = true;
				int selCardLeft = cardView.getLeft();

				Log.d("TEN", "MainView playCard 0");
				Hand humanHand = gameController.getPlayer(Player.HUMAN_PLAYER_ID).getHand();

				// The card id holds the suit in its first digit and the value in the next two.
				int cardSuit = Integer.valueOf(Integer.toString(cardView.getId()).substring(0, 1));
				int cardValue = Integer.valueOf(Integer.toString(cardView.getId()).substring(1, 3));

				// The hand model loses the card now; its view goes when the animation ends.
				humanHand.removeCard(new Card(CardSuit.getCardSuit(cardSuit), new CardValue(cardValue)));
				Log.d("TEN", "MainView playCard 1");
				// In standard-plus mode DiscardHumanCardAnimListener updates the button instead.
				if (!gameController.isStandardPlusAnim())
					myDiscardButton.setEnabled((GameController.NUM_TRICKS == humanHand.getNumCards()));
				Log.d("TEN", "MainView playCard 2");
				int numInKitty = availKittyLocs.size();
				// Targets the most recently freed kitty slot, the top of the stack.
				int newCardInX = availKittyLocs.get(numInKitty - 1);
				int newCardInY = 0;
				Log.d("TEN", "MainView playCard 3");

				// Vertical start of the slide: in basic-plus mode the card's current raise from
				// setSelectingCardOffset, otherwise 2, so the slide starts 2 px up.
				int cardXSel = 2;
				if (gameController.isBasicPlusAnim())
					cardXSel = setSelectingCardOffset(moveHandNow, position, cardView);

				Log.d("TEN", "MainView playCard 4");
				// Distance up to the slot's row. With a 600 px table, 150 px cards and
				// cardYLocOffset -2 the lower row is 229 px up and the upper row 379 px; a card
				// whose layout is raised has a larger cardYLocOffset and travels less.
				if (!availKittyTop.get(numInKitty - 1)) {
					newCardInY = (tableHeight / 2) + (cardHeight / 2) - cardYLocOffset - cardHeight;
				} else {
					newCardInY = (tableHeight / 2) + (cardHeight / 2) - cardYLocOffset;
				}
				newCardInY += 2;
				Log.d("TEN", "MainView playCard 5");
				// Slides from the card's x to the slot's x and up to the row; fillAfter holds it
				// at the kitty until the listener replaces it with a kitty view.
				addToKittyHuman = new TranslateAnimation(0, newCardInX - selCardLeft, -cardXSel, 0 - newCardInY);
				// Without standard-plus animation the duration is 0, so the listener runs almost
				// at once and the same bookkeeping still happens.
				addToKittyHuman.setDuration((gameController.isStandardPlusAnim() ? DISCARD_CARD_DURATION : 0));
				addToKittyHuman.setAnimationListener(new DiscardHumanCardAnimListener());
				addToKittyHuman.setFillAfter(true);
				Log.d("TEN", "MainView playCard 6 " + cardView.getId());
				cardView.startAnimation(addToKittyHuman);
				Log.d("TEN", "MainView playCard 7");
				// Clears every selected flag; child indexes shift once the card leaves the hand.
				for (int i = 0; i < 15; i++) {
					cardXSelected[i] = false;
				}
				Log.d("TEN", "MainView playCard 8");
			} else if (!canDiscard) {
				// No free slot: the card is only lowered.
				unselectCard(cardView, position);
			}
		} else {
			// Set before the thread starts so further touches are ignored at once;
			// PlayHumanCardAnimListener or the no-animation branch of playHumanCardOntoTable
			// clears it after the view leaves the hand.
			removingCardFromHand = true;

			// The controller call runs on a new background thread and receives the card's current
			// left and top.
			new Thread(new Runnable() {
				@Override
				public void run() {
					gameController.humanPlaysCard(gameController.getCardFromHuman(cardView.getId()), cardView, position,
							cardView.getLeft(), cardView.getTop(), moveHandNow);
				}
			}).start();

			// In basic mode any raise still running is cut off so the cards sit at their layout
			// spots.
			if (gameController.isBasicAnim()) {
				clearAllCardAnimations();
			}
		}
	}

	/**
	 * Stops every hand card's animation; cards jump to their layout positions.
	 */
	private void clearAllCardAnimations() {
		int numRemainingCards = myHandView.getChildCount();
		for (int i = 0; i < numRemainingCards; i++) {
			myHandView.getChildAt(i).clearAnimation();
		}
	}

	/**
	 * Raises a legal card that has no animation running and is not already selected, recording the
	 * start time and marking the slot. startingSelCardAnim stays true until the raise actually
	 * starts.
	 */
	public void selectCard(View card, int xSel) {

		if (gameController.isHumansSelectedCardValid(gameController.getCardFromHuman(card.getId()))) {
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
		// Lowers the card only if it is selected, its raise has begun, and that raise has finished
		// or never started. If the raise is still running, only the flag is cleared below, and
		// that slot's raise listener starts the lowering when the raise ends.
		if (cardXSelected[xSel] && !startingSelCardAnim && (!cardSelAnimation.hasStarted() || cardSelAnimation.hasEnded())) {
			card.startAnimation(getUnselectCardAnim(xSel));
		}
		// Cleared in every case, so a later raise end sees the card as unselected.
		cardXSelected[xSel] = false;
		Log.d("TEN", "MainView unselectCard end");
	}

	/**
	 * Clears the finished trick from the table and, if a face-card change was held back, applies
	 * it now.
	 */
	public void cleanUpTrick(boolean updateFaceCards, boolean nullo) {
		clearCardsFromTable(nullo);
		if (updatePlayCardAnimsForNextTrick) {
			updatePlayCardAnimsForNextTrick = false;
			updatePlayCardAnimsNow(updateFaceCards);
		}

	}

	/**
	 * Lays the hand views out evenly and, in standard-plus mode, slides each from its old x to the
	 * new one. animateRemaining skips views in kittyCards, which run their own pickup animation;
	 * kittyCards may be null only while animateRemaining is false, since the check never reads it
	 * then.
	 */
	private void updateHand(boolean animateRemaining, boolean withKitty, List<View> kittyCards, boolean forceNoAnimate) {
		int numCards = myHandView.getChildCount();
		if (numCards > 0) {
			// Calculate padding.
			float cardXDisp; // How much to display each card at
			int cardXPad;

			// detect overlap
			int totalCardLength = cardWidth * numCards;
			// Overlap case: with an 800 px table, 100 px cards and 9 cards the step is 100 - 98 /
			// 8 = 87.75 px and the last card sits at round(702) = 702. Otherwise the hand is
			// centred: 5 cards start at (800 - 500) / 2 + 2 = 152.
			if (tableWidth < totalCardLength) {
				cardXDisp = cardWidth - (float) (totalCardLength - tableWidth - 2) / (numCards - 1);
				cardXPad = 0;
			} else {
				cardXDisp = cardWidth;
				cardXPad = (tableWidth - totalCardLength) / 2 + 2;
			}

			// Lay out the cards evenly across the table.
			for (int j = 0; j < numCards; j++) {
				View card = myHandView.getChildAt(j);
				if (!animateRemaining || !kittyCards.contains(card)) {
					int oldLeft = card.getLeft();
					int newLeft = Math.round((float) j * cardXDisp) + cardXPad;

					// New params put bottomMargin back to -2, which also drops any raised card to
					// rest.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutParams.leftMargin = newLeft;
					layoutParams.bottomMargin = -2;
					layoutParams.topMargin = -2;
					card.setLayoutParams(layoutParams);
					// No slide without standard-plus animation or when forceNoAnimate is set.
					if (gameController.isStandardPlusAnim() && !forceNoAnimate) {
						// The slide starts at the old x and ends at 0, so the card visibly moves
						// from where it was; kitty pickups and withKitty use the longer 450 ms.
						Animation animation = new TranslateAnimation(oldLeft - newLeft, 0, 0, 0);
						if (animateRemaining || withKitty) {
							animation.setDuration(UPDATE_HAND_FROM_KITTY_DURATION);
						} else {
							animation.setDuration(UPDATE_HAND_DURATION);
						}
						card.startAnimation(animation);
					}
				}
			}
		}
	}

    /**
     * x of slot kittyCardNo if the hand held one more card, using the same spread rules as the
     * hand layout. With an 800 px table, 100 px cards and 9 cards in hand, 10 slots step 78 px
     * from 0, so slot 4 is at 312.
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

		// Moves the human's played card to the table: in fancy mode it spins once while sliding,
		// in standard-plus mode it just slides, and otherwise a table view is added at the end
		// spot at once and the hand re-laid out. The slide starts at the card's current raise from
		// setSelectingCardOffset, and its end adds cardYLocOffset so a card whose layout is
		// already raised travels less.
		int cardAnimTime = gameController.getAnimTime();

		curPlayedHumanCard = playedCard;
		curPlayedHumanCardView = selView;

		// Selection flags are cleared only after the raise height has been read.
		for (int x=0;x<15;x++) {
			cardXSelected[x] = false;  // Reset Card Selected Flags
		}

		if (curFancyAnim) {

            // A hardware layer keeps the spinning card smooth.
            selView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Horizontal end is the table centre. Vertical end is getEndCardLocation(1), -150 for
            // a 600 px table and 150 px cards, plus cardYLocOffset, which is -2 unless the card's
            // layout is raised.
            Animation myTransAnim = new TranslateAnimation(0, getHumanCardXLocChange(selCardXLoc), -selectingOffset, getEndCardLocation(1,false) + cardYLocOffset);

			playCardFancyAnimHuman = new AnimationSet(true);
			playCardFancyAnimHuman.setAnimationListener(new PlayHumanCardAnimListener());

			// The shared rotation gets the current duration each time before it joins a fresh set.
			fancyRotateAnim.setDuration(cardAnimTime);

        	myTransAnim.setDuration(cardAnimTime);
			playCardFancyAnimHuman.addAnimation(fancyRotateAnim);
			playCardFancyAnimHuman.addAnimation(myTransAnim);
       		playCardFancyAnimHuman.setDuration(cardAnimTime);

       		selView.startAnimation(playCardFancyAnimHuman);

		} else if (gameController.isStandardPlusAnim()) {

    		// The same slide without the spin; PlayHumanCardAnimListener finishes the move.
    		playCardAnimHuman = new TranslateAnimation(0, getHumanCardXLocChange(selCardXLoc), -selectingOffset, getEndCardLocation(1,false) + cardYLocOffset);
    		playCardAnimHuman.setAnimationListener(new PlayHumanCardAnimListener());

        	playCardAnimHuman.setDuration(cardAnimTime);

    		selView.startAnimation(playCardAnimHuman);

		} else {
			// Animation turned off just process the change

			removingCardFromHand = true;
			// No-animation path: the work PlayHumanCardAnimListener does, done at once.
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
							 LinearLayout.LayoutParams.WRAP_CONTENT,
							 LinearLayout.LayoutParams.WRAP_CONTENT);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			setEndCardLocation(relParams,gameController.getPlayer(Player.HUMAN_PLAYER_ID),false);

			// The table shows a new view with the card image as its background.
			curPlayedHumanCardTableView = new ImageView(mainGame);
			curPlayedHumanCardTableView.setBackgroundResource(curPlayedHumanCard.getResourceId());
			myTableView.addView(curPlayedHumanCardTableView,relParams);

			// The played view leaves the hand and the remaining cards close up.
			myHandView.removeView(curPlayedHumanCardView);
			clearAllCardAnimations();
			updateHand(false,false,null,false);
			removingCardFromHand = false;
		}
		// Dimming from the led suit is removed once the human has played.
		clearGrayedOutCards();
	}

    /**
     * Works out how high a card being played or discarded already sits. It returns a start height
     * when the raise exists only as a running animation, and sets cardYLocOffset when the card's
     * layout margin is already raised. Three cases are checked in order: a selected or rising
     * card, a card being lowered, and face-up mode.
     */
    private int setSelectingCardOffset(boolean faceUpCards, int selCardNo, View selCardView) {
        // Check if the human or AI may have been selecting the card just before it being played in some basic+ animation situations
        int curAnimGap = 0;
        cardYLocOffset = -2;
        // A selected or rising card with a known start time: its height follows from the elapsed
        // time.
        if (gameController.isBasicPlusAnim() && (cardXSelected[selCardNo] || cardXSelecting[selCardNo]) && cardSelectionStart[selCardNo] != null) {
            //  Human Player was Selecting card, animate with the current gap
            long currentTime = new Date().getTime();
            long selectTime = cardSelectionStart[selCardNo].getTime();
            long elapsedTotalTime = currentTime - selectTime;
            float adjElapsedTime = elapsedTotalTime - SELECT_CARD_START_OFFSET;
            // With SELECT_CARD_SIZE 40, 87 ms gives round(87 / 175 * 40) - 2 = 18; 175 ms or more
            // gives 38, the full SELECT_CARD_LOC, and 0 ms gives -2, which counts as no raise.
            int elapsedAnimGap = Math.round(adjElapsedTime / (float) SELECT_CARD_DURATION * SELECT_CARD_SIZE) - 2;
            if (elapsedAnimGap > -2) {
                if (elapsedAnimGap >= SELECT_CARD_LOC) {
                    // A non-negative bottomMargin means the raise listener has already moved the
                    // layout, so the height goes into cardYLocOffset; otherwise the raise is still
                    // only an animation and the full height is returned as the start.
                    if (((RelativeLayout.LayoutParams) selCardView.getLayoutParams()).bottomMargin >= 0) {
                        cardYLocOffset = SELECT_CARD_LOC;
                    } else {
                        curAnimGap = SELECT_CARD_LOC;
                    }
                } else {
                    curAnimGap = elapsedAnimGap;
                }
            }
            // The start time is used once.
            cardSelectionStart[selCardNo] = null;
        } else if (gameController.isBasicPlusAnim() && !cardXSelected[selCardNo] && cardXUnselecting[selCardNo] && !faceUpCards) {
            // A card being lowered keeps its raised layout margin until the lower listener resets
            // it.
            if (!cardXSelecting[selCardNo]) {
                cardYLocOffset = SELECT_CARD_LOC;
            } else {
                cardYLocOffset = 0;
            }
        } else if (gameController.isBasicPlusAnim() && faceUpCards) {
            // In face-up mode a selected or lowering card counts as fully raised.
            if (cardXSelected[selCardNo] || cardXUnselecting[selCardNo]) {
                cardYLocOffset = SELECT_CARD_LOC;
            } else {
                cardYLocOffset = -2;
            }
        }
        return curAnimGap;
    }

    /**
     * Places a computer seat's card just off that seat's edge and slides it to its end spot, or
     * sets the end spot directly when animation is off or the game is paused. With
     * faceCardsSetting true it also dims the human's cards outside the played suit, unless the
     * human holds none of that suit.
     */
    public void playAICardOntoTable(boolean faceCardsSetting, Trick curTrick, Player player,Card playedCard, ImageView playedCardView, int handSize, int curPlayerId) {

		List<Card> noSuitCardList = gameController.getPlayer(Player.HUMAN_PLAYER_ID).getCardsNotInSuit(playedCard.getSuit());

		if (faceCardsSetting && noSuitCardList.size() != myHandView.getChildCount()) {
			grayOutInvalidHumanCards(noSuitCardList);
		}

		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
								 LinearLayout.LayoutParams.WRAP_CONTENT,
								 LinearLayout.LayoutParams.WRAP_CONTENT);

		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Start spot per seat; the human seat is not handled here.
		setStartCardLocation(relParams, player, playedCard, handSize, curPlayerId);

		myTableView.addView(playedCardView,relParams);

		// On the trick's first card, a raised human card that is no longer legal is lowered.
		if (curTrick.getCards().size() == 1 && cardXSelected[getCardIndex(curSelCard)]) {
			// The led card may make the human's selected card invalid, unselect it
			if (!gameController.isHumansSelectedCardValid(gameController.getCardFromHuman(curSelCard.getId()))) {
				unselectCard(curSelCard, getCardIndex(curSelCard));
			}
		}

       	int cardAnimTime = gameController.getAnimTime();

		// Each branch remembers the view for trickComplete and for the end listener that pins it.
		if (player.getId() == Player.AI_PLAYER1_ID) {
			curPlayedAI1CardView = playedCardView;

	        if (curFancyAnim) {
	            // A hardware layer for the spinning fancy animation.
	            curPlayedAI1CardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	        }

		  	// A paused game skips the slide and places the card directly.
		  	if (gameController.isStandardPlusAnim() && !mainGame.isPaused()) {

   		  		playCardAnimP1.setDuration(cardAnimTime);

		    	playedCardView.startAnimation(playCardAnimP1);
			} else {

            	// No slide: the card moves straight to its end spot and, with face-up cards off,
            	// is turned to face its seat.
            	setEndCardLocation((RelativeLayout.LayoutParams) playedCardView.getLayoutParams(), gameController.getPlayer(Player.AI_PLAYER1_ID), curFaceCardsSetting);

            	if (!curFaceCardsSetting) {
            		playedCardView.startAnimation(rotateAnimP1);
			   	}
			}

		} else if (player.getId() == Player.AI_PLAYER2_ID) {
			curPlayedAI2CardView = playedCardView;

	        if (curFancyAnim) {
                curPlayedAI2CardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	        }

			if (gameController.isStandardPlusAnim() && !mainGame.isPaused()) {
       		  	playCardAnimP2.setDuration(cardAnimTime);
			   	playedCardView.startAnimation(playCardAnimP2);

			} else {
             	setEndCardLocation((RelativeLayout.LayoutParams) playedCardView.getLayoutParams(), gameController.getPlayer(Player.AI_PLAYER2_ID), curFaceCardsSetting);

            	if (!curFaceCardsSetting) {
            		playedCardView.startAnimation(rotateAnimP2);
			   	}
			}
		} else if (player.getId() == Player.AI_PLAYER3_ID) {

			curPlayedAI3CardView = playedCardView;

	        if (curFancyAnim) {
                curPlayedAI3CardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

			if (gameController.isStandardPlusAnim() && !mainGame.isPaused()) {
       		  	playCardAnimP3.setDuration(cardAnimTime);

		    	playedCardView.startAnimation(playCardAnimP3);

			} else {

             	setEndCardLocation((RelativeLayout.LayoutParams) playedCardView.getLayoutParams(), gameController.getPlayer(Player.AI_PLAYER3_ID), curFaceCardsSetting);

            	if (!curFaceCardsSetting) {
            		playedCardView.startAnimation(rotateAnimP3);
			   	}

			}
		}

	}

    /**
     * Darkens each hand card whose model card is in the list. The SRC_ATOP filter with alpha 115
     * tints only the card's own pixels, about 45 percent black. An empty list leaves the hand
     * unchanged.
     */
    private void grayOutInvalidHumanCards(List<Card> noSuitCardList) {

		Hand humanHand = gameController.getPlayer(Player.HUMAN_PLAYER_ID).getHand();

		if (noSuitCardList.size() > 0) {
			for (int cardNum = 0; cardNum < myHandView.getChildCount(); cardNum++) {
				View cardView = myHandView.getChildAt(cardNum);

				Card chkCard = humanHand.getCardById(cardView.getId());
				// Views whose id is no longer in the hand model are skipped.
				if (chkCard != null && noSuitCardList.contains(chkCard)) {
					((ImageView) cardView).setColorFilter(Color.argb(115,0,0,0), PorterDuff.Mode.SRC_ATOP);
				}
			}
		}
	}

    /**
     * Removes any tint from every hand card.
     */
    private void clearGrayedOutCards() {
		for (int cardNum = 0; cardNum < myHandView.getChildCount(); cardNum++) {
			View cardView = myHandView.getChildAt(cardNum);
			((ImageView) cardView).setColorFilter(null);
		}
	}

	/**
	 * Start spots just outside the table, so that only 1 px of the card shows inside the left, top
	 * or right edge, centred along that edge.
	 */
	private void setStartCardLocation(RelativeLayout.LayoutParams relParams, Player player, Card playedCard, int totalHandSize, int curPlayerId) {
		// Determine the start location of the card to start the animation from a player.

		if (player.getId() == Player.AI_PLAYER1_ID) {
			relParams.leftMargin = 1 - cardWidth ;			// Starting location to the left of the table
			relParams.topMargin  = (tableHeight / 2) - (cardHeight / 2); // vertical center of the table
		} else if (player.getId() == Player.AI_PLAYER2_ID) {
			relParams.leftMargin = (tableWidth / 2) - (cardWidth / 2);     // Horizontal Center of the table
			relParams.topMargin  = 1 - cardHeight;								// Start above the table
		} else if (player.getId() == Player.AI_PLAYER3_ID) {
			relParams.leftMargin = tableWidth - 1;			// Start to the right of the table
			relParams.topMargin  = (tableHeight / 2) - (cardHeight / 2); // vertical center of the table
		}
	}
    /**
     * End spots for the four seats, each a start spot moved by getEndCardLocation. For the left
     * seat with an 800 px table, 100 px cards and face cards on, the left margin is 1 - 100 + 349
     * = 250, one card width left of the centre card at 350.
     */
    private void setEndCardLocation(RelativeLayout.LayoutParams relParams, Player player, boolean faceUpCards) {
		// Determine the end location of the card to finish the animation when reviewing the trick, or to complete the selection pause.

		if (player.getId() == Player.HUMAN_PLAYER_ID) {
			relParams.leftMargin = (tableWidth / 2) - (cardWidth / 2);			// Horizontal Center of Table
			// tableHeight - cardHeight + (cardHeight - tableHeight/2) leaves tableHeight / 2, so
			// on a 600 px table the human card's top ends at 300.
			relParams.topMargin  = tableHeight - cardHeight  + getEndCardLocation(player.getId(), faceUpCards);						// Offset from the bottom of the table
		} else if (player.getId() == Player.AI_PLAYER1_ID) {
			relParams.leftMargin = 1 - cardWidth  + getEndCardLocation(player.getId(), faceUpCards);		// Offset from the left of the table
			relParams.topMargin  = (tableHeight / 2) - (cardHeight / 2);  // vertical center of the table
		} else if (player.getId() == Player.AI_PLAYER2_ID) {
			relParams.leftMargin = (tableWidth / 2) - (cardWidth / 2);     // Horizontal Center of the table
			relParams.topMargin  = 1 - cardHeight + getEndCardLocation(player.getId(), faceUpCards);								// Offset from above the table
		} else if (player.getId() == Player.AI_PLAYER3_ID) {
			relParams.leftMargin = tableWidth + getEndCardLocation(player.getId(), faceUpCards);			// Offset from the right of the table
			relParams.topMargin  = (tableHeight / 2) - (cardHeight / 2);  // vertical center of the table
		}
	}

    /**
     * Distance a seat's card travels from its start spot to its end spot. Rotated cards (face
     * cards off) get a base shift for their turned shape, cardHeight / 2 on tablets and
     * (cardHeight - cardWidth) / 2 on phones; face-up cards instead shift by half a card width,
     * plus 1 px when the width is odd. Only seats 2 and 4 use these shifts.
     */
    private int getEndCardLocation(int playerId, boolean faceUpCards) {

		int endCardLocation = 0;
		int halfCardWidthShift = 0;  // Half card width adjustment for face up cards
		int xLocShift = 0;  // Another fine tuning adjustment to allow for odd card widths
		if (!faceUpCards) {
	    	if (tablet) {
		    	endCardLocation = (cardHeight) / 2;
	    	} else {
		    	endCardLocation = (cardHeight - cardWidth) / 2;
	    	}
		} else {
	    	halfCardWidthShift = cardWidth / 2;
	    	if (cardWidth % 2 != 0) {
		    	xLocShift = 1;
	    	}
		}

		// Seat 1, the human, moves up by half the table less one card height: -150 for a 600 px
		// table and 150 px cards.
		if (playerId == 1) {
			endCardLocation = -((tableHeight / 2) - cardHeight);
		} else if (playerId == 2) {
			// Seat 2 slides right: on a phone with an 800 px table, 100 by 150 px cards and face
			// cards off, (401 - 0) - 25 - 2 = 374.
			endCardLocation = (((tableWidth / 2) + 1) - halfCardWidthShift) - endCardLocation - 2;
		} else if (playerId == 3) {
			// Seat 3 slides down by tableHeight / 2 - 1, which is 299 for a 600 px table.
			endCardLocation = ((tableHeight / 2) + cardHeight + 1) - cardHeight - 2 /* Allow for padding */;
		} else if (playerId == 4) {
			// Seat 4 slides left; with a 75 px card and face cards on, halfCardWidthShift is 37
			// and xLocShift is 1.
			endCardLocation = -(((tableWidth / 2) - halfCardWidthShift - xLocShift) - endCardLocation);
		} else {
			// Invalid Player
			endCardLocation = 0;
		}
		return endCardLocation;
	}

    private int getHumanCardXLocChange(int curCardXLoc) {
		// Horizontal distance from the card's current position to the centre of the table
		int defaultPixelAdjust = 1;  // Another fine tuning adjustment to allow for small pixel changes

	    // Horizontal slide from the card's x to the table centre plus 1 px: a card at x 150 on an
	    // 800 px table with 100 px cards moves 201 px.
	    return ((tableWidth / 2) - (cardWidth / 2) + defaultPixelAdjust) - curCardXLoc;
	}

    /**
     * Removes the trick's cards, which follow the first two table children. It acts only when a
     * full trick is there: 6 children and four cards, or 5 children and three cards when humanLed
     * is true, which trickComplete passes for a nullo round. With fewer children the table is left
     * as it is.
     */
    public void clearCardsFromTable(boolean humanLed) {

        Log.d("TEN","TEST CLEAR CARDS clearCardsFromTable start");
        int tableViewCount = myTableView.getChildCount();
        Log.d("TEN","Table Children :" + Integer.toString(tableViewCount));
        if (tableViewCount >= (humanLed? 5 : 6)) {
        	Log.d("TEN","Remove Children:" + Integer.toString((humanLed? 3 : 4)));
        	myTableView.removeViews(2, (!humanLed? 4 : 3));
        }
        Log.d("TEN","TEST CLEAR CARDS clearCardsFromTable end");
    }

    /**
     * Removes bid markers: true clears every child after the first two, false keeps the first
     * four.
     */
    public void clearBidsFromTable(boolean humanFirstBidder) {

        if (humanFirstBidder) {
        	myTableView.removeViews(2,myTableView.getChildCount() - 2);
        } else {
        	myTableView.removeViews(4,myTableView.getChildCount() - 4);
        }
    }
// #######################  Other Screen Updates


    public void roundComplete() {
        // Round has been completed, hide the hand of cards and display suit and score totals.
        myHandView.removeAllViews();
        // Round over: the hand is emptied, the trick score and contract are hidden, all four seat
        // boxes are shown again and the selection is forgotten.
        myTrickView.setVisibility(TextView.GONE);
        myBidContractLayout.setVisibility(TextView.GONE);
        myAI1View.setVisibility(LinearLayout.VISIBLE);
        myAI2View.setVisibility(LinearLayout.VISIBLE);
        myAI3View.setVisibility(LinearLayout.VISIBLE);
        myHumanView.setVisibility(LinearLayout.VISIBLE);
        curSelCard = null;
    }

    /**
     * Clears hand and bids for a redeal and restores the full suit list in the standard order.
     */
    public void misDeal() {
        // Redeal all cards, reset bid (To play and below targets)

        curSelCard = null;
        myBiddingView.setVisibility(LinearLayout.INVISIBLE);
		myHandView.removeAllViews();


        // Removes every child after the first two, which takes any bid markers and kitty views
        // with it.
        clearBidsFromTable(true);

        ArrayAdapter aa = (ArrayAdapter)suitSel.getAdapter();   // Reset Bidding Spinners
        aa.clear();

		Resources res = mainGame.getResources();
        aa.add(res.getString(R.string.spades));
        aa.add(res.getString(R.string.clubs));
        aa.add(res.getString(R.string.diamonds));
        aa.add(res.getString(R.string.hearts));
        aa.add(res.getString(R.string.noTrump));
        suitSel.setSelection(0);
    }

    /**
     * Passes the end of the game on to the activity.
     */
    public void gameEnding() {
        mainGame.gameEnding();
    }

    /**
     * Updates the seat score boxes. In fancy mode after the first round each box animates out, its
     * listener writes the stored score and recolours it, and it animates back in; otherwise scores
     * and colours are set directly.
     */
    public void updatePlayerSections(boolean initializeScoreBoard, int nextRound, Player humanPlayer, Player ai1Player, Player ai2Player, Player ai3Player) {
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

    /**
     * Only the three computer boxes are coloured; the human box keeps its background.
     */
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
    	// Backgrounds can bring their own padding, so it is reset to zero.
    	myAI1View.setPadding(0, 0, 0, 0);
    	myAI2View.setPadding(0, 0, 0, 0);
    	myAI3View.setPadding(0, 0, 0, 0);
	}

	/**
	 * Child index of a hand view, or 0 when the view is not in the hand or is null.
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
	 * Maps a slot index to its raise animation; any index past 13, or a negative one, gets the
	 * fifteenth slot's animation.
	 */
	private Animation getSelectCardAnim(int cardNum) {
		Animation selectCardAnim;

		// Basic-plus mode uses the timed translations, other modes the resource versions.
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
	
	/**
	 * Same mapping for the lower animations, with the same fallback to the fifteenth slot.
	 */
	private Animation getUnselectCardAnim(int cardIdx) {		//Gets the proper animation for unselecting a card relative to the location of the card.
		
		Log.d("TEN", "MainView getUnselectCardAnim start");
		
		Animation unselectCardAnim;
		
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
	 * 0 - 0 in blue, white and red, the trick score before any trick is taken.
	 */
	private Spanned getDefaultScoresInHtml() {
		
		String defaultScores = "<font color=\"#0000FF\">0</font><font color=\"#FFFFFF\"> - </font><font color=\"#FF0000\">0</font>";
		
		return Html.fromHtml(defaultScores);
		
	}
	
	/**
	 * Card height in pixels from the last constructed MainView, or 0 before one exists.
	 */
	public static int getToastYLoc() {
		return TOAST_Y_LOC;
	}
	
	public void highlightPlayer(Player player) {
		
	}
	
	/**
	 * Plays a joker. With one card or fewer in hand it is played as is on a new thread. Otherwise
	 * a dialog offers four suits; choosing one replaces the joker in the hand with a card of that
	 * suit and the same value and plays it on a new thread, while cancelling clears the removal
	 * flags and lowers the card.
	 */
	public void chooseJokerSuit(final Player player, final Card card, final View cardView, final int position, final int posX, final int posY, final boolean visible) {
		
		if (player.getHand().getNumCards() <= 1) {
		
			Thread thread = new Thread(new Runnable() {
				
				@Override
		        public void run() {
					gameController.playCard(player, card, cardView, position, posX, posY, visible);
		        }
			       	
			});
			
			thread.start();
		
		} else {
			
			// Keeps the raise listeners settling this card while the dialog is open.
			pauseRemovingJokerFromHand = true;
			Resources r = mainGame.getResources();
			
			// The order here must match the which mapping below: 0 spades, 1 clubs, 2 diamonds, 3
			// hearts.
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
		        		   	// which is the tapped row; any value past 2 maps to hearts.
		        		   	if (which == 0)
		        		   		newSuit = CardSuit.SPADES;
		        		   	else if (which == 1)
		        		   		newSuit = CardSuit.CLUBS;
		        		   	else if (which == 2)
		        		   		newSuit = CardSuit.DIAMONDS;
		        		   	else
		        		   		newSuit = CardSuit.HEARTS;
		        		   
		        		   	Card newCard = new Card(newSuit, card.getValue());
		        		   	gameController.replaceCard(card, newCard);
		        		   	gameController.humanPlaysCard(newCard, cardView, position, posX, posY, visible);
		        	   	}
	        	   
	        	   });
	        	   
	        	  thread.start(); 
	           }
	           
	        });
	        
	        // Dismissing the dialog undoes the play: hand touches work again and the card drops
	        // back.
	        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				 public void onCancel(DialogInterface dialog) {
					removingCardFromHand = false;
					pauseRemovingJokerFromHand = false;
					unselectCard(cardView, position);
				 }
			});
	        
	        builder.show();
			
		}
		
	}
	
	/**
	 * Spread listener for kitty card 0: when its slide ends, the animation is cleared and the
	 * layout moved to where the slide stopped, 102 px left of centre with 100 px cards.
	 */
	class SpreadKittyAnimListener1 implements Animation.AnimationListener {
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			kittyCardViews.get(0).clearAnimation();
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) kittyCardViews.get(0).getLayoutParams();
			layoutParams.leftMargin = tableWidth/2 - cardWidth/2 - cardWidth - 2;
		    layoutParams.topMargin = tableHeight/2 - cardHeight/2 - 2;
		    kittyCardViews.get(0).setLayoutParams(layoutParams);
		    
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
	
	/**
	 * Spread listener for kitty card 1; in a three-card kitty it is the last card to move, so it
	 * also opens kitty taps and the discard button.
	 */
	class SpreadKittyAnimListener2 implements Animation.AnimationListener {
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			kittyCardViews.get(1).clearAnimation();
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) kittyCardViews.get(1).getLayoutParams();
			layoutParams.leftMargin = tableWidth/2 - cardWidth/2 + cardWidth + 2;
		    layoutParams.topMargin = tableHeight/2 - cardHeight/2 - 2;
		    kittyCardViews.get(1).setLayoutParams(layoutParams);
		    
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
	
	/**
	 * Spread listener for card 2 of a five-card kitty, which ends one row up and left of centre.
	 */
	class SpreadKittyAnimListener3 implements Animation.AnimationListener {
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			kittyCardViews.get(2).clearAnimation();
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) kittyCardViews.get(2).getLayoutParams();
			layoutParams.leftMargin = tableWidth/2 - cardWidth - 2;
		    layoutParams.topMargin = tableHeight/2 - cardHeight/2 - cardHeight - 2;
		    kittyCardViews.get(2).setLayoutParams(layoutParams);
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	/**
	 * Spread listener for card 3 of a five-card kitty, the last card to move; it opens kitty taps
	 * and the discard button.
	 */
	class SpreadKittyAnimListener4 implements Animation.AnimationListener {
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			kittyCardViews.get(3).clearAnimation();
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) kittyCardViews.get(3).getLayoutParams();
			layoutParams.leftMargin = tableWidth/2 + 2;
		    layoutParams.topMargin = tableHeight/2 - cardHeight/2 - cardHeight - 2;
		    kittyCardViews.get(3).setLayoutParams(layoutParams);
						
			spreadKittyAnimComplete = true;
			myDiscardButton.setEnabled(true);
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
	
	/**
	 * After the left seat's slide the set is cleared and the card's layout moved to its end spot.
	 * With face cards off a fixed 90 degree rotation with fillAfter is started again, because
	 * clearing the set also dropped its rotation.
	 */
	class PlayP1CardAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			
			curPlayedAI1CardView.clearAnimation();
			
			if (!curFaceCardsSetting) {
				Animation myAnimation = new RotateAnimation(90, 90, cardWidth/2, cardHeight/2);
				myAnimation.setFillAfter(true);
				curPlayedAI1CardView.startAnimation(myAnimation);
			}
			
			// The end spot uses the current face-card setting, matching the rotation just applied.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) curPlayedAI1CardView.getLayoutParams();
			setEndCardLocation(layoutParams, gameController.getPlayer(Player.AI_PLAYER1_ID), curFaceCardsSetting);
			curPlayedAI1CardView.setLayoutParams(layoutParams);
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	/**
	 * Same as the left-seat listener for the top seat, holding 180 degrees.
	 */
	class PlayP2CardAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			
			curPlayedAI2CardView.clearAnimation();
			
			if (!curFaceCardsSetting) {
				Animation myAnimation = new RotateAnimation(180, 180, cardWidth/2, cardHeight/2);
				myAnimation.setFillAfter(true);
				curPlayedAI2CardView.startAnimation(myAnimation);
			}
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) curPlayedAI2CardView.getLayoutParams();
			setEndCardLocation(layoutParams, gameController.getPlayer(Player.AI_PLAYER2_ID), curFaceCardsSetting);
			curPlayedAI2CardView.setLayoutParams(layoutParams);
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	/**
	 * Same for the right seat, holding 270 degrees.
	 */
	class PlayP3CardAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			
			curPlayedAI3CardView.clearAnimation();
			
			if (!curFaceCardsSetting) {
				Animation myAnimation = new RotateAnimation(270, 270, cardWidth/2, cardHeight/2);
				myAnimation.setFillAfter(true);
				curPlayedAI3CardView.startAnimation(myAnimation);
			}
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) curPlayedAI3CardView.getLayoutParams();
			setEndCardLocation(layoutParams, gameController.getPlayer(Player.AI_PLAYER3_ID), curFaceCardsSetting);
			curPlayedAI3CardView.setLayoutParams(layoutParams);
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	/**
	 * After the human box has animated out it shows the stored score and animates back in.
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
	 * Same for the left seat, which is also recoloured for its current team with padding reset.
	 */
	class HideAI1SecAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			myAI1View.startAnimation(updateShowAI1Anim);
			myAI1ScoreView.setText(newAI1Score);
			// The team is read when the hide ends, so a team change between rounds shows together
			// with the new score.
			if (gameController.getPlayer(Player.AI_PLAYER1_ID).getTeam().equals(GameController.BLUE_TEAM))
				myAI1View.setBackgroundResource(R.drawable.ai1_score_blue);
			else
				myAI1View.setBackgroundResource(R.drawable.ai1_score_red);
			myAI1View.setPadding(0, 0, 0, 0);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
		
	}
	
	/**
	 * Same for the top seat.
	 */
	class HideAI2SecAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			myAI2View.startAnimation(updateShowAI2Anim);
			myAI2ScoreView.setText(newAI2Score);
			if (gameController.getPlayer(Player.AI_PLAYER2_ID).getTeam().equals(GameController.BLUE_TEAM))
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
	
	/**
	 * Same for the right seat.
	 */
	class HideAI3SecAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			myAI3View.startAnimation(updateShowAI3Anim);
			myAI3ScoreView.setText(newAI3Score);
			if (gameController.getPlayer(Player.AI_PLAYER3_ID).getTeam().equals(GameController.BLUE_TEAM))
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
	 * Fills the contract badge as its show animation begins, from the bid stored by
	 * biddingComplete.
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
	 * Resets the trick score to 0 - 0 as its show animation begins.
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
	 * Keeps the suit spinner in step with the chosen bid value. A number lists only the suits the
	 * controller allows at that value and keeps the earlier suit when still allowed; the nullo
	 * entries do not parse as numbers, so they empty the list and disable the spinner.
	 */
	class SelectBidValueListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					      
			Resources r = mainGame.getResources();
			
			boolean isNumber = true;
			int bidVal = 0;
			// Nullo and open nullo texts throw here, which marks the value as not a number.
			try {
				bidVal = Integer.parseInt((String) bidSel.getSelectedItem());
			} catch (NumberFormatException nfe) {
				isNumber = false;
			}
			
			// The current suit is read before the list is cleared; with no selection spades is
			// assumed.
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
			// The list is emptied for every selection and refilled only for numeric values.
			suitAdapter.clear();
		      
			if (isNumber) {
				List<CardSuit> suitsAvail = gameController.getSuitsAvailForBidValue(bidVal);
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
				// If the earlier suit is no longer allowed, the first remaining suit is chosen.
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
			// The suit spinner can be used only for numeric bids.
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
	
	/**
	 * Lower listener for slot 0. On start it resets cardYLocOffset to -2 and marks the slot
	 * lowering; on end it clears the animation and puts bottomMargin back to the -2 rest, since
	 * the translation does not move the layout.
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
			// The hand may have shrunk while the card was lowering; with no child at this index
			// only the flag is cleared.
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
	 * Lower listener for slot 1, same steps as slot 0.
	 */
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
	
	/**
	 * Lower listener for slot 2.
	 */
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
	
	/**
	 * Lower listener for slot 3.
	 */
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
	
	/**
	 * Lower listener for slot 4.
	 */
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
	
	/**
	 * Lower listener for slot 5.
	 */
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
	
	/**
	 * Lower listener for slot 6.
	 */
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

	/**
	 * Lower listener for slot 7.
	 */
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
	
	/**
	 * Lower listener for slot 8.
	 */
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
	
	/**
	 * Lower listener for slot 9.
	 */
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
	
	/**
	 * Lower listener for slot 10.
	 */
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
	
	/**
	 * Lower listener for slot 11.
	 */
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
	
	/**
	 * Lower listener for slot 12.
	 */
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
	
	/**
	 * Lower listener for slot 13.
	 */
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

	/**
	 * Lower listener for slot 14, the last hand slot.
	 */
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
	 * Raise listener for slot 14, the last hand slot. On start it releases startingSelCardAnim and
	 * marks the slot rising. On end it works out how far the card got, pins that height in the
	 * layout, and lowers the card again if it was unselected meanwhile.
	 */
	class SelectCard15AnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			startingSelCardAnim = false;
			cardXSelecting[14] = true;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// In basic-plus mode the height comes from elapsed time, clamped to -2 through
			// SELECT_CARD_LOC; with SELECT_CARD_SIZE 40 a 180 ms run gives round(41.1) - 2 = 39,
			// clamped to 38. Other modes use the full raise.
			if (gameController.isBasicPlusAnim() && cardSelectionStart[14] != null) {
				// offset reached so far, scaled by the time since the selection started
				int tempCardYLocOffset = Math.round((new Date().getTime() - cardSelectionStart[14].getTime() - SELECT_CARD_START_OFFSET)
						/ (float) SELECT_CARD_DURATION * SELECT_CARD_SIZE) - 2;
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
			// Skipped while a card is leaving the hand, except while the joker dialog is open.
			if (cView != null && 
					(removingCardFromHand == false || pauseRemovingJokerFromHand)) {
				cView.clearAnimation(); // removes animation from view
				LayoutParams cLayoutParams = (LayoutParams) cView.getLayoutParams();
				cLayoutParams.bottomMargin = cardYLocOffset;
				cView.setLayoutParams(cLayoutParams);
				cardXSelecting[14] = false;
				
				// we'll only bother doing the rest if the player hasn't selected the card
				boolean triggerUnselectCardAnim = false;
				// A card unselected while rising is lowered now, unless the joker dialog is
				// holding it up.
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
	
	/**
	 * Raise listener for slot 13, same steps as slot 14.
	 */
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
				int tempCardYLocOffset = Math.round((new Date().getTime() - cardSelectionStart[13].getTime() - SELECT_CARD_START_OFFSET)
						/ (float) SELECT_CARD_DURATION * SELECT_CARD_SIZE) - 2;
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

	/**
	 * Raise listener for slot 12, same steps as slot 14.
	 */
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
				int tempCardYLocOffset = Math.round((new Date().getTime() - cardSelectionStart[12].getTime() - SELECT_CARD_START_OFFSET)
						/ (float) SELECT_CARD_DURATION * SELECT_CARD_SIZE) - 2;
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
	
	/**
	 * When the human's card reaches the table, a separate view with the card's image is added at
	 * the human end spot; then the hand view is removed and the hand closes up on the next looper
	 * pass, which also lets touches through again.
	 */
	class PlayHumanCardAnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// The played card's raise no longer applies to later moves.
			cardYLocOffset = -2;
			
			LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			// The new view is positioned with top-left rules and the human end spot from
			// setEndCardLocation.
			curPlayedHumanCardTableView = new ImageView(mainGame);
			curPlayedHumanCardTableView.setBackgroundResource(
					curPlayedHumanCard.getResourceId());
			
			setEndCardLocation(params, 
					gameController.getPlayer(Player.HUMAN_PLAYER_ID), 
					false);

			myTableView.addView(curPlayedHumanCardTableView, params);

			// Posted so the view is removed after this animation callback returns rather than
			// during it.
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
					// Hand touches are accepted again only after the hand has closed up.
					removingCardFromHand = false;
				}
				
			});
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		
	}
	
	/**
	 * Finishes a discard: pops the target slot, adds the card to the kitty model and a kitty view
	 * in that slot's row, and on the next looper pass removes the hand view and closes the hand
	 * up.
	 */
	class DiscardHumanCardAnimListener implements AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			Log.d("TEN", "DiscardHumanCardAnimListener 1" + removingCardFromHand);

			Hand hand = gameController.getPlayer(Player.HUMAN_PLAYER_ID).getHand();
			// Discarding may finish only when the hand is back to NUM_TRICKS cards.
			myDiscardButton.setEnabled(GameController.NUM_TRICKS == hand.getNumCards());

			cardYLocOffset = -2;
			
			// Pops the same stack entry playCard aimed at, from both parallel lists.
			int lastKittyIndex = availKittyLocs.size() - 1;
			int kittyLoc = availKittyLocs.get(lastKittyIndex);
			availKittyLocs.remove(lastKittyIndex);
			
			boolean kittyTop = availKittyTop.get(lastKittyIndex);
			availKittyTop.remove(lastKittyIndex);

			// Rebuild the card from the view id: first digit is the suit,
			// the next two digits are the value.
			Kitty kitty = gameController.getKitty();
			int suitId = Integer.valueOf(Integer.toString(curDiscardHumanCardView.getId()).substring(0, 1));
			int valueId = Integer.valueOf(Integer.toString(curDiscardHumanCardView.getId()).substring(1, 3));
			Card card = new Card(CardSuit.getCardSuit(suitId), new CardValue(valueId));

			// The kitty model gains the card before its view is added at the popped slot; the row
			// flag from the stack is passed as row1, so a card goes back to the row its slot came
			// from.
			kitty.addCard(card);
			
			addHumanCardToKitty(card, 
					curDiscardHumanCardView, 
					kittyTop,
					kittyLoc);
			
			// Posted so the hand view is removed after this animation callback returns.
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
					removingCardFromHand = false;
					Log.d("TEN", "DiscardHumanCardAnimListener 2" + removingCardFromHand);
				}

			});
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		
	}

/**
 * Holds the selection state and the raise/lower animation listeners for the cards in my hand. The
 * three card arrays are indexed by hand slot, so they must hold at least 12 entries, because the
 * listeners reach index 11.
 */
	// my hand card selection/unselection code
	class SelectCard12AnimListener implements Animation.AnimationListener {
		/**
		 * Raise end for slot 11, as in the slot 14 listener. At density 1.5 on a phone
		 * SELECT_CARD_SIZE is 30, so 100 ms gives round(17.1) - 2 = 15 px, below SELECT_CARD_LOC
		 * 28, and the card is pinned at a bottomMargin of 15.
		 */
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[11] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[11].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(11);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params12.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params12);
				cardXSelecting[11] = false;
				// A card unselected while rising is lowered right away, unless the joker dialog
				// holds it.
				if (!cardXSelected[11] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(11));
			}
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			// The raise has really begun, so unselectCard may act again for any card.
			startingSelCardAnim = false;
			cardXSelecting[11] = true;
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

	}


	/**
	 * Raise listener for slot 10, same steps as slot 11.
	 */
	class SelectCard11AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[10] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[10].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(10);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params11.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params11);
				cardXSelecting[10] = false;
				if (!cardXSelected[10] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(10));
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
	 * Raise listener for slot 9, same steps as slot 11.
	 */
	class SelectCard10AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[9] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[9].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(9);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params10.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params10);
				cardXSelecting[9] = false;
				if (!cardXSelected[9] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(9));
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
	 * Raise listener for slot 8, same steps as slot 11.
	 */
	class SelectCard9AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[8] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[8].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(8);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params9.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params9);
				cardXSelecting[8] = false;
				if (!cardXSelected[8] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(8));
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
	 * Raise listener for slot 7, same steps as slot 11.
	 */
	class SelectCard8AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[7] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[7].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(7);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params8.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params8);
				cardXSelecting[7] = false;
				if (!cardXSelected[7] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(7));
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
	 * Raise listener for slot 6, same steps as slot 11.
	 */
	class SelectCard7AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[6] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[6].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(6);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params7.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params7);
				cardXSelecting[6] = false;
				if (!cardXSelected[6] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(6));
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
	 * Raise listener for slot 5, same steps as slot 11.
	 */
	class SelectCard6AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[5] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[5].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(5);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params6.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params6);
				cardXSelecting[5] = false;
				if (!cardXSelected[5] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(5));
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
	 * Raise listener for slot 4, same steps as slot 11.
	 */
	class SelectCard5AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[4] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[4].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(4);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params5.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params5);
				cardXSelecting[4] = false;
				if (!cardXSelected[4] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(4));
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
	 * Raise listener for slot 3, same steps as slot 11.
	 */
	class SelectCard4AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[3] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[3].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(3);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params4.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params4);
				cardXSelecting[3] = false;
				if (!cardXSelected[3] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(3));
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
	 * Raise listener for slot 2, same steps as slot 11.
	 */
	class SelectCard3AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[2] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[2].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(2);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params3.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params3);
				cardXSelecting[2] = false;
				if (!cardXSelected[2] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(2));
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
	 * Raise listener for slot 1, same steps as slot 11.
	 */
	class SelectCard2AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[1] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[1].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(1);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params2.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params2);
				cardXSelecting[1] = false;
				if (!cardXSelected[1] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(1));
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
	 * Raise listener for slot 0, the leftmost card. A raise that ends at once, as the resource
	 * version may, still gets a time-based height in basic-plus mode, and with 0 ms elapsed that
	 * is -2, so the card settles at rest.
	 */
	class SelectCard1AnimListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(final Animation animation) {
			if (gameController.isBasicPlusAnim()
					&& cardSelectionStart[0] != null) {
				int selectCloseNum = Math
						.round(((new Date().getTime()
								- cardSelectionStart[0].getTime() - SELECT_CARD_START_OFFSET) / (float) SELECT_CARD_DURATION)
								* SELECT_CARD_SIZE) - 2;
				if (selectCloseNum <= -2)
					cardYLocOffset = -2;
				else if (selectCloseNum < SELECT_CARD_LOC)
					cardYLocOffset = selectCloseNum;
				else
					cardYLocOffset = SELECT_CARD_LOC;
			} else
				cardYLocOffset = SELECT_CARD_LOC;

			final View cardView = myHandView.getChildAt(0);
			if (cardView != null && (!removingCardFromHand
					|| pauseRemovingJokerFromHand)) {
				cardView.clearAnimation();
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) cardView
						.getLayoutParams();
				params1.bottomMargin = cardYLocOffset;
				cardView.setLayoutParams(params1);
				cardXSelecting[0] = false;
				if (!cardXSelected[0] && !pauseRemovingJokerFromHand)
					cardView.startAnimation(getUnselectCardAnim(0));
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
}
