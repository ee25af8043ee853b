package com.wellerel.five_hundred_lib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * All visual operations of the main part of the game happen here.
 */
public class MainView {
    private MainGame mainGame;
    private GameController gameController;

    // internal view objects
    private RelativeLayout myHandView;
    private RelativeLayout myKittyView;
    private LinearLayout myBiddingView;
    private Button myBidButton;
    private Button myPassButton;
    private Spinner bidSel;
    private Spinner suitSel;

    private LinearLayout myDiscardView;
    private Button myDiscardButton;

    // Center section items
    private RelativeLayout myTableView;

    // Trick display items
    private LinearLayout myAI1View;
    private LinearLayout myAI2View;
    private LinearLayout myAI3View;
    private LinearLayout myHumanView;
    private TextView myTrickView;

    // the bid contract display
    private LinearLayout myBidContractLayout;
    private ImageView myBidContractSuitView;

    private RelativeLayout myHandTouchArea;

    // the size of a regular card in actual pixels
    private int cardWidth;
    private int cardHeight;

    // how far a selected card is raised
    private static int SELECT_CARD_SIZE = 20;

    // the actual table size in pixels
    private int tableWidth;
    private int tableHeight;

    // if the player is using a tablet or not
    private boolean tablet;

    // the winning bid of this round
    private Bid curWinningBid;

    // The table view of the kitty
    private View kittyCardTableView;
    private View kittyCardFrontTableView;

    // the current settings from the game controller
    boolean curFaceCardsSetting;
    boolean curFancyAnim;

    // Reusable animation objects
    private Animation aloneHideHumanAnim;
    private Animation aloneHideAI1Anim;
    private Animation aloneHideAI2Anim;
    private Animation aloneHideAI3Anim;

    private AnimationSet playCardAnimP1;
    private AnimationSet playCardAnimP2;
    private AnimationSet playCardAnimP3;

    private Animation rotateAnimP1;
    private Animation rotateAnimP2;
    private Animation rotateAnimP3;

    private Animation pickupKittyAI1;
    private Animation pickupKittyAI2;
    private Animation pickupKittyAI3;

    private Animation showBidSecAnim;

    private ScaleAnimation showBidAnim;
    private ScaleAnimation hideBidAnim;
    private Animation fadeOutBiddingViewAnim;
    private Animation fadeInBiddingViewAnim;

    private Animation fadeInKittyAnim;

    private Animation showTricksSecAnim;

    private Animation updateShowHumanAnim;
    private Animation updateShowAI1Anim;
    private Animation updateShowAI2Anim;
    private Animation updateShowAI3Anim;

    /**
     * Creates the animation used to select a card by moving it up
     * @return the created Animation object
     */
    private Animation createSelectCardAnim() {
        // Raises the card by SELECT_CARD_SIZE pixels. The unselect animation moves the same
        // distance down at the same 175 ms, so the pair cancel out.
        Animation aniAffect = new TranslateAnimation(0, 0, 0, -SELECT_CARD_SIZE);
        aniAffect.setDuration(175);
        return aniAffect;
    }

    /**
     * Creates the animation used to unselect a card that has been selected
     * by moving the card back down
     * @return the created Animation object
     */
    private Animation createUnselectCardAnim() {
        Animation aniAffect = new TranslateAnimation(0, 0, 0, SELECT_CARD_SIZE);
        aniAffect.setDuration(175);
        return aniAffect;
    }

