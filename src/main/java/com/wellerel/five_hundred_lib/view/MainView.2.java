package com.wellerel.five_hundred_lib.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.wellerel.five_hundred_lib.R;

/**
 * Holds the Animation objects for the table: card select and unselect per hand slot, kitty pickup,
 * trick collection, score panels, bidding and kitty fades, and a card spin. Each is built once in
 * createCardAnims and reused afterwards.
 */
public class MainView {

    /**
     * The aloneHide fields load the same hide resources as the updateHide fields. They are kept
     * separate because they differ in fill-after behaviour and carry no listener.
     */
    private Animation aloneHideAI1Anim;
    private Animation aloneHideAI2Anim;
    private Animation aloneHideAI3Anim;
    private Animation aloneHideHumanAnim;
    private Animation fadeInBiddingViewAnim;
    private Animation fadeInKittyAnim;
    private Animation fadeOutBiddingViewAnim;
    private Animation fadeOutKittyAnim;
    private Animation fancyRotateAnim;
    private Animation pickupKittyAI1;
    private Animation pickupKittyAI2;
    private Animation pickupKittyAI3;
    /**
     * Slots 1 to 15 each have their own select and unselect pair. Each pair comes in an animated
     * form and an instant NoAnim form.
     */
    private Animation selectCard10Anim;
    private Animation selectCard10NoAnim;
    private Animation selectCard11Anim;
    private Animation selectCard11NoAnim;
    private Animation selectCard12Anim;
    private Animation selectCard12NoAnim;
    private Animation selectCard13Anim;
    private Animation selectCard13NoAnim;
    private Animation selectCard14Anim;
    private Animation selectCard14NoAnim;
    private Animation selectCard15Anim;
    private Animation selectCard15NoAnim;
    private Animation selectCard1Anim;
    private Animation selectCard1NoAnim;
    private Animation selectCard2Anim;
    private Animation selectCard2NoAnim;
    private Animation selectCard3Anim;
    private Animation selectCard3NoAnim;
    private Animation selectCard4Anim;
    private Animation selectCard4NoAnim;
    private Animation selectCard5Anim;
    private Animation selectCard5NoAnim;
    private Animation selectCard6Anim;
    private Animation selectCard6NoAnim;
    private Animation selectCard7Anim;
    private Animation selectCard7NoAnim;
    private Animation selectCard8Anim;
    private Animation selectCard8NoAnim;
    private Animation selectCard9Anim;
    private Animation selectCard9NoAnim;
    private Animation showBidSecAnim;
    private Animation showTricksSecAnim;
    /**
     * Trick-collection animations are indexed by source seat and winning seat, giving all 16
     * combinations. Only the three AI sources have a Face variant; the human source has none.
     */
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
    private Animation unselectCard10Anim;
    private Animation unselectCard10NoAnim;
    private Animation unselectCard11Anim;
    private Animation unselectCard11NoAnim;
    private Animation unselectCard12Anim;
    private Animation unselectCard12NoAnim;
    private Animation unselectCard13Anim;
    private Animation unselectCard13NoAnim;
    private Animation unselectCard14Anim;
    private Animation unselectCard14NoAnim;
    private Animation unselectCard15Anim;
    private Animation unselectCard15NoAnim;
    private Animation unselectCard1Anim;
    private Animation unselectCard1NoAnim;
    private Animation unselectCard2Anim;
    private Animation unselectCard2NoAnim;
    private Animation unselectCard3Anim;
    private Animation unselectCard3NoAnim;
    private Animation unselectCard4Anim;
    private Animation unselectCard4NoAnim;
    private Animation unselectCard5Anim;
    private Animation unselectCard5NoAnim;
    private Animation unselectCard6Anim;
    private Animation unselectCard6NoAnim;
    private Animation unselectCard7Anim;
    private Animation unselectCard7NoAnim;
    private Animation unselectCard8Anim;
    private Animation unselectCard8NoAnim;
    private Animation unselectCard9Anim;
    private Animation unselectCard9NoAnim;
    private Animation updateHideAI1Anim;
    private Animation updateHideAI2Anim;
    private Animation updateHideAI3Anim;

    /**
     * Read only when fancyRotateAnim is built, as an absolute pivot in pixels. It must hold the
     * real card size before createCardAnims runs. Halving uses integer division, so a width of 75
     * gives a pivot x of 37.
     */
    private int cardWidth;

    /**
     * Builds every Animation and attaches its listener. mainGame must already be a usable Context,
     * and cardWidth and cardHeight must already be set, because their values are captured here and
     * not re-read later. Calling this again replaces every instance and listener with fresh ones.
     */
    private void createCardAnims() {
        // Each slot gets a separate instance rather than one shared object. An Animation holds a
        // single listener and its own run state, so one completion would otherwise be reported for
        // every slot.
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

        // loadAnimation inflates a new object on every call. That gives each slot its own instant
        // variant even though all fifteen come from one resource.
        selectCard1NoAnim = AnimationUtils.loadAnimation(mainGame, R.anim.select_card_no_anim);
        // The NoAnim variant reuses the listener class of the animated one for the same slot.
        // Completion work for a card is therefore the same whether the move was animated or
        // instant.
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

        // Unselect mirrors select. There is one animated instance per slot from
        // createUnselectCardAnim, plus one instant instance per slot below.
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

        // Same pattern as the select NoAnim block, using the unselect resource and each slot's
        // Unselect listener.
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

        // Kitty pickup has one animation per AI seat and no listener. Any follow-up after pickup
        // is not driven from these objects.
        pickupKittyAI1 = AnimationUtils.loadAnimation(mainGame, R.anim.pickup_kitty_ai1);
        pickupKittyAI2 = AnimationUtils.loadAnimation(mainGame, R.anim.pickup_kitty_ai2);
        pickupKittyAI3 = AnimationUtils.loadAnimation(mainGame, R.anim.pickup_kitty_ai3);

        // The human-source group has only the plain variant; the AI groups below also get a Face
        // variant.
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

        // Face variants exist for each AI source and each of the four destinations, mirroring the
        // plain AI groups above.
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


        // showTricksSecAnim and showBidSecAnim inflate the same resource but are kept as two
        // instances. That lets each carry its own listener; sharing one object would leave only
        // the last listener set.
        showTricksSecAnim = AnimationUtils.loadAnimation(mainGame, R.anim.show_round_info);
        showTricksSecAnim.setAnimationListener(new ShowTricksSecAnimListener());

        showBidSecAnim = AnimationUtils.loadAnimation(mainGame, R.anim.show_round_info);
        showBidSecAnim.setAnimationListener(new ShowBidSecAnimListener());

        // For each seat, only the hide half of the hide/show pair gets a listener. The matching
        // show animation is loaded without one.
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

        // Uses the same resource as updateHideHumanAnim. setFillAfter(false) overrides any
        // fill-after set in the XML, so the view returns to its pre-animation state once the
        // animation ends. No listener is attached.
        aloneHideHumanAnim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_human_score_view);
        aloneHideHumanAnim.setFillAfter(false);

        // Same as aloneHideHumanAnim, for the first AI seat's score view.
        aloneHideAI1Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai1_score_view);
        aloneHideAI1Anim.setFillAfter(false);

        // Same as aloneHideHumanAnim, for the second AI seat's score view.
        aloneHideAI2Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai2_score_view);
        aloneHideAI2Anim.setFillAfter(false);

        // Same as aloneHideHumanAnim, for the third AI seat's score view.
        aloneHideAI3Anim = AnimationUtils.loadAnimation(mainGame, R.anim.hide_ai3_score_view);
        aloneHideAI3Anim.setFillAfter(false);

        // The bidding view fades use the generic fade resources, while the kitty uses its own pair
        // below. None of the four gets a listener here.
        fadeInBiddingViewAnim = AnimationUtils.loadAnimation(mainGame, R.anim.fade_in);
        fadeOutBiddingViewAnim = AnimationUtils.loadAnimation(mainGame, R.anim.fade_out);

        fadeInKittyAnim = AnimationUtils.loadAnimation(mainGame, R.anim.fade_in_kitty);
        fadeOutKittyAnim = AnimationUtils.loadAnimation(mainGame, R.anim.fade_out_kitty);

        // full turn around the centre of a card
        fancyRotateAnim = new RotateAnimation(0,360,
                this.cardWidth/2, this.cardHeight/2);

    }
}