    private void createBiddingAnims() {
        float fromXScale = 1.0f;
        float toXScale = 0.0f;
        // Shrinks both axes to zero about the centre over 275 ms.
        hideBidAnim = new ScaleAnimation(fromXScale, toXScale, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideBidAnim.setDuration(275);

        fromXScale = 0.0f;
        toXScale = 1.0f;
        // Grows from zero width and a tenth of the height. Its offset and duration are set in
        // bidSubmitted.
        showBidAnim = new ScaleAnimation(fromXScale, toXScale, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }

    public void setGameController(GameController gameController) {
        this.gameController = gameController;
    }

    public void init(boolean hideTrickInfo, boolean facecards, String selbidtext, String selsuittext) {
        // getWidth and getHeight return 0 until the table has been laid out, so init must run
        // after layout. The deal offsets, kitty placement and play animations all use these sizes.
        tableWidth = myTableView.getWidth();
        tableHeight = myTableView.getHeight();

        createBiddingView(selbidtext, selsuittext);

        // Both settings must be set before createPlayCardAnimations below, which reads them.
        curFaceCardsSetting = facecards;
        curFancyAnim = gameController.isFancyAnim();

        if(hideTrickInfo) {
            myTrickView.setVisibility(View.GONE);
            myBidContractLayout.setVisibility(View.GONE);
        }

        createPlayCardAnimations();

        showPlayerSections();
    }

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

        // Bottom padding of one card height keeps both panels above the hand, so cardHeight must
        // be known before this runs.
        myBiddingView.setPadding(0, 0, 0, cardHeight);
        myDiscardView.setPadding(0, 0, 0, cardHeight);

        initBidValue();

        bidSel.setPrompt(selbidtext);

        bidSel.setBackgroundResource(R.drawable.custom_spinner);
        bidSel.setPopupBackgroundResource(R.drawable.custom_spinner_popup);

        // Spinner Drop down elements
        Resources res = mainGame.getResources();
        // This order must match the refill in biddingComplete so positions keep naming the same
        // suits. Position 0 is spades.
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

    public void createPlayCardAnimations() {
        // The three play animations are built once from the current settings and sizes and then
        // reused. They keep the old values if those change later.
        int anitmTime = gameController.getAnimTime();

        // Animations that represent the playing of a card, created once and reused
        TranslateAnimation traAffect = new TranslateAnimation(0, getEndCardLocation(2, curFaceCardsSetting), 0, 0);

        // P1, P2 and P3 pass seats 2, 3 and 4 to getEndCardLocation. Without face cards, the card
        // keeps its seat's turn of 90, 180 or 270 degrees. Fancy animation adds one full
        // 360-degree spin that ends at the same angle. The pivot is the card centre, so cardWidth
        // and cardHeight must already be set.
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

        playCardAnimP1 = new AnimationSet(true);
        playCardAnimP1.setAnimationListener(new PlayP1CardAnimListener());

        if(curFancyAnim) {
            rotAffect.setDuration(anitmTime);
        }
        playCardAnimP1.addAnimation(rotAffect);

        playCardAnimP1.addAnimation(traAffect);
        // Setting the duration on the set applies it to both children as well.
        playCardAnimP1.setDuration(anitmTime);

        // fillAfter holds the card at 90 degrees afterwards. The other seats use 180 and 270.
        rotateAnimP1 = new RotateAnimation(90, 90, cardWidth/2, cardHeight/2);
        rotateAnimP1.setFillAfter(true);

        // The top seat's card moves vertically, while the two side seats move horizontally.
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

    private void showPlayerSections() {
        myAI1View.setVisibility(View.VISIBLE);
        myAI2View.setVisibility(View.VISIBLE);
        myAI3View.setVisibility(View.VISIBLE);
        myHumanView.setVisibility(View.VISIBLE);
    }

    public void deal(Player curDealer) {
        // Each individual card animation being set for all the cards begins here
        if(gameController.isFancyAnim()) {
            // Without fancy animation, the cards simply appear in place.
            for(int i=0; i<myHandView.getChildCount(); i++) {
                View curCard = myHandView.getChildAt(i);

                RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams)curCard.getLayoutParams();
                // leftMargin is the card's x position in the hand, so each start offset is
                // measured from that card's own place.
                int leftMargin = parms.leftMargin;

                Animation traAffect = createDealAnimation(curDealer, leftMargin, i);
                traAffect.setInterpolator(new DecelerateInterpolator());
                curCard.startAnimation(traAffect);
            }
        }
    }

    private TranslateAnimation createDealAnimation(Player dealer, int xpos, int cardIndex) {
        TranslateAnimation traAffect = null;

        // Each case gives the offset from the card's final spot back to the dealer's seat, ending
        // at 0,0 so the card lands in the hand. Seat 1 starts at the horizontal centre one card
        // height down, seat 2 from the left side half the table up, seat 3 from the centre almost
        // a full table up, and any other id from the right edge.
        if(dealer.getId() == 1) {
            traAffect = new TranslateAnimation(tableWidth/2 - cardWidth/2 - xpos, 0, cardHeight - 1, 0);
        } else if(dealer.getId() == 2) {
            traAffect = new TranslateAnimation(0 - xpos - cardWidth + 1, 0, 0 - (tableHeight/2 - cardHeight/2), 0);
        } else if(dealer.getId() == 3) {
            traAffect = new TranslateAnimation(tableWidth/2 - cardWidth/2 - xpos, 0, 1 - tableHeight, 0);
        } else {
            traAffect = new TranslateAnimation(tableWidth - 1 - xpos, 0, 0 - (tableHeight/2 - cardHeight/2), 0);
        }

        traAffect.setDuration(400);

        // Cards leave 100 ms apart after a 750 ms pause. For example, index 9 starts at 1650 ms
        // and lands at 2050 ms.
        traAffect.setStartOffset(750 + (100 * cardIndex));

        return traAffect;
    }

    public void startBidding(Player whoseTurn, boolean firstForRound, boolean kittySwapping) {
        initBidValue();
        suitSel.setSelection(0);

        myBidContractLayout.setPadding(0, 0, 0, 0);
        myBidContractSuitView.setVisibility(View.GONE);

        myHandTouchArea.setVisibility(View.INVISIBLE);

        myKittyView.setVisibility(View.INVISIBLE);

        clearCardsFromTable(false);

        // Both kitty views are added right after the table is cleared, so they come before any bid
        // marker.
        kittyCardTableView = new ImageView(mainGame);
        ((ImageView)kittyCardTableView).setBackgroundResource(R.drawable.cardback);

        kittyCardFrontTableView = new ImageView(mainGame);
        kittyCardFrontTableView.setVisibility(View.INVISIBLE);

        // Back and front share one layout so the front, hidden until the flip, sits exactly over
        // the back. The top margin places them 2 px above the exact centre.
        RelativeLayout.LayoutParams sumRel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        sumRel.leftMargin = tableWidth/2 - cardWidth/2;
        sumRel.topMargin = tableHeight/2 - cardHeight/2 - 2;

        myTableView.addView(kittyCardTableView, sumRel);
        myTableView.addView(kittyCardFrontTableView, sumRel);

        // Fade-in happens only on the first bid of a round and not during a kitty swap. With fancy
        // animation, it waits 1500 ms for the dealt cards.
        if(firstForRound && !kittySwapping) {
            if(curFancyAnim) {
                fadeInKittyAnim.setStartOffset(1500); // wait until the cards are moved before showing the kitty
            } else {
                fadeInKittyAnim.setStartOffset(250);
            }
            kittyCardTableView.startAnimation(fadeInKittyAnim);
        }
    }

    public void startFirstRound(Player p1, Player p2, Player p3) {
        setTeamColors(p1, p2, p3);

        if(gameController.isFancyAnim()) {
            myHumanView.startAnimation(updateShowHumanAnim);
            myAI1View.startAnimation(updateShowAI1Anim);
            myAI2View.startAnimation(updateShowAI2Anim);
            myAI3View.startAnimation(updateShowAI3Anim);
        }
    }

    public void humansTurnToBid(Bid prevBid, boolean animate) {
        setMinBidValue(prevBid);

        // Hand taps are blocked while the bidding panel is up.
        myHandTouchArea.setVisibility(View.INVISIBLE);

        myBiddingView.setVisibility(View.VISIBLE);

        if(animate) {
            myBiddingView.startAnimation(fadeInBiddingViewAnim);
        }
    }

    public void bidSubmitted(Bid bid, boolean isBiddingComplete, boolean skipAnims, boolean animateBids, boolean standardPlusAnims, boolean firstBid, boolean fadeBiddingView) {
        // Only seat 1, the human, has a bidding panel to hide.
        if(bid.getPlayer().getId() == 1) {
            myBiddingView.setVisibility(View.INVISIBLE);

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
        // Sizes are in points: 20 on a tablet, 12 otherwise.
        if(tablet) {
            bidText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20);
        } else {
            bidText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
        }

        // Pass and nullo show only their text. No trump shows the value with "N", and its image
        // view gets no picture. The four suits show the value plus the suit image.
        if(bid.isPass() || bid.isNullo()) {
            bidText.setText(bid.toString());
        } else if(!bid.getSuit().equals(CardSuit.NO_TRUMP)) {
            bidText.setText(Integer.toString(bid.getBidValue()));
        } else {
            bidText.setText(Integer.toString(bid.getBidValue()) + "N");
        }

        ImageView suitImage = new ImageView(mainGame);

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

        // Markers are removed and re-added at the end, so once every seat has bid, the last four
        // children hold one marker per seat in bidding order. That makes this bidder's previous
        // marker the fourth from the end. This relies on the two kitty views having been added
        // before any marker and on seats bidding in a repeating order. With fewer than four
        // markers, the index would reach the kitty views or go negative.
        if(!firstBid) {
            // remove the previous bid marker
            int childToReplace = myTableView.getChildCount() - 4;
            if(animateBids && !skipAnims) {
                myTableView.getChildAt(childToReplace).startAnimation(hideBidAnim);
            }

            myTableView.removeViewAt(childToReplace);
        }
        myTableView.addView(bidEntered, getBidOrKittyTableLayout(bid.getPlayer()));

        if(animateBids && !skipAnims) {
            // The delay equals hideBidAnim's 275 ms, so the new marker grows after the old one's
            // shrink time.
            showBidAnim.setStartOffset(275);
            showBidAnim.setDuration(275);
            bidEntered.startAnimation(showBidAnim);
        }
    }

    private RelativeLayout.LayoutParams getBidOrKittyTableLayout(Player curPlayer) {
        Resources res = mainGame.getResources();

        // The human's marker sits above the pass button height plus one card height. getHeight is
        // 0 before layout.
        int bottomCardYLoc2 = myPassButton.getHeight();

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

        // Converts dp to pixels, dropping the fraction. For example, 33 dp at density 2.0 is 66
        // px.
        float pixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ymargin, res.getDisplayMetrics());
        ymargin = (int)pixelSize;

        pixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xmargin, res.getDisplayMetrics());
        xmargin = (int)pixelSize;

        RelativeLayout.LayoutParams sumRel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if(curPlayer.getId() == 1) {
            sumRel.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sumRel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            sumRel.bottomMargin = bottomCardYLoc2 + cardHeight + adjustBidsValues;
        } else if(curPlayer.getId() == 2) {
            sumRel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            sumRel.leftMargin = xmargin + adjustBidsValues;
            sumRel.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if(curPlayer.getId() == 3) {
            sumRel.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sumRel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            sumRel.topMargin = ymargin + adjustBidsValues;
        } else if(curPlayer.getId() == 4){
            sumRel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sumRel.rightMargin = xmargin + adjustBidsValues;
            sumRel.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        return sumRel;
    }

    public void biddingComplete(Bid highBid, boolean launchDiscardingActivity, CardSuit trump, int kittySwappedIndex) {
        curWinningBid = highBid;
        Player untilP = highBid.getPlayer();

        if(!launchDiscardingActivity) {
            ArrayList<View> allckdVws = new ArrayList<View>();

            updateCardLocations(trump);

            if(gameController.isStandardPlusAnim()) {
                myTrickView.startAnimation(showTricksSecAnim);
                myBidContractLayout.startAnimation(showBidSecAnim);

                // Seat 1 is the human. Both kitty views get hardware layers so the rotationY flip
                // below is drawn from a cached layer.
                if(untilP.getId() == 1) {
                    // flip the kitty card over before showing the kitty
                    kittyCardTableView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // kittySwappedIndex is one-based here, so 0 would ask for index -1.
                    kittyCardFrontTableView.setBackgroundResource(((Card)gameController.getKitty().getCards().get(kittySwappedIndex - 1)).getResourceId());
                    kittyCardFrontTableView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    clearBidsFromTable(false);

                    // Two-stage flip. The back turns edge-on to 90 degrees and is hidden, then the
                    // front starts at -90 and turns to 0, so the turn looks continuous. The kitty
                    // is displayed only after the second half ends.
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
                    if(untilP.getId() == 2) {
                        kittyCardTableView.startAnimation(pickupKittyAI1);
                    } else if(untilP.getId() == 3) {
                        kittyCardTableView.startAnimation(pickupKittyAI2);
                    } else if(untilP.getId() == 4) {
                        kittyCardTableView.startAnimation(pickupKittyAI3);
                    }

                    myTableView.removeView(kittyCardTableView);
                    myTableView.removeView(kittyCardFrontTableView);
                }
            } else {
                myDiscardButton.setEnabled(true);
                clearBidsFromTable(false);

                if(untilP.getId() == 1) {
                    displayKitty();
                }
            }

            // The hand is updated with seat 1 as the human. Only then is the kitty shown and the
            // discard panel opened.
            updateHand(untilP.getId() == 1, true, allckdVws, launchDiscardingActivity);
        } else {
            updateCardLocations(trump);

            ArrayList<View> allckdVws = new ArrayList<View>();
            updateHand(untilP.getId() == 1, true, allckdVws, launchDiscardingActivity);
        }

        myTrickView.setVisibility(View.VISIBLE);
        myBidContractLayout.setVisibility(View.VISIBLE);

        // the partner of a nullo bidder sits out
        if(highBid.isNullo()) {
            // Partner ids map to views as 1 human, 2 AI1, 3 AI2 and 4 AI3. Any other id hides
            // nothing.
            int partnerId = highBid.getPlayer().getPartner().getId();

            if(partnerId == 2) {
                if(gameController.isStandardPlusAnim()) {
                    myAI1View.startAnimation(aloneHideAI1Anim);
                }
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
                    // cardOrder counts down from the last index, so the first card waits longest:
                    // with 10 cards, the first starts at 225 ms and the last at once. Each card
                    // drops by tableHeight minus its top, so it ends below the table, and
                    // fillAfter holds it there.
                    for(int i=0; i<myHandView.getChildCount(); i++) {
                        View curCard = myHandView.getChildAt(i);

                        Animation traAffect = new TranslateAnimation(0, getHumanCardXLocChange(curCard.getLeft()), 0, tableHeight - curCard.getTop());
                        traAffect.setDuration(500);
                        traAffect.setFillAfter(true);
                        traAffect.setStartOffset(cardOrder * 25);
                        curCard.startAnimation(traAffect);

                        cardOrder--;
                    }
                }
                myHumanView.setVisibility(View.INVISIBLE);
                myHandView.removeAllViews();
            }
        }

        myTrickView.setText(getDefaultScoresInHtml());
        updateBidContractView(highBid);

        myBiddingView.setVisibility(View.INVISIBLE);
        myDiscardView.setVisibility(View.INVISIBLE);

        myHandTouchArea.setVisibility(View.VISIBLE);

        // Bids are cleared here with true only when the winner is not the human.
        if(untilP.getId() != 1) {
            clearBidsFromTable(true);
        }

        // Refilled in the same order as createBiddingView, restoring all five choices, and spades
        // is selected again.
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

        if(!launchDiscardingActivity) {
            if(untilP.getId() == 1) {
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
}
