/*
 * Runs a four-seat trick-taking card game with an auction, a kitty and nullo contracts. It builds
 * and shuffles the deck, deals, runs the bidding, lets the winning bidder take the kitty, plays
 * ten tricks, then scores the round and records statistics and unlocks. Bidding runs on a thread
 * started by startBidding and moves forward through nested calls: startNextBid and bidSubmitted
 * call each other, then setPlayersTurn, playCard and playCardComplete do the same during play.
 * Pauses use Thread.sleep, and every screen change is handed to MainView through runOnUiThread.
 * The chain stops at the human's turn and picks up again through the public entry points
 * bidSubmitted, humanPlaysCard and humanCompletedDiscarding. Shared state such as curTrick,
 * curWinningBid, trumpSuit, currentPlayer and the two Team objects lives in fields, which saveGame
 * writes to DatabaseUtil and startGame with resumeGame reads back.
 */
package com.wellerel.five_hundred_lib.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.AIPlayerUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.infrastructure.TipsUtil;
import com.wellerel.five_hundred_lib.infrastructure.ToastUtil;
import com.wellerel.five_hundred_lib.infrastructure.UnlocksUtil;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.CardValue;
import com.wellerel.five_hundred_lib.model.Deck;
import com.wellerel.five_hundred_lib.model.Hand;
import com.wellerel.five_hundred_lib.model.Kitty;
import com.wellerel.five_hundred_lib.model.RoundScore;
import com.wellerel.five_hundred_lib.model.SaveGame;
import com.wellerel.five_hundred_lib.model.Team;
import com.wellerel.five_hundred_lib.model.Trick;
import com.wellerel.five_hundred_lib.view.MainGame;
import com.wellerel.five_hundred_lib.view.MainView;
import com.wellerel.five_hundred_lib.view.WelcomeScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Each seat keeps its own copy of its team's score, and updateScores adds the same team change to
 * both partners. As a result, hPlayer's score stands for BLUE_TEAM and aiPlayer1's score stands
 * for RED_TEAM, and isGameOver, getWinningTeam, isComebackPossible and the unlock checks compare
 * only those two.
 */
public class GameController {
    public static final boolean LOGGING = false;
    public static final boolean TESTING = false;
    public static final boolean PAID_APP = false;

    /**
     * These Team objects are static, so every controller shares them. setupTeams reattaches the
     * current players each round, and trickComplete adds to their trick counts.
     */
    public static final Team BLUE_TEAM = new Team("Blue");
    public static final Team RED_TEAM = new Team("Red");
    /**
     * After the kitty step each hand holds this many cards, and a round ends once the tricks
     * counted for both teams add up to this value.
     */
    public static final int NUM_TRICKS = 10;
    /**
     * A trick under a nullo contract closes at three cards instead, because getNextPlayer skips
     * the nullo bidder's partner.
     */
    public static final int CARDS_PER_TRICK = 4;

    private HumanPlayer hPlayer;
    private AIPlayer aiPlayer1;
    private AIPlayer aiPlayer2;
    private AIPlayer aiPlayer3;
	
    private Deck myDeck;
    private AIPlayerUtil aiPlayerUtil;

    /**
     * deal fills the kitty with the cards left after the forty dealt ones, and misdeal and
     * roundComplete clear it. When a save taken during bidding is resumed, the kitty is replaced
     * by the saved one.
     */
    private Kitty kitty = new Kitty();
    private boolean biddingOrPlaying = true;	//true if currently bidding, false if currently playing
    private MainGame mainGame;
    private MainView mainView;
    private boolean humanDiscarding = false;
    /**
     * Holds every bid of the current auction in order, passes included. isBiddingAllowed scans it
     * for a seat's earlier pass, isBiddingComplete counts passes among its last four entries, and
     * biddingComplete and misdeal clear it.
     */
    private List<Bid> bids = new ArrayList<Bid>();
    /**
     * isBiddingComplete raises this on each pass, and bidSubmitted sets it back to zero after any
     * bid that is not a pass.
     */
    private int consecutivePasses = 0;
    private CardSuit trumpSuit = null;
    private Team callingTeam = null;
    /**
     * The seat that moves next. playCard advances it before the card is recorded, playCardComplete
     * sets it to the trick winner, and biddingComplete sets it to the bidder so that the bidder
     * leads the first trick.
     */
    private Player currentPlayer;
    /**
     * Stays null until the first trick of a round is won. saveGame stores it as the trick leader
     * and falls back to the bidder while it is null.
     */
    private Player lastTrickWonBy = null;
    private Hand hPlayerInitalHand = new Hand();
    /**
     * Gates saveGame: a save goes ahead only while this is true or the round is ending.
     * humanToDiscard, setPlayersTurn and startNextBid set it when the human must act.
     */
    private boolean humansTurn = false;
    /**
     * The one trick in progress. trickComplete clears this same object after handing a clone of it
     * to aiPlayerUtil.
     */
    private Trick curTrick = new Trick();

    private RoundScore roundScore;

    private DatabaseUtil mDbHelper;
	
    private int roundsPlayed = 0;
    private boolean overtime = false;
    private boolean comeback = false;
    private Player dealer;
    private SharedPreferences preferences;
    /**
     * During bidding this is the highest bid so far. startBidding seeds it with a value-6 pass bid
     * that belongs to no player. Once bidding ends it holds the contract, which the made and set
     * checks, getSuitsAvailForBidValue and the discard rules read.
     */
    private Bid curWinningBid;
	
    private Resources res;
    /**
     * Set by roundComplete, and by saveGame when the human hand is empty. resumeGame reads it to
     * reopen the round summary or the game ending instead of continuing play.
     */
    private boolean roundEnding = false;
    /**
     * updateAnimSettings fills these from preferences. startNewGame and resumeGame call it before
     * the view is initialised.
     */
    private int curAnimTime = 0;
    private boolean basicAnim = false;
    private boolean standardAnim = false;
    private boolean fancyAnim = false;
    
    // unlock messages kept until they are shown as toasts
    private String nulloUnlock;
    private String moronicUnlock;
    private String closeCallUnlock;
    private String comebackStrUnlock;
    private String dominationUnlock;
    private String gettingStartedUnlock;
    private String makingProgressUnlock;
    private String tenUnlock;
    private String irlUnlock;
    private String expertUnlock;
    
    /**
     * Ten cards each for the four seats; deal sends the next widowSize cards of the deck to the
     * kitty.
     */
    private static final int DECK_SIZE_WITHOUT_WIDOW = 40;
    /**
     * getAIWaitTime(true) picks one of the TIME_BETWEEN_CARDS values as the pause after each card
     * or bid. getAIWaitTime(false) picks one of the TIME_BETWEEN_TRICKS values after a completed
     * trick.
     */
    private static final int TIME_BETWEEN_CARDS_SLOW = 1500; // in milliseconds			
    private static final int TIME_BETWEEN_CARDS_MEDIUM = 1250; // in milliseconds	
    private static final int TIME_BETWEEN_CARDS_FAST = 800; // in milliseconds		
    private static final int TIME_BETWEEN_TRICKS_SLOW = 1750; // in milliseconds
    private static final int TIME_BETWEEN_TRICKS_MEDIUM = 1250; // in milliseconds
    private static final int TIME_BETWEEN_TRICKS_FAST = 750; // in milliseconds
    /**
     * updateAnimSettings copies one of these into curAnimTime, which getAnimTime returns.
     */
    private static final int PLAY_CARD_ANIM_LENGTH_SLOW = 400; // in milliseconds
    private static final int PLAY_CARD_ANIM_LENGTH_MEDIUM = 275; // in milliseconds
    private static final int PLAY_CARD_ANIM_LENGTH_FAST = 200; // in milliseconds
    private static final int ROUND_START_WAIT = 750; // in milliseconds
    private static final int DEALING_WAIT = 333; // in milliseconds
    private static final int DEALING_WAIT_FANCY = 1500; // in milliseconds
    private static final int BIDDING_START_WAIT = 750; // in milliseconds
    private static final int BIDDING_COMPLETE_WAIT = 500; // in milliseconds
    private static final int HUMAN_DISCARDING_WAIT = 500; // in milliseconds
    private static final int DISPLAY_ENTIRE_TRICK_WAIT = 500; // in milliseconds
    private static final int ROUND_COMPLETE_WAIT = 400; // in milliseconds
    private static final int HUMAN_WAIT_BIDDING = 500; // in milliseconds
    
    /**
     * Counts the retries made by saveGame while the game is in a state that cannot be saved.
     */
    private int saveAttemptCount = 0;

    /**
     * The order of steps matters here. preferences and res must exist before the widow size is
     * read, and all four players must be built before AIPlayerUtil receives them and is handed
     * back to each one. The widow size preference is parsed with Integer.valueOf, which throws
     * NumberFormatException if the stored string is not a number.
     */
    public GameController(MainGame mainGame) {
        this.mainGame = mainGame;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.mainGame);
        res = mainGame.getResources();
        mDbHelper = DatabaseAccessUtil.getDatabase(mainGame);
        roundScore = new RoundScore(mainGame, BLUE_TEAM, RED_TEAM, preferences);
        hPlayer = new HumanPlayer(this,  mainGame, preferences);
        aiPlayer1 = new AIPlayer(this, mainGame, Player.AI_PLAYER1_ID, hPlayer, aiPlayer2, aiPlayer3, preferences);
        aiPlayer2 = new AIPlayer(this, mainGame, Player.AI_PLAYER2_ID, hPlayer, aiPlayer1, aiPlayer3, preferences);
        aiPlayer3 = new AIPlayer(this, mainGame, Player.AI_PLAYER3_ID, hPlayer, aiPlayer1, aiPlayer2, preferences);
        int widowSize = Integer.valueOf(preferences.getString(res.getString(R.string.widow_size), res.getString(R.string.widow_size_default)));
        aiPlayerUtil = new AIPlayerUtil(createDeck(widowSize), hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
        hPlayer.setAIUtil(aiPlayerUtil);
        aiPlayer1.setAIUtil(aiPlayerUtil);
        aiPlayer2.setAIUtil(aiPlayerUtil);
        aiPlayer3.setAIUtil(aiPlayerUtil);
    }
    
    /**
     * Call this before startGame, because startNewGame and resumeGame call mainView.init right
     * away.
     */
    public void setMainView(MainView mainView) {
        this.mainView = mainView;
    }
    
    /**
     * When startNewGame is false, the game resumes from the database if a valid save exists and
     * otherwise starts fresh. The saved bid goes into roundScore and the played tricks go into
     * aiPlayerUtil before resumeGame runs, because resumeGame replays biddingComplete with
     * roundScore.getBidPlayed().
     */
    public void startGame(boolean startNewGame) {
        if(startNewGame) {
            startNewGame();
        } else {
            SaveGame dbSaveGame = mDbHelper.getSaveGame();
            if(dbSaveGame == null || !dbSaveGame.isSavedDataValid()) {
                startNewGame();
                return;
            }
            
            Bid curBid = Bid.getBidFromDbString(mainGame, dbSaveGame.getCurBid(), hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
            if(curBid != null) {
                roundScore.setBidPlayed(curBid);
                String tricksPlayedStr = mDbHelper.getTricksPlayed();
                // The last argument tells aiPlayerUtil whether the restored contract is nullo.
                aiPlayerUtil.tricksPlayedFromDbString(this, tricksPlayedStr, curBid.getSuit(), roundScore.getBidPlayed() != null && roundScore.getBidPlayed().isNullo());
            }
            resumeGame(dbSaveGame);
        }
    }
    
    /**
     * The human is placed on BLUE_TEAM here, and setupTeams in startRound seats the other three
     * players. dealer is left as it is, so getNextDealer picks a random dealer only when no dealer
     * is set.
     */
    private void startNewGame() {
        boolean faceCards = preferences.getBoolean(res.getString(R.string.face_cards), res.getString(R.string.face_cards_default).equals("true"));
        String selectBidText = res.getString(R.string.selectBid);
        String selectSuitText = res.getString(R.string.selectSuit);
        updateAnimSettings();
        mainView.init(true, faceCards, selectBidText, selectSuitText);
        hPlayer.setTeam(BLUE_TEAM);
        roundsPlayed = 0;
        overtime = false;
        comeback = false;
        startRound();
    }
    
    /**
     * Rebuilds controller, player and view state from a SaveGame, then resumes either the auction
     * or trick play.
     */
    public void resumeGame(SaveGame dbSaveGame) {
        int dealerId;
        if(dbSaveGame != null) {
            boolean faceCards = preferences.getBoolean(res.getString(R.string.face_cards), res.getString(R.string.face_cards_default).equals("true"));
            String selectBidText = res.getString(R.string.selectBid);
            String selectSuitText = res.getString(R.string.selectSuit);
            updateAnimSettings();
            // The phase comes from the saved bid string. A null or empty string, or one equal to
            // the pass text, means the save was made during bidding. Any other value means a
            // contract was in play.
            biddingOrPlaying = dbSaveGame == null || dbSaveGame.getCurBid() == null || dbSaveGame.getCurBid().equals("") || dbSaveGame.getCurBid().equals(res.getString(R.string.pass));
            mainView.init(biddingOrPlaying, faceCards, selectBidText, selectSuitText);
            hPlayer.setTeam(BLUE_TEAM);
            roundsPlayed = dbSaveGame.getRoundsPlayed();
            overtime = (dbSaveGame.getOvertime() == 1);
            comeback = (dbSaveGame.getComeback() == 1);
            lastTrickWonBy = getPlayer(dbSaveGame.getTrickLeader());
            hPlayer.setScore(dbSaveGame.getHPlayerScore());
            aiPlayer1.setScore(dbSaveGame.getAiPlayer1Score());
            aiPlayer2.setScore(dbSaveGame.getAiPlayer2Score());
            aiPlayer3.setScore(dbSaveGame.getAiPlayer3Score());
            // saveGame writes -1 when there is no dealer. That id, like any id other than those of
            // the human, aiPlayer1 and aiPlayer2, falls to the final branch and makes aiPlayer3
            // the dealer.
            dealerId = dbSaveGame.getDealer();
            if(dealerId == Player.HUMAN_PLAYER_ID)
                dealer = hPlayer;
            else if(dealerId == Player.AI_PLAYER1_ID)
                dealer = aiPlayer1;
            else if(dealerId == Player.AI_PLAYER2_ID)
                dealer = aiPlayer2;
            else
                dealer = aiPlayer3;
            hPlayer.setHand(dbSaveGame.getHHand());
            aiPlayer1.setHand(dbSaveGame.getAi1Hand());
            aiPlayer2.setHand(dbSaveGame.getAi2Hand());
            aiPlayer3.setHand(dbSaveGame.getAi3Hand());
        }
        // Play branch: teams, hands, trump and trick counts must all be restored before
        // setPlayersTurn hands out the next move.
        if(!biddingOrPlaying) {
            if(dbSaveGame != null) {
                setupTeams();
                mainView.updatePlayerSections(true, roundsPlayed, hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
                // When the saved human hand holds more than NUM_TRICKS cards, cards are removed
                // from index 0 until exactly NUM_TRICKS remain.
                while(hPlayer.getHand().getNumCards() > NUM_TRICKS)
                    hPlayer.removeCardFromHand(hPlayer.getHand().getCardByIndex(0));
                mainView.addCardsToHumanHand(hPlayer.getHand());
                // With resuming set to true, biddingComplete sets trump, jack ranks and the
                // calling team, but it does not give the kitty to an AI, start a turn or write bid
                // statistics. The saved trick counts are written afterwards.
                biddingComplete(roundScore.getBidPlayed(), true);
                BLUE_TEAM.setTrickCount(dbSaveGame.getBlueTricks());
                RED_TEAM.setTrickCount(dbSaveGame.getRedTricks());
                mainView.setTrickScore(roundScore);
                roundEnding = (dbSaveGame.getRoundEnding() == 1);
                currentPlayer = getPlayer(dbSaveGame.getTrickLeader());
            }
            // At round end this shows either the game ending or the round summary. The round
            // summary gets false here, whereas roundComplete passes true for a round that has just
            // finished.
            if(roundEnding) {
                if(isGameOver())
                    mainView.gameEnding();
                else
                    mainGame.roundComplete(roundScore, hPlayer.getScore(), aiPlayer1.getScore(), false);
            } else {
                if(dbSaveGame != null) {
                    if(!humanDiscarding)
                        setPlayersTurn(currentPlayer);
                    else
                        setPlayersTurn(hPlayer);
                }
            }
        } else {
            // Bidding branch: after the saved kitty and hands are shown, startBidding opens a new
            // auction with the seat after the saved dealer.
            if(dbSaveGame != null) {
                kitty = dbSaveGame.getKitty();
                mainView.addCardsToHumanHand(hPlayer.getHand());
                setupTeams();
                mainView.updatePlayerSections(true, roundsPlayed, hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
                startBidding();
            }
        }
    }

    /**
     * A round runs in this order: clear the round-end flag and trick leader, give aiPlayerUtil a
     * fresh deck, reset round scores, reseat the teams, show the first-round or next-round screen,
     * rotate the dealer, deal, maybe show a tip, then start bidding on its own thread.
     */
    public void startRound() {
        roundEnding = false;
        lastTrickWonBy = null;
        int widowSize = Integer.valueOf(preferences.getString(res.getString(R.string.widow_size), res.getString(R.string.widow_size_default)));
        aiPlayerUtil.roundComplete(createDeck(widowSize), hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
        roundScore.resetScores();
        setupTeams();
        if(roundsPlayed == 0)
            mainView.startFirstRound(aiPlayer1, aiPlayer2, aiPlayer3);
        else
            mainView.roundComplete();
        dealer = getNextDealer();
        mainView.updatePlayerSections(false, roundsPlayed, hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
        deal();
        displayStartRoundTip();
        startBidding();
    }
    
    /**
     * With no dealer set, a seat is drawn from a Random seeded with the current time; 0 to 3 map
     * to the human, aiPlayer1, aiPlayer2 and aiPlayer3. Otherwise the deal moves one seat along
     * the same order that getNextPlayer uses, and aiPlayer3 wraps round to the human.
     */
    private Player getNextDealer() {
        Player nextDealer;
        if(dealer == null) {
            int random = new Random(System.currentTimeMillis()).nextInt(4);
            if(random == 0)
                nextDealer = hPlayer;
            else if(random == 1)
                nextDealer = aiPlayer1;
            else if(random == 2)
                nextDealer = aiPlayer2;
            else
                nextDealer = aiPlayer3;
        } else {
            if(dealer.equals(hPlayer))
                nextDealer = aiPlayer1;
            else if(dealer.equals(aiPlayer1))
                nextDealer = aiPlayer2;
            else if(dealer.equals(aiPlayer2))
                nextDealer = aiPlayer3;
            else
                nextDealer = hPlayer;
        }
        return nextDealer;
    }

    /**
     * createDeck builds 43 cards, or 45 when widowSize is 5. Example with widowSize 5: 45 cards
     * are shuffled, 40 are dealt round the table starting with the human (ten to each seat), and
     * the remaining 5 go to the kitty.
     */
    private void deal() {
        int widowSize = Integer.valueOf(preferences.getString(res.getString(R.string.widow_size), res.getString(R.string.widow_size_default)));
        final Hand h = new Hand();
        Hand ai1 = new Hand();
        Hand ai2 = new Hand();
        Hand ai3 = new Hand();
        myDeck = createDeck(widowSize);
        myDeck.shuffle(DECK_SIZE_WITHOUT_WIDOW + widowSize);
        int stopCountHere;
        // Each pass of the loop gives one card to every seat, so the counter steps by four and ten
        // passes fill all four hands.
        for(stopCountHere = 0; stopCountHere < DECK_SIZE_WITHOUT_WIDOW; stopCountHere += 4) {
            h.addCard(myDeck.getNextCard());
            ai1.addCard(myDeck.getNextCard());
            ai2.addCard(myDeck.getNextCard());
            ai3.addCard(myDeck.getNextCard());
        }
        // Cards are added without emptying the kitty first. The kitty starts empty, and misdeal
        // and roundComplete clear it before the next deal.
        for(stopCountHere = DECK_SIZE_WITHOUT_WIDOW; stopCountHere < DECK_SIZE_WITHOUT_WIDOW + widowSize; stopCountHere++)
            kitty.addCard(myDeck.getNextCard());
        hPlayer.setHand(h);
        // View work goes through runOnUiThread because deal can be reached from the bidding thread
        // through misdeal.
        mainGame.runOnUiThread(new Runnable() {
            public void run() {
                mainView.addCardsToHumanHand(h);
                mainView.deal(dealer);
            }
        });
        aiPlayer1.setHand(ai1);
        aiPlayer2.setHand(ai2);
        aiPlayer3.setHand(ai3);
    }

    /**
     * Fixes the partnerships: the human and aiPlayer2 form BLUE_TEAM, aiPlayer1 and aiPlayer3 form
     * RED_TEAM, and each seat's partner sits two places round the table. Every seat is also told
     * which team it plays against. getNextPlayer reads these partners to skip a nullo bidder's
     * partner.
     */
    private void setupTeams() {
        aiPlayer1.setTeam(RED_TEAM);
        aiPlayer2.setTeam(BLUE_TEAM);
        aiPlayer3.setTeam(RED_TEAM);
        BLUE_TEAM.setPlayers(hPlayer, aiPlayer2);
        RED_TEAM.setPlayers(aiPlayer1, aiPlayer3);
        hPlayer.setPartner(aiPlayer2);
        hPlayer.setEnemyTeam(RED_TEAM);
        aiPlayer1.setPartner(aiPlayer3);
        aiPlayer1.setEnemyTeam(BLUE_TEAM);
        aiPlayer2.setPartner(hPlayer);
        aiPlayer2.setEnemyTeam(RED_TEAM);
        aiPlayer3.setPartner(aiPlayer1);
        aiPlayer3.setEnemyTeam(BLUE_TEAM);
    }
    
    /**
     * Shows at most one tip per call: the first unseen tip whose threshold has been reached by the
     * rounds completed at the current difficulty. The thresholds are 4 for the save tip, 8 for
     * finding tips and 12 for progress. Example: at 9 rounds with the save tip already stored, the
     * find-tips tip is shown; at 9 rounds with neither stored, the save tip comes first.
     */
    private void displayStartRoundTip() {
        boolean showTips = preferences.getBoolean(res.getString(R.string.show_tips), res.getString(R.string.show_tips_default).equals("true"));
        if(showTips) {
            String key = res.getString(R.string.difficulty);
            String value = preferences.getString(key, res.getStringArray(R.array.difficulties)[0]);
            int total = mDbHelper.getRoundsCompleted(mainGame, value, true);
            if(total >= 4 && !mDbHelper.databaseContainsTip(res.getResourceName(R.string.save_tip)))
                TipsUtil.displayTip(mainGame, mDbHelper, mainGame, R.string.save_tip);
            else if(total >= 8 && !mDbHelper.databaseContainsTip(res.getResourceName(R.string.find_tips_tip)))
                TipsUtil.displayTip(mainGame, mDbHelper, mainGame, R.string.find_tips_tip);
            else if(total >= 12 && !mDbHelper.databaseContainsTip(res.getResourceName(R.string.progress_tip)))
                TipsUtil.displayTip(mainGame, mDbHelper, mainGame, R.string.progress_tip);
        }
    }

    /**
     * The whole auction runs on a new thread, so the sleeps in waitInMilliSecs stay off the thread
     * that calls startBidding. If every seat passes, the seed pass bid in curWinningBid is still
     * the winner at the end, and bidSubmitted then calls misdeal.
     */
    private void startBidding() {
        new Thread(new Runnable() {
            public void run() {
                biddingOrPlaying = true;
                curWinningBid = new Bid(mainGame, null, true, false, false, 6, null);
                final boolean paused = mainGame.isPaused();
                mainGame.runOnUiThread(new Runnable() {
                    public void run() {
                        mainView.startBidding(dealer, isStandardPlusAnim(), paused);
                    }
                });
                waitInMilliSecs(BIDDING_START_WAIT);
                startNextBid(dealer, true);
            }
        }).start();
    }

    /**
     * Moves to the seat after lastPlayer and collects that seat's bid. skipWaitForAnim is true
     * only for the first bidder of an auction. That bidder waits out the deal animation instead of
     * the per-bid pause: 1500 ms when card_animations matches the fourth anim_settings entry, 333
     * ms otherwise.
     */
    private void startNextBid(Player lastPlayer, boolean skipWaitForAnim) {
        currentPlayer = getNextPlayer(lastPlayer, null);
        final Player p = currentPlayer;
        final boolean biddingAllowed = isBiddingAllowed(p);
        if(skipWaitForAnim) {
            String cardAnims = preferences.getString(res.getString(R.string.card_animations), res.getString(R.string.card_animations_default));
            if(cardAnims.equals(res.getStringArray(R.array.anim_settings)[3]))
                waitInMilliSecs(DEALING_WAIT_FANCY);
            else
                waitInMilliSecs(DEALING_WAIT);
        }
        // When the human is allowed to bid, the view is asked for a bid and this thread returns.
        // The auction continues when bidSubmitted receives the human's choice. A human who has
        // already passed gets a pass submitted automatically.
        if(p.getId() == Player.HUMAN_PLAYER_ID) {
            humansTurn = true;
            if(biddingAllowed) {
                humanWait(false);
                mainGame.runOnUiThread(new Runnable() {
                    public void run() {
                        mainView.humansTurnToBid(curWinningBid, isStandardPlusAnim());
                    }
                });
            } else {
                if(!skipWaitForAnim)
                    waitInMilliSecs(getAIWaitTime(true));
                Bid passBid = new Bid(mainGame, p, true, false, false, 0, null);
                bidSubmitted(passBid, false);
            }
        } else {
            // The AI bids against the current high bid and the auction so far; biddingAllowed
            // tells it whether it passed earlier.
            Bid myBid = p.bid(curWinningBid, bids, biddingAllowed);
            if(!skipWaitForAnim)
                waitInMilliSecs(getAIWaitTime(true));
            bidSubmitted(myBid, true);
        }
    }

    /**
     * A seat that passed once in this auction may not bid again. Because bids is cleared between
     * auctions, the rule lasts only for one auction.
     */
    private boolean isBiddingAllowed(Player p) {
        boolean biddingAllowed = true;
        for(Bid b : bids)
            if(b.isPass() && b.getPlayer().equals(p))
                biddingAllowed = false;
        return biddingAllowed;
    }
    
    /**
     * Seats go in the order human, aiPlayer1, aiPlayer2, aiPlayer3 and wrap round. Under a nullo
     * contract the bidder's partner is skipped. Example: the human bids nullo, so the partner is
     * aiPlayer2, and after aiPlayer1 this returns aiPlayer3. Bidding code passes null for
     * bidPlayed.
     */
    public Player getNextPlayer(Player lastPlayer, Bid bidPlayed) {
        if(bidPlayed != null && bidPlayed.isNullo()) {
            Player nulloBidder = bidPlayed.getPlayer();
            if(lastPlayer.getId() == Player.HUMAN_PLAYER_ID) {
                if(nulloBidder.getPartner().getId() == Player.AI_PLAYER1_ID)
                    return aiPlayer2;
                return aiPlayer1;
            } else if(lastPlayer.getId() == Player.AI_PLAYER1_ID) {
                if(nulloBidder.getPartner().getId() == Player.AI_PLAYER2_ID)
                    return aiPlayer3;
                return aiPlayer2;
            } else if(lastPlayer.getId() == Player.AI_PLAYER2_ID) {
                if(nulloBidder.getPartner().getId() == Player.AI_PLAYER3_ID)
                    return hPlayer;
                return aiPlayer3;
            } else { // lastPlayer.getId() == Player.AI_PLAYER3_ID
                if(nulloBidder.getPartner().getId() == Player.HUMAN_PLAYER_ID)
                    return aiPlayer1;
                return hPlayer;
            }
        }
        if(lastPlayer.getId() == Player.HUMAN_PLAYER_ID)
            return aiPlayer1;
        else if(lastPlayer.getId() == Player.AI_PLAYER1_ID)
            return aiPlayer2;
        else if(lastPlayer.getId() == Player.AI_PLAYER2_ID)
            return aiPlayer3;
        else // lastPlayer.getId() == Player.AI_PLAYER3_ID
            return hPlayer;
    }

    /**
     * Records the bid, tells the view, then either ends the auction or asks the next seat.
     * Completion is tested before curWinningBid and consecutivePasses are updated, so a non-pass
     * bid does not reset the count until after the test.
     */
    public void bidSubmitted(final Bid b, final boolean aiBid) {
        final boolean curPlayerIsHuman = b.getPlayer().getId() == Player.HUMAN_PLAYER_ID;
        if(curPlayerIsHuman)
            humansTurn = false;
        bids.add(b);
        aiPlayerUtil.recordBid(b);
        final boolean biddingComplete = isBiddingComplete(b);
        final boolean paused = mainGame.isPaused();
        // round1 stays true for the first four bids of an auction, before any seat has bid a
        // second time.
        final boolean round1 = bids.size() <= 4;
        mainGame.runOnUiThread(new Runnable() {
            public void run() {
                mainView.bidSubmitted(b, biddingComplete, paused, isBasicPlusAnim(), isStandardPlusAnim(), round1, aiBid);
            }
        });
        if(!b.isPass()) {
            curWinningBid = b;
            consecutivePasses = 0;
        }
        // A misdeal follows when the seed pass is still the winner or when the mention-six-bids
        // setting is on and the winning bid is 6 or lower. Any other outcome moves on to play.
        if(biddingComplete) {
            boolean mentionSixBids = preferences.getBoolean(res.getString(R.string.mention_six_bids), res.getString(R.string.mention_six_bids_default).equals("true"));
            waitInMilliSecs(getAIWaitTime(true));
            if(curWinningBid.isPass() || (mentionSixBids && curWinningBid.getBidValue() <= 6))
                misdeal();
            else
                biddingComplete(curWinningBid, false);
        } else
            startNextBid(b.getPlayer(), false);
    }

    /**
     * The auction ends in one of three ways. With the one-round setting it ends after four bids.
     * Otherwise it ends after three passes in a row once at least four bids exist, or when three
     * of the last four bids are passes. Example: 6 spades, pass, pass, pass makes four bids with
     * three passes, so 6 spades wins. Because a pass raises consecutivePasses, call this exactly
     * once per bid.
     */
    private boolean isBiddingComplete(Bid b) {
        boolean oneBiddingRound = preferences.getBoolean(res.getString(R.string.one_bidding_round), res.getString(R.string.one_bidding_round_default).equals("true"));
        boolean complete = false;
        if(oneBiddingRound && bids.size() >= 4)
            complete = true;
        else if(b.isPass()) {
            consecutivePasses++;
            if(bids.size() >= 4 && consecutivePasses >= 3)
                complete = true;
        }
        if(!complete) {
            int size = bids.size();
            if(size >= 4) {
                int passes = 0;
                for(int i = size - 4; i < size; i++) {
                    if(bids.get(i).isPass())
                        passes++;
                }
                if(passes >= 3)
                    complete = true;
            }
        }
        return complete;
    }

    /**
     * Turns the winning bid into the contract; a null bid changes nothing. No-trump and nullo
     * contracts, and a bid without a suit, play with JOKER as trumpSuit, and that value goes to
     * updateJacks, aiPlayerUtil and Trick.getWinningPlayer.
     */
    public void biddingComplete(final Bid b, final boolean resuming) {
        if(b != null) {
            biddingOrPlaying = false;
            curWinningBid = b;
            trumpSuit = b.getSuit();
            if(trumpSuit == null || trumpSuit.equals(CardSuit.NO_TRUMP) || trumpSuit.equals(CardSuit.NULLO))
                trumpSuit = CardSuit.JOKER;
            Player bidder = b.getPlayer();
            updateJacks(trumpSuit);
            final int widowSize = Integer.valueOf(preferences.getString(res.getString(R.string.widow_size), res.getString(R.string.widow_size_default)));
            // An AI bidder takes the kitty here, while a human bidder handles the kitty through
            // humanToDiscard. The last argument is true for a five-card widow.
            if(!resuming && bidder.getId() != Player.HUMAN_PLAYER_ID)
                bidder.updateFromKitty(kitty.getCards(), trumpSuit, curWinningBid.isNullo(), widowSize == 5);
            waitInMilliSecs(BIDDING_COMPLETE_WAIT);
            mainGame.runOnUiThread(new Runnable() {
                public void run() {
                    mainView.biddingComplete(b, resuming, trumpSuit, widowSize);
                }
            });
            // callingTeam is passed to AI card play and decides which statistics saveBiddingDbInfo
            // writes.
            callingTeam = b.getPlayer().getTeam();
            roundScore.setBidPlayed(b);
            aiPlayerUtil.biddingComplete(trumpSuit);
            // When resuming, the caller restores the turn itself, so the turn setup, tips and bid
            // statistics are skipped.
            if(!resuming) {
                currentPlayer = bidder;
                if(!currentPlayer.equals(hPlayer))
                    waitInMilliSecs(BIDDING_START_WAIT);
                // A human bidder first sees the discard tip if it has not been stored yet, then
                // enters discard mode; play waits for humanCompletedDiscarding.
                if(currentPlayer.getId() == Player.HUMAN_PLAYER_ID) {
                    if(!mDbHelper.databaseContainsTip(res.getResourceName(R.string.discard_tip)))
                        TipsUtil.displayTip(mainGame, mDbHelper, mainGame, R.string.discard_tip);
                    humanToDiscard();
                } else
                    setPlayersTurn(currentPlayer);
                saveBiddingDbInfo();
            }
            // The auction record is emptied so that isBiddingAllowed starts fresh in the next
            // auction.
            bids.clear();
        }
    }

    /**
     * Throws in the deal: the dealer moves one seat, all hands and the kitty are emptied, and a
     * new deal and auction follow. roundsPlayed and scores stay unchanged. startBidding starts a
     * new thread, and the current one unwinds once this returns.
     */
    public void misdeal() {
        bids.clear();
        dealer = getNextDealer();
        mainGame.runOnUiThread(new Runnable() {
            public void run() {
                mainView.updatePlayerSections(false, roundsPlayed, hPlayer, aiPlayer1, aiPlayer2, aiPlayer3);
                mainView.misDeal();
            }
        });
        kitty.clearKitty();
        hPlayer.getHand().removeAllCards();
        aiPlayer1.getHand().removeAllCards();
        aiPlayer2.getHand().removeAllCards();
        aiPlayer3.getHand().removeAllCards();
        deal();
        displayStartRoundTip();
        startBidding();
    }

    /**
     * Puts the human into discard mode. isHumansSelectedCardValid then applies the discard rules,
     * and saveGame can run because humansTurn is true.
     */
    private void humanToDiscard() {
        humansTurn = true;
        humanDiscarding = true;
        final boolean grayOutCards = isGrayOutCardsAvailable();
        mainGame.runOnUiThread(new Runnable() {
            public void run() {
                mainView.humanToDiscard(grayOutCards, trumpSuit, curWinningBid.isNullo());
            }
        });
    }

    /**
     * Called after each discard step. The human is prompted again while the hand holds more than
     * NUM_TRICKS cards. After that, discard mode ends and currentPlayer, which biddingComplete set
     * to the bidder, leads.
     */
    public void humanCompletedDiscarding() {
        if(hPlayer.getHand().getNumCards() > NUM_TRICKS)
            humanToDiscard();
        else {
            humansTurn = true;
            humanDiscarding = false;
            mainGame.runOnUiThread(new Runnable() {
                public void run() {
                    mainView.humanCompletedDiscarding();
                }
            });
            setPlayersTurn(currentPlayer);
            displayBidCompleteTip(curWinningBid);
        }
    }

    /**
     * Shows the play tip only in a game's first round, while roundsPlayed is still 0.
     */
    private void displayBidCompleteTip(Bid b) {
        if(roundsPlayed == 0) {
            TipsUtil.displayTip(mainGame, mDbHelper, mainGame, R.string.play_card_tip);
        }
    }

    /**
     * Writes per-difficulty bid statistics. When BLUE_TEAM calls, 1 is added to both won counters
     * (flag true and flag false) and 2 to the flag-false lost counter. When RED_TEAM calls, 2 is
     * added to the flag-false won counter and 1 to each lost counter.
     */
    private void saveBiddingDbInfo() {
        String diffTxt = res.getString(R.string.difficulty);
        String easyTxt = res.getString(R.string.difficulty_default);
        if(callingTeam.equals(BLUE_TEAM)) {
            mDbHelper.incrementBidsWon(mainGame, preferences.getString(diffTxt, easyTxt), true, 1);
            mDbHelper.incrementBidsWon(mainGame, preferences.getString(diffTxt, easyTxt), false, 1);
            mDbHelper.incrementBidsLost(mainGame, preferences.getString(diffTxt, easyTxt), false, 2);
        } else {
            mDbHelper.incrementBidsWon(mainGame, preferences.getString(diffTxt, easyTxt), false, 2);
            mDbHelper.incrementBidsLost(mainGame, preferences.getString(diffTxt, easyTxt), true, 1);
            mDbHelper.incrementBidsLost(mainGame, preferences.getString(diffTxt, easyTxt), false, 1);
        }
    }

    /**
     * For the human, the lead suit comes from the first card in curTrick, or is null when the
     * human leads. After a pause, the view may auto-play according to the two auto-play settings.
     * For an AI, the card is chosen and played at once on this thread, which continues the chain
     * through playCard.
     */
    public void setPlayersTurn(final Player p) {
        if(p.getId() == Player.HUMAN_PLAYER_ID) {
            humansTurn = true;
            final CardSuit leadSuit;
            if(curTrick.getCards().size() > 0)
                leadSuit = curTrick.getCards().get(0).getSuit();
            else
                leadSuit = null;
            final boolean autoPlayLast = preferences.getBoolean(res.getString(R.string.auto_play_last), res.getString(R.string.auto_play_last_default).equals("true"));
            final boolean autoPlayValid = preferences.getBoolean(res.getString(R.string.auto_play_valid), res.getString(R.string.auto_play_valid_default).equals("true"));
            // While the game is paused the human is not prompted, but humansTurn stays true so
            // that a save can still go ahead.
            if(!mainGame.isPaused()) {
                humanWait(true);
                mainGame.runOnUiThread(new Runnable() {
                    public void run() {
                        mainView.autoPlayCard(autoPlayValid, autoPlayLast, p.getHand(), leadSuit);
                    }
                });
            }
        } else {
            humansTurn = false;
            AIPlayer ai = (AIPlayer) p;
            aiPlaysCard(ai, ai.playCard(callingTeam, roundScore, trumpSuit, curTrick));
        }
    }

    public void humanPlaysCard(final Card c, final View v, final int position, final int posX, final int posY, final boolean visible) {
        // a joker leading a no trump or nullo trick needs a suit chosen first
        if(curWinningBid != null && curWinningBid.getSuit() != null
                && (curWinningBid.getSuit().equals(CardSuit.NO_TRUMP) || curWinningBid.getSuit().equals(CardSuit.NULLO)) && c.getSuit().equals(CardSuit.JOKER)
                && curTrick.getNumCards() == 0) {
            final Player p = hPlayer;
            mainGame.runOnUiThread(new Runnable() {
                public void run() {
                    mainView.chooseJokerSuit(p, c, v, position, posX, posY, visible);
                }
            });
        } else {
            // Any other card is played at once. humansTurn is cleared first, so saveGame retries
            // instead of saving while this card is being processed.
            humansTurn = false;
            playCard(hPlayer, hPlayer.playCard(c), v, position, posX, posY, visible);
        }
    }

    /**
     * Removes old from the human hand and adds newCard, so the hand size does not change.
     */
    public void replaceCard(final Card old, final Card newCard) {
        hPlayer.getHand().removeCard(old);
        hPlayer.getHand().addCard(newCard);
    }

    public void aiPlaysCard(AIPlayer p, Card cardPlayed) {
        playCard(p, cardPlayed, null, 0, 0, 0, false);
    }

   /**
    * Every card, human or AI, passes through here. currentPlayer is advanced first, then the card
    * is added to curTrick. trickDone is true at four cards, or at three under nullo. An AI card
    * gets a new ImageView for the table, while the human's card moves from its existing view. The
    * pause is skipped only when the trick continues and the human plays next.
    */
   public void playCard(final Player p, final Card c, final View v, final int cardRemoveLoc, final int posX, final int y, final boolean cardMoveVisible) {
        final boolean isHuman = p.equals(hPlayer);
        currentPlayer = getNextPlayer(p, roundScore.getBidPlayed());
    	curTrick.addCard(c, p);
    	final boolean trickDone = curTrick.getNumCards() == CARDS_PER_TRICK || (roundScore.getBidPlayed() != null && roundScore.getBidPlayed().isNullo() && curTrick.getNumCards() == 3);
		final boolean nextPlayerIsHuman = currentPlayer.equals(hPlayer);
		final int animStartWait = getAIWaitTime(true);
    	boolean grayOutCards = false;
    	if(!isHuman) {
    		// Graying out applies only when the AI card leads the trick and the gray-out setting
    		// is on.
    		grayOutCards = isGrayOutCardsAvailable() && curTrick.getNumCards() == 1;
    		final Trick trickSnapshot = curTrick;
			final ImageView cardImage = new ImageView(mainGame);
			if(!p.equals(hPlayer))
				cardImage.setBackgroundResource(c.getResourceId());
    		final boolean grayOutCardsAvail = grayOutCards;
    		mainGame.runOnUiThread(new Runnable() {
                public void run() {
    		    mainView.playAICardOntoTable(grayOutCardsAvail, trickSnapshot, p, c, cardImage, posX, y);
    		    }
    		});
    	} else {
    		mainGame.runOnUiThread(new Runnable() {
                public void run() {
            		mainView.playHumanCardOntoTable(p, c, v, cardRemoveLoc, posX, y, cardMoveVisible);
                }
            });
        }
        if(!trickDone) {
            if(!nextPlayerIsHuman)
                waitInMilliSecs(animStartWait);
        } else {
            waitInMilliSecs(animStartWait);
        }
        playCardComplete(p);
    }
	
	public boolean isGrayOutCardsAvailable() {
		return preferences.getBoolean(res.getString(R.string.gray_out_cards), res.getString(R.string.gray_out_cards_default).equals("true"));
	}

    /**
     * When the trick is full, the winner is credited and the trick cleared, then after a 500 ms
     * pause the view shows the result. If all NUM_TRICKS tricks are done the round closes;
     * otherwise the winner leads the next trick. The trick pause is split 70/30 around the
     * clean-up, so 1250 ms becomes 875 ms before it and 375 ms after.
     */
    private void playCardComplete(Player p) {
        if(curTrick.getNumCards() == CARDS_PER_TRICK || (roundScore.getBidPlayed() != null && roundScore.getBidPlayed().isNullo() && curTrick.getNumCards() == 3)) {
            final Player winningPlayer = curTrick.getWinningPlayer(trumpSuit);
            final boolean winnerIsAi = !winningPlayer.equals(hPlayer);
            final boolean faceCards = preferences.getBoolean(res.getString(R.string.face_cards), res.getString(R.string.face_cards_default).equals("true"));
            trickComplete(curTrick, winningPlayer);
            // roundOver is read after trickComplete, so the trick just won is already counted.
            boolean roundOver = roundScore.getBlueTeamTricks() + roundScore.getRedTeamTricks() == NUM_TRICKS;

            waitInMilliSecs(DISPLAY_ENTIRE_TRICK_WAIT);

            final int startAnimTime = getAIWaitTime(false);
            final int winningPlayerId = winningPlayer.getId();
            final boolean isPaused = mainGame.isPaused();
            mainGame.runOnUiThread(new Runnable() {
                public void run() {
                    mainView.trickComplete(roundScore, winningPlayerId, isPaused, isBasicPlusAnim());
                }
            });
            // if this is the end of the round
            if(roundOver) {
                waitInMilliSecs(ROUND_COMPLETE_WAIT);
                // roundComplete runs before the last trick is cleaned off the table.
                roundComplete();
                mainGame.runOnUiThread(new Runnable() {
                    public void run() {
                        mainView.cleanUpTrick(faceCards, roundScore.getBidPlayed() != null ? roundScore.getBidPlayed().isNullo() : false);
                    }
                });
            } else {
                // an AI winner leads after the trick is cleaned up; the human winner gets the turn before the clean up
                if(winnerIsAi) {
                    waitInMilliSecs((int) (startAnimTime * .7));
                    mainGame.runOnUiThread(new Runnable() {
                        public void run() {
                            mainView.cleanUpTrick(faceCards, roundScore.getBidPlayed() != null ? roundScore.getBidPlayed().isNullo() : false);
                        }
                    });
                    waitInMilliSecs((int) (startAnimTime * .3));
                    currentPlayer = winningPlayer;
                    setPlayersTurn(currentPlayer);
                } else {
                    currentPlayer = winningPlayer;
                    setPlayersTurn(currentPlayer);
                    waitInMilliSecs((int) (startAnimTime * .7));
                    mainGame.runOnUiThread(new Runnable() {
                        public void run() {
                            mainView.cleanUpTrick(faceCards, roundScore.getBidPlayed() != null ? roundScore.getBidPlayed().isNullo() : false);
                        }
                    });
                    waitInMilliSecs((int) (startAnimTime * .3));
                }
            }
        } else {
            // The trick is not full, so the next seat in nullo-aware order plays. playCard already
            // set currentPlayer the same way.
            currentPlayer = getNextPlayer(p, roundScore.getBidPlayed());
            setPlayersTurn(currentPlayer);
        }
    }

    /**
     * Credits the winner's team and gives aiPlayerUtil a clone, because t is cleared below. Each
     * played card is removed from the hand of the seat that played it, pairing players and cards
     * by index.
     */
    private void trickComplete(Trick t, Player winningPlayer) {
        if(winningPlayer.getTeam().equals(BLUE_TEAM))
            BLUE_TEAM.addTrick();
        else
            RED_TEAM.addTrick();
        aiPlayerUtil.recordTrick(t.clone());
        List<Player> players = t.getPlayers();
        List<Card> cards = t.getCards();
        for(int i = 0; i < players.size(); i++)
            players.get(i).removeCardFromHand(cards.get(i));
        t.clear();
        lastTrickWonBy = winningPlayer;
    }

	/**
	 * Closes a round. humanScore and aiScore are read before updateScores, so the summary gets the
	 * totals from before this round, and the change values are computed from those same totals. If
	 * no bid is recorded, only roundEnding is set.
	 */
	public void roundComplete() {
        roundEnding = true;
        if(roundScore.getBidPlayed() != null) {
            Bid b = roundScore.getBidPlayed();
            boolean isNullo = b.isNullo();
            boolean isOpenNullo = b.isOpenNullo();
            boolean isCallingTeamBlue = b.getTeam().equals(BLUE_TEAM);
            boolean isHumansBid = b.getPlayer().equals(hPlayer);
            int blueTricks = roundScore.getBlueTeamTricks();
            int redTricks = roundScore.getRedTeamTricks();
            final int humanScore = hPlayer.getScore();
            final int aiScore = aiPlayer1.getScore();

            int blueTeamScoreChange = roundScore.getBlueTeamScore(hPlayer.getScore(), true);
            int redTeamScoreChange = roundScore.getRedTeamScore(aiPlayer1.getScore(), true);
            roundsPlayed++;
            updateScores(roundScore);

            mainGame.runOnUiThread(new Runnable() {
                public void run() {
                    if (isGameOver()) {
                        mainView.gameEnding();
                    } else {
                        mainGame.roundComplete(roundScore, humanScore, aiScore, true);
                    }
                }
            });

            // The unlock checks read the updated scores, so this call must come after
            // updateScores.
            displayUnlock(blueTeamScoreChange, redTeamScoreChange);

            // Hands and kitty are emptied before the statistics are written; the tricks the
            // statistics need were copied into locals above.
            kitty.clearKitty();
            hPlayer.getHand().removeAllCards();
            aiPlayer1.getHand().removeAllCards();
            aiPlayer2.getHand().removeAllCards();
            aiPlayer3.getHand().removeAllCards();
            waitInMilliSecs(500);

            saveRoundAndGameCompleteInfoToDb(
                isCallingTeamBlue,
                isHumansBid,
                isNullo,
                isOpenNullo,
                blueTricks,
                redTricks,
                blueTeamScoreChange,
                redTeamScoreChange);
        }
    }

    /**
     * Each earned unlock message is set on this thread, and all of them are shown together in one
     * UI-thread Runnable. Game unlocks require BLUE_TEAM to have won. The close-call test passes
     * when the margin is 50 or less: a win of 520 to 480 gives 470 <= 480.
     */
    private void displayUnlock(int blueTeamScoreChange, int redTeamScoreChange) {
        String diffTxt = res.getString(R.string.difficulty);
        String easyTxt = res.getString(R.string.difficulty_default);
        if(isGameOver() && getWinningTeam().equals(BLUE_TEAM)) {
            int gameScore = Integer.valueOf(preferences.getString(res.getString(R.string.game_score), res.getString(R.string.game_score_default)));
            if(hPlayer.getScore() - 50 <= aiPlayer1.getScore())
                closeCallUnlock = UnlocksUtil.unlockingCloseCall(mainGame);
            dominationUnlock = UnlocksUtil.unlockingDomination(mainGame, roundsPlayed);
            if(comeback)
                comebackStrUnlock = UnlocksUtil.unlockingComeback(mainGame);
            gettingStartedUnlock = UnlocksUtil.unlockingGettingStarted(mainGame);
            makingProgressUnlock = UnlocksUtil.unlockingMakingProgress(mainGame);
            tenUnlock = UnlocksUtil.unlockingTen(mainGame);
            irlUnlock = UnlocksUtil.unlockingIRL(mainGame);
            if(preferences.getString(diffTxt, easyTxt).equals(res.getStringArray(R.array.difficulties)[2])) {
                expertUnlock = UnlocksUtil.unlockingExpert(mainGame);
            }
        }
        // The nullo unlock requires that the human bid open nullo and BLUE_TEAM took no tricks.
        if(roundScore.getBidPlayed() != null && roundScore.getBidPlayed().getPlayer().equals(hPlayer)
                && roundScore.getBidPlayed().isOpenNullo() && roundScore.getBlueTeamTricks() == 0)
            nulloUnlock = UnlocksUtil.unlockingNullo(mainGame);
        // unlockingMoronic follows a human nullo bid in which BLUE_TEAM took two or more tricks,
        // or a human score of -500 or lower.
        if((roundScore.getBidPlayed() != null && roundScore.getBidPlayed().getPlayer().equals(hPlayer)
                && roundScore.getBidPlayed().isNullo() && roundScore.getBlueTeamTricks() >= 2)
                || hPlayer.getScore() <= -500)
            moronicUnlock = UnlocksUtil.unlockingMoronic(mainGame);

        // Only fields that are non-null at this point are shown, and each is set back to null so
        // its message appears once.
        mainGame.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(closeCallUnlock != null) {
                    ToastUtil.showToast(mainGame, closeCallUnlock, ToastUtil.ToastType.UNLOCK);
                    closeCallUnlock = null;
                }
                if(dominationUnlock != null) {
                    ToastUtil.showToast(mainGame, dominationUnlock, ToastUtil.ToastType.UNLOCK);
                    dominationUnlock = null;
                }
                if(comebackStrUnlock != null) {
                    ToastUtil.showToast(mainGame, comebackStrUnlock, ToastUtil.ToastType.UNLOCK);
                    comebackStrUnlock = null;
                }
                if(makingProgressUnlock != null) {
                    ToastUtil.showToast(mainGame, makingProgressUnlock, ToastUtil.ToastType.UNLOCK);
                    makingProgressUnlock = null;
                }
                if(tenUnlock != null) {
                    ToastUtil.showToast(mainGame, tenUnlock, ToastUtil.ToastType.UNLOCK);
                    tenUnlock = null;
                }
                if(irlUnlock != null) {
                    ToastUtil.showToast(mainGame, irlUnlock, ToastUtil.ToastType.UNLOCK);
                    irlUnlock = null;
                }
                if(expertUnlock != null) {
                    ToastUtil.showToast(mainGame, expertUnlock, ToastUtil.ToastType.UNLOCK);
                    expertUnlock = null;
                }
                if(gettingStartedUnlock != null) {
                    ToastUtil.showToast(mainGame, gettingStartedUnlock, ToastUtil.ToastType.UNLOCK);
                    gettingStartedUnlock = null;
                }
                if(nulloUnlock != null) {
                    ToastUtil.showToast(mainGame, nulloUnlock, ToastUtil.ToastType.UNLOCK);
                    nulloUnlock = null;
                }
                if(moronicUnlock != null) {
                    ToastUtil.showToast(mainGame, moronicUnlock, ToastUtil.ToastType.UNLOCK);
                    moronicUnlock = null;
                }
            }
        });
    }

    /**
     * Writes per-difficulty statistics after a round. If the game is over, it records wins, losses
     * and records; otherwise it updates the comeback flag. It then writes nullo, made and set
     * counts for the calling side, and finally the rounds-complete count. An ordinary bid is made
     * with at least its value in tricks, and a nullo is made with zero tricks.
     */
    private void saveRoundAndGameCompleteInfoToDb(boolean isCallingTeamBlue, boolean isHumansBid, boolean isNullo, boolean isOpenNullo, int blueTricks, int redTricks, int blueTeamScoreChange,
                                                  int redTeamScoreChange) {
        String diffTxt = res.getString(R.string.difficulty);
        String easyTxt = res.getString(R.string.difficulty_default);
        if(isGameOver()) {
            if(getWinningTeam().equals(BLUE_TEAM)) {
                mDbHelper.incrementWins(mainGame, preferences.getString(diffTxt, easyTxt), true, 1);
                mDbHelper.incrementWins(mainGame, preferences.getString(diffTxt, easyTxt), false, 1);
                mDbHelper.incrementLosses(mainGame, preferences.getString(diffTxt, easyTxt), false, 2);
                mDbHelper.setShortestWin(mainGame, preferences.getString(diffTxt, easyTxt), roundsPlayed, true);
                if(comeback)
                    mDbHelper.setComeback(mainGame, preferences.getString(diffTxt, easyTxt));
                if(hPlayer.getScore() - 50 <= aiPlayer1.getScore())
                    mDbHelper.setCloseCall(mainGame, preferences.getString(diffTxt, easyTxt));
            } else {
                mDbHelper.incrementLosses(mainGame, preferences.getString(diffTxt, easyTxt), true, 1);
                mDbHelper.incrementLosses(mainGame, preferences.getString(diffTxt, easyTxt), false, 1);
                mDbHelper.incrementWins(mainGame, preferences.getString(diffTxt, easyTxt), false, 2);
                mDbHelper.setShortestWin(mainGame, preferences.getString(diffTxt, easyTxt), roundsPlayed, false);
            }
        } else {
            // Once true, comeback stays set for the rest of the game and is saved with it. The
            // check uses the scores after this round.
            if(!comeback)
                comeback = isComebackPossible();
        }
        if(isCallingTeamBlue) {
            if(isNullo) {
                mDbHelper.incrementNulloBidsCount(mainGame, preferences.getString(diffTxt, easyTxt), true, 1);
                mDbHelper.incrementNulloBidsCount(mainGame, preferences.getString(diffTxt, easyTxt), false, 1);
                if(blueTricks == 0) {
                    mDbHelper.incrementNulloMadeCount(mainGame, preferences.getString(diffTxt, easyTxt), true, 1);
                    mDbHelper.incrementNulloMadeCount(mainGame, preferences.getString(diffTxt, easyTxt), false, 1);
                } else {
                    mDbHelper.incrementNulloSetCount(mainGame, preferences.getString(diffTxt, easyTxt), true, 1);
                    mDbHelper.incrementNulloSetCount(mainGame, preferences.getString(diffTxt, easyTxt), false, 1);
                }
            }
            // curWinningBid still holds this round's contract, because biddingComplete set it and
            // no new auction has started yet.
            if((!isNullo && blueTricks >= curWinningBid.getBidValue()) || (isNullo && blueTricks == 0)) {
                mDbHelper.incrementMadeBidCount(mainGame, preferences.getString(diffTxt, easyTxt), true, 1);
                mDbHelper.incrementMadeBidCount(mainGame, preferences.getString(diffTxt, easyTxt), false, 1);
            } else if((!isNullo && blueTricks < curWinningBid.getBidValue()) || (isNullo && blueTricks > 0)) {
                mDbHelper.incrementSetBidCount(mainGame, preferences.getString(diffTxt, easyTxt), true, 1);
                mDbHelper.incrementSetBidCount(mainGame, preferences.getString(diffTxt, easyTxt), false, 1);
            }
            if(isHumansBid && isOpenNullo && blueTricks == 0)
                mDbHelper.setNullo(mainGame, preferences.getString(diffTxt, easyTxt));
            if((isHumansBid && isNullo && blueTricks >= 2) || hPlayer.getScore() <= -500)
                mDbHelper.setMoronic(mainGame, preferences.getString(diffTxt, easyTxt));
        } else {
            if(isNullo) {
                mDbHelper.incrementNulloBidsCount(mainGame, preferences.getString(diffTxt, easyTxt), false, 2);
                if(redTricks == 0)
                    mDbHelper.incrementNulloMadeCount(mainGame, preferences.getString(diffTxt, easyTxt), false, 2);
                else
                    mDbHelper.incrementNulloSetCount(mainGame, preferences.getString(diffTxt, easyTxt), false, 2);
            }
            if((!isNullo && redTricks >= curWinningBid.getBidValue()) || (isNullo && redTricks == 0))
                mDbHelper.incrementMadeBidCount(mainGame, preferences.getString(diffTxt, easyTxt), false, 2);
            else if((!isNullo && redTricks < curWinningBid.getBidValue()) || (isNullo && redTricks > 0))
                mDbHelper.incrementSetBidCount(mainGame, preferences.getString(diffTxt, easyTxt), false, 2);
        }
        mDbHelper.incrementRoundsComplete(mainGame, preferences.getString(diffTxt, easyTxt), true);
    }

    /**
     * Play speed maps entries 0 and 2 of play_speed to slow and fast; any other value gives
     * medium. The animation level is the card_animations preference compared with entries 1 to 3
     * of anim_settings, so a value that matches none of them, such as entry 0, leaves all three
     * flags false.
     */
    public void updateAnimSettings() {
        curAnimTime = PLAY_CARD_ANIM_LENGTH_MEDIUM;
        String animSpeed = preferences.getString(res.getString(R.string.ai_play_speed), res.getString(R.string.ai_play_speed_default));
        if(animSpeed.equals(res.getStringArray(R.array.play_speed)[0]))
            curAnimTime = PLAY_CARD_ANIM_LENGTH_SLOW;
        else if(animSpeed.equals(res.getStringArray(R.array.play_speed)[2]))
            curAnimTime = PLAY_CARD_ANIM_LENGTH_FAST;
        else
            curAnimTime = PLAY_CARD_ANIM_LENGTH_MEDIUM;
        basicAnim = animSettingSelected(res.getStringArray(R.array.anim_settings)[1]);
        standardAnim = animSettingSelected(res.getStringArray(R.array.anim_settings)[2]);
        fancyAnim = animSettingSelected(res.getStringArray(R.array.anim_settings)[3]);
    }
    
    public int getAnimTime() {
        return curAnimTime;
    }
    
    public boolean isBasicAnim() {
        return basicAnim;
    }
    
    public boolean isStandardAnim() {
        return standardAnim;
    }
    
    public boolean isFancyAnim() {
        return fancyAnim;
    }
    
    /**
     * True for any of the three levels above entry 0 of anim_settings.
     */
    public boolean isBasicPlusAnim() {
        return basicAnim || standardAnim || fancyAnim; 
    }
    
    /**
     * True only for the two highest animation levels.
     */
    public boolean isStandardPlusAnim() {
        return standardAnim || fancyAnim;
    }
    
    private boolean animSettingSelected(String animSetting) {
        return preferences.getString(res.getString(R.string.card_animations), res.getString(R.string.card_animations_default)).equals(animSetting);
    }

    /**
     * True when a side wins under the target rule or any score is at or below minus the target.
     * Example with a target of 500: blue 520, red 480 with blue holding the bid ends the game,
     * while the same scores with red holding the bid do not. Red at 500 or more, not behind, and
     * holding the bid also ends it.
     */
    private boolean isGameOver() {
        int gameScore = Integer.valueOf(preferences.getString(res.getString(R.string.game_score), res.getString(R.string.game_score_default)));
        int team1Score = hPlayer.getScore();
        int team2Score = aiPlayer1.getScore();
        int team3Score = aiPlayer2.getScore();
        int team4Score = aiPlayer3.getScore();
        boolean team1Wins = false;
        boolean team2Wins = false;
        boolean blueHoldsBid = true;
        if(roundScore.getBidPlayed() != null)
            blueHoldsBid = roundScore.getBidPlayed().getTeam().equals(BLUE_TEAM);
        else
            blueHoldsBid = true;
        // team1HasTheLead is strict, so with equal scores blue is not ahead and red counts as not
        // behind.
        boolean team1HasTheLead = team1Score > team2Score;
		// Reaching the target is not enough on its own: the side that goes out must also hold the
		// bid, which blueHoldsBid tracks, so the defenders cannot win just by reaching the target.
		if(!((team1Score >= gameScore || team2Score >= gameScore || team3Score >= gameScore || team4Score >= gameScore)
            && (team1Score != team2Score) && (team1Score >= gameScore) && (team1HasTheLead) && (blueHoldsBid))
            && !((team2Score >= gameScore) && (!team1HasTheLead) && (!blueHoldsBid))) {
			// Neither target win applies, so the game still ends if any seat is at or below minus
			// the target. team1Wins is set for a target win by either side, and team2Wins for this
			// negative limit.
			if(team1Score <= -gameScore || team2Score <= -gameScore || team3Score <= -gameScore || team4Score <= -gameScore)
				team2Wins = true;
			else
				team2Wins = false;
		} else
			team1Wins = true;
		boolean result;
		if(team1Wins || team2Wins)
			result = true;
		else
			result = false;
		return result;
	}
	
	/**
	 * A comeback is possible once the human trails aiPlayer1 by at least
	 * UnlocksUtil.COMEBACK_VALUE.
	 */
	private boolean isComebackPossible() {
		boolean result;
		if(hPlayer.getScore() + UnlocksUtil.COMEBACK_VALUE <= aiPlayer1.getScore())
			result = true;
		else
			result = false;
		return result;
	}
	
	/**
	 * Ties go to RED_TEAM.
	 */
	private Team getWinningTeam() {
		Team result;
		if(hPlayer.getScore() > aiPlayer1.getScore())
			result = BLUE_TEAM;
		else
			result = RED_TEAM;
		return result;
	}

    /**
     * Both team totals are captured before any addition. Each change is then computed from those
     * totals, so the additions to the first seats cannot alter what the later seats receive. Each
     * seat adds its own team's change, which keeps partners' scores equal.
     */
    private void updateScores(RoundScore roundScore) {
        int blueTeamScore = hPlayer.getScore();
        int redTeamScore = aiPlayer1.getScore();
        if(hPlayer.getTeam().equals(BLUE_TEAM))
            hPlayer.addToScore(roundScore.getBlueTeamScore(blueTeamScore, true));
        else
            hPlayer.addToScore(roundScore.getRedTeamScore(redTeamScore, true));
        if(aiPlayer1.getTeam().equals(BLUE_TEAM))
            aiPlayer1.addToScore(roundScore.getBlueTeamScore(blueTeamScore, true));
        else
            aiPlayer1.addToScore(roundScore.getRedTeamScore(redTeamScore, true));
        if(aiPlayer2.getTeam().equals(BLUE_TEAM))
            aiPlayer2.addToScore(roundScore.getBlueTeamScore(blueTeamScore, true));
        else
            aiPlayer2.addToScore(roundScore.getRedTeamScore(redTeamScore, true));
        if(aiPlayer3.getTeam().equals(BLUE_TEAM))
            aiPlayer3.addToScore(roundScore.getBlueTeamScore(blueTeamScore, true));
        else
            aiPlayer3.addToScore(roundScore.getRedTeamScore(redTeamScore, true));
    }
	
	/**
	 * dealer is set to null so that a later game draws a random dealer. The welcome screen is then
	 * started, the saved game removed and this activity finished.
	 */
	public void gameComplete() {
		dealer = null;
		roundEnding = false;
        Intent intent = new Intent(mainGame, WelcomeScreen.class);
        mainGame.startActivity(intent);
        mainGame.clearSavedGame();
        mainGame.finish();
	}
    
    /**
     * Unknown ids, including -1, fall through to aiPlayer3.
     */
    public Player getPlayer(int id) {
        if(id == Player.HUMAN_PLAYER_ID)
            return hPlayer;
        if(id == Player.AI_PLAYER1_ID)
            return aiPlayer1;
        if(id == Player.AI_PLAYER2_ID)
            return aiPlayer2;
        return aiPlayer3;
    }
    
    public RoundScore getRoundScore() {
        return roundScore;
    }
    
    public static boolean isPaidApp() {
        return PAID_APP;
    }
    
    public Card getCardFromHuman(int index) { //index is 0-9
        return hPlayer.getCard(index);
    }
    
    public boolean isHumansTurn() {
        return humansTurn;
    }

    /**
     * A null card is never valid.
     */
    public boolean isHumansSelectedCardValid(Card selectedCard) {
        boolean toRet;
        if(selectedCard == null)
            toRet = false;
        else {
            // Discard mode: a trump card may not be discarded while non-trump cards remain. Any
            // card may be discarded under nullo or when trumpSuit is null.
            if(humanDiscarding) {
                Hand h = hPlayer.getHand();
                int trumps = h.getNumCardsInSuit(trumpSuit);
                int cards = h.getNumCards();
                if(trumpSuit == null || !(selectedCard.getSuit().equals(trumpSuit)) || trumps == cards || curWinningBid.isNullo())
                    toRet = true;
                else
                    toRet = false;
            } else {
                // Play mode: any card is allowed when the human is leading or when
                // isHumanCardPlayed is true. Otherwise the card must match the lead suit, unless
                // the human holds no card of that suit.
                if(curTrick.isHumanCardPlayed() || curTrick.getNumCards() == 0)
                    toRet = true;
                else {
                    Card leadCard = curTrick.getCards().get(0);
                    CardSuit leadSuit = leadCard.getSuit();
                    if(leadSuit != null && leadSuit.equals(selectedCard.getSuit()))
                        toRet = true;
                    else if(hPlayer.getCardsInSuit(leadSuit).size() == 0)
                        toRet = true;
                    else
                        toRet = false;
                }
            }
        }
        return toRet;
    }
    
    /**
     * Saving happens only when play is waiting on the human or the round is ending. Otherwise it
     * waits one card-play pause and tries again, up to 10 retries, then resets the counter and
     * returns without saving. A save that goes ahead resets the counter as well.
     */
    public void saveGame() {
        if(isHumansTurn() || roundEnding) {
            saveAttemptCount = 0;
            SaveGame dbSaveGame = new SaveGame();
            // A save taken with a dealer set and an empty human hand is marked as round ending, so
            // resumeGame reopens the summary.
            if(dealer != null && hPlayer.getHand().getNumCards() == 0)
                roundEnding = true;
            if(dealer == null)
                dbSaveGame.setDealer(-1);
            else
                dbSaveGame.setDealer(dealer.getId());
            dbSaveGame.setRoundEnding(roundEnding ? 1 : 0);
            dbSaveGame.setHPlayerScore(hPlayer.getScore());
            dbSaveGame.setAiPlayer1Score(aiPlayer1.getScore());
            dbSaveGame.setAiPlayer2Score(aiPlayer2.getScore());
            dbSaveGame.setAiPlayer3Score(aiPlayer3.getScore());
            dbSaveGame.setRoundsPlayed(roundsPlayed);
            dbSaveGame.setOvertime(overtime ? 1 : 0);
            dbSaveGame.setComeback(comeback ? 1 : 0);
            // With a bid, the leader is the last trick winner, or the bidder if no trick has
            // finished. Without a bid, the saved bid string is empty, and resumeGame reads that as
            // the bidding phase.
            if(roundScore.getBidPlayed() != null) {
                if(lastTrickWonBy != null)
                    dbSaveGame.setTrickLeader(lastTrickWonBy.getId());
                else
                    dbSaveGame.setTrickLeader(roundScore.getBidPlayed().getPlayer().getId());
                dbSaveGame.setBlueTricks(roundScore.getBlueTeamTricks());
                dbSaveGame.setRedTricks(roundScore.getRedTeamTricks());
                dbSaveGame.setCurBid(roundScore.getBidPlayed().toDbString());
            } else {
                dbSaveGame.setTrickLeader(Player.HUMAN_PLAYER_ID);
                dbSaveGame.setBlueTricks(0);
                dbSaveGame.setRedTricks(0);
                dbSaveGame.setCurBid("");
            }
            dbSaveGame.setKitty(kitty);
            dbSaveGame.setHHand(hPlayer.getHand());
            dbSaveGame.setAi1Hand(aiPlayer1.getHand());
            dbSaveGame.setAi2Hand(aiPlayer2.getHand());
            dbSaveGame.setAi3Hand(aiPlayer3.getHand());
            mDbHelper.setSaveGame(dbSaveGame);
            mDbHelper.setTricksPlayed(aiPlayerUtil.tricksPlayedToDbString());
        } else {
            // Each retry sleeps for one card-play pause on the calling thread. Up to eleven sleeps
            // happen before the counter resets, which is 8.8 seconds at the fast speed of 800 ms.
            waitInMilliSecs(getAIWaitTime(true));
            saveAttemptCount++;
            if(saveAttemptCount <= 10)
                saveGame();
            else
                saveAttemptCount = 0;
        }
    }
    
    /**
     * Card-play pauses compare the speed preference with entries 0 and 2 of play_speed. Trick
     * pauses compare it with the literal strings Slow and Fast. Any other value gives 1250 ms,
     * which equals both medium constants.
     */
    private int getAIWaitTime(boolean forCardPlay) {
        int toRet = 1250;
        String watchSpeed = preferences.getString(res.getString(R.string.ai_play_speed), res.getString(R.string.ai_play_speed_default));
        if(forCardPlay) {
            if(watchSpeed.equals(res.getStringArray(R.array.play_speed)[0]))
                toRet = TIME_BETWEEN_CARDS_SLOW;
            else if(watchSpeed.equals(res.getStringArray(R.array.play_speed)[2]))
                toRet = TIME_BETWEEN_CARDS_FAST;
        } else {
            if(watchSpeed.equals("Slow"))
                toRet = TIME_BETWEEN_TRICKS_SLOW;
            else if(watchSpeed.equals("Fast"))
                toRet = TIME_BETWEEN_TRICKS_FAST;
        }
        return toRet;
    }
    
    /**
     * The pause before prompting the human: 500 ms during bidding, and the card-play pause during
     * play.
     */
    private void humanWait(boolean playing) {
        int toWait = HUMAN_WAIT_BIDDING;
        if(!playing)
            toWait = HUMAN_WAIT_BIDDING;
        else
            toWait = getAIWaitTime(true);
        waitInMilliSecs(toWait);
    }
    
    // a widow of five adds the fours of spades and clubs
    private Deck createDeck(int widowSize) {
        // Without the extra fours, spades and clubs run from five to ace (10 cards each), diamonds
        // and hearts from four to ace (11 each), plus one joker, for 43 cards. With the fours
        // there are 45.
        Deck deck = new Deck();
            if(widowSize == 5)
                deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.FOUR)));
            deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.FIVE)));
            deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.SIX)));
            deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.SEVEN)));
            deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.EIGHT)));
            deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.NINE)));
            deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.TEN)));
            deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.JACK)));
            deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.QUEEN)));
            deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.KING)));
            deck.addCard(new Card(CardSuit.SPADES, new CardValue(CardValue.ACE)));
            if(widowSize == 5)
                deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.FOUR)));
            deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.FIVE)));
            deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.SIX)));
            deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.SEVEN)));
            deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.EIGHT)));
            deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.NINE)));
            deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.TEN)));
            deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.JACK)));
            deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.QUEEN)));
            deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.KING)));
            deck.addCard(new Card(CardSuit.CLUBS, new CardValue(CardValue.ACE)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.FOUR)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.FIVE)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.SIX)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.SEVEN)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.EIGHT)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.NINE)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.TEN)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.JACK)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.QUEEN)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.KING)));
            deck.addCard(new Card(CardSuit.DIAMONDS, new CardValue(CardValue.ACE)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.FOUR)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.FIVE)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.SIX)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.SEVEN)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.EIGHT)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.NINE)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.TEN)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.JACK)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.QUEEN)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.KING)));
            deck.addCard(new Card(CardSuit.HEARTS, new CardValue(CardValue.ACE)));
            deck.addCard(new Card(CardSuit.JOKER, new CardValue(CardValue.JOKER)));
        return deck;
    }
    
    /**
     * Must run once trump is known and before play. It updates the jacks and the joker in all four
     * hands and in the kitty, so that card ranks follow the trump suit.
     */
    public void updateJacks(CardSuit trumpSuit) {
        updateJacksAndJoker(hPlayer.getHand(), trumpSuit);
        updateJacksAndJoker(aiPlayer1.getHand(), trumpSuit);
        updateJacksAndJoker(aiPlayer2.getHand(), trumpSuit);
        updateJacksAndJoker(aiPlayer3.getHand(), trumpSuit);
        updateJacksAndJoker(kitty, trumpSuit);
    }
    
    /**
     * The trump jack gets updateRightJack, and the other jack of the same colour gets
     * updateLeftJack (hearts pair with diamonds, clubs with spades). The joker is told the trump
     * suit. With JOKER as trump, used for no trump and nullo, no jack matches either test, so only
     * the joker is updated.
     */
    private void updateJacksAndJoker(Hand h, CardSuit trumpSuit) {
        for(Card c : h.getJacks()) {
            CardSuit curSuit = c.getSuit();
            if(curSuit.equals(trumpSuit)) {
                h.removeCard(c);
                c.updateRightJack();
                h.addCard(c);
            } else if(((trumpSuit.equals(CardSuit.DIAMONDS) && curSuit.equals(CardSuit.HEARTS))
                    || (trumpSuit.equals(CardSuit.SPADES) && curSuit.equals(CardSuit.CLUBS)))
                    || (trumpSuit.equals(CardSuit.HEARTS) && curSuit.equals(CardSuit.DIAMONDS))
                    || (trumpSuit.equals(CardSuit.CLUBS) && curSuit.equals(CardSuit.SPADES))) {
                h.removeCard(c);
                c.updateLeftJack();
                h.addCard(c);
            }
        }
        if(h.haveJoker()) {
            Card joker = h.getJoker();
            h.removeCard(joker);
            joker.updateJoker(trumpSuit);
            h.addCard(joker);
        }
    }
    
    /**
     * Applies the same rules to the kitty, which finds its joker by testing getJoker for null
     * instead of calling haveJoker.
     */
    private void updateJacksAndJoker(Kitty k, CardSuit trumpSuit) {
        for(Card c : k.getJacks()) {
            CardSuit curSuit = c.getSuit();
            if(curSuit.equals(trumpSuit)) {
                k.removeCard(c);
                c.updateRightJack();
                k.addCard(c);
            } else if(((trumpSuit.equals(CardSuit.DIAMONDS) && curSuit.equals(CardSuit.HEARTS))
                    || (trumpSuit.equals(CardSuit.SPADES) && curSuit.equals(CardSuit.CLUBS)))
                    || (trumpSuit.equals(CardSuit.HEARTS) && curSuit.equals(CardSuit.DIAMONDS))
                    || (trumpSuit.equals(CardSuit.CLUBS) && curSuit.equals(CardSuit.SPADES))) {
                k.removeCard(c);
                c.updateLeftJack();
                k.addCard(c);
            }
        }
        if(k.getJoker() != null) {
            Card joker = k.getJoker();
            k.removeCard(joker);
            joker.updateJoker(trumpSuit);
            k.addCard(joker);
        }
    }
        
    /**
     * A wanted bid is allowed only if its value is not below the current bid and it appears among
     * the bids ranked above the current bid.
     */
    public boolean isBidAvail(Bid curBid, Bid bidIWant) {
        if(bidIWant.getBidValue() >= curBid.getBidValue()) {
            return getAvailBids(curBid).contains(bidIWant);
        }
        return false;
    }

    /**
     * All five suits are offered when no real bid stands yet, when bidValue is higher than the
     * standing bid, or when the standing bid is nullo. Otherwise only suits ranked above the
     * standing bid at its value remain. Example: with 7 diamonds standing and bidValue 7, the
     * result is hearts, no trump and nullo if allowed. Above a no-trump bid, the suits one value
     * higher are included as well.
     */
    public List<CardSuit> getSuitsAvailForBidValue(int bidValue) {
        List<CardSuit> avail = new ArrayList<CardSuit>();
        if(curWinningBid == null || curWinningBid.isPass() || bidValue > curWinningBid.getBidValue() || curWinningBid.isNullo()) {
            avail.add(CardSuit.SPADES);
            avail.add(CardSuit.CLUBS);
            avail.add(CardSuit.DIAMONDS);
            avail.add(CardSuit.HEARTS);
            avail.add(CardSuit.NO_TRUMP);
        } else {
            List<Bid> allAvailableBidsForDifficulty = getAvailBids(curWinningBid);
            for(Bid b : allAvailableBidsForDifficulty)
                if(b.getBidValue() == curWinningBid.getBidValue() || (curWinningBid.getSuit().equals(CardSuit.NO_TRUMP) && b.getBidValue() == curWinningBid.getBidValue() + 1))
                    avail.add(b.getSuit());
        }
        return avail;
    }
    
    /**
     * Ranking follows the order of getAllBids. A pass returns the whole list. Otherwise the result
     * is the entries after curBid, found with indexOf and so with Bid.equals, or an empty list
     * when curBid is last. If curBid is not found, indexOf gives -1 and the whole list comes back.
     */
    public List<Bid> getAvailBids(Bid curBid) {
        boolean nulloAllowed;
        String nulloAfterSevenKey = res.getString(R.string.nullo_after_seven);
        String nulloAfterSevenDefault = res.getString(R.string.nullo_after_seven_default);
        // Nullo entries are left out when the nullo-after-seven setting is on and curBid is below
        // 7.
        boolean mustBid7ToBidNullo = preferences.getBoolean(nulloAfterSevenKey, nulloAfterSevenDefault.equals("true"));
        if(mustBid7ToBidNullo && (curBid.getBidValue() < 7))
            nulloAllowed = false;
        else
            nulloAllowed = true;
        if(!curBid.isPass()) {
            List<Bid> bids = new ArrayList<Bid>();
            List<Bid> allBids = getAllBids(nulloAllowed);
            int indexOfSpecificBid = allBids.indexOf(curBid);
            if(indexOfSpecificBid < allBids.size() - 1)
                return allBids.subList(indexOfSpecificBid + 1, allBids.size());
            else
                return bids;
        } else
            return getAllBids(nulloAllowed);
    }	
    
    /**
     * Values run from 6 to 10, each in the suit order spades, clubs, diamonds, hearts, no trump.
     * When allowed, a nullo entry follows 7 no trump and another follows 8 no trump. That gives 25
     * entries, or 27 with nullo.
     */
    private List<Bid> getAllBids(boolean nulloAllowed) {
        List<Bid> avail = new ArrayList<Bid>();
        avail.add(new Bid(mainGame, null, false, false, false, 6, CardSuit.SPADES));
        avail.add(new Bid(mainGame, null, false, false, false, 6, CardSuit.CLUBS));
        avail.add(new Bid(mainGame, null, false, false, false, 6, CardSuit.DIAMONDS));
        avail.add(new Bid(mainGame, null, false, false, false, 6, CardSuit.HEARTS));
        avail.add(new Bid(mainGame, null, false, false, false, 6, CardSuit.NO_TRUMP));
        avail.add(new Bid(mainGame, null, false, false, false, 7, CardSuit.SPADES));
        avail.add(new Bid(mainGame, null, false, false, false, 7, CardSuit.CLUBS));
        avail.add(new Bid(mainGame, null, false, false, false, 7, CardSuit.DIAMONDS));
        avail.add(new Bid(mainGame, null, false, false, false, 7, CardSuit.HEARTS));
        avail.add(new Bid(mainGame, null, false, false, false, 7, CardSuit.NO_TRUMP));
        if(nulloAllowed)
            avail.add(new Bid(mainGame, null, false, true, false, 7, CardSuit.NULLO));
        avail.add(new Bid(mainGame, null, false, false, false, 8, CardSuit.SPADES));
        avail.add(new Bid(mainGame, null, false, false, false, 8, CardSuit.CLUBS));
        avail.add(new Bid(mainGame, null, false, false, false, 8, CardSuit.DIAMONDS));
        avail.add(new Bid(mainGame, null, false, false, false, 8, CardSuit.HEARTS));
        avail.add(new Bid(mainGame, null, false, false, false, 8, CardSuit.NO_TRUMP));
        if(nulloAllowed)
            avail.add(new Bid(mainGame, null, false, true, true, 8, CardSuit.NULLO));
        avail.add(new Bid(mainGame, null, false, false, false, 9, CardSuit.SPADES));
        avail.add(new Bid(mainGame, null, false, false, false, 9, CardSuit.CLUBS));
        avail.add(new Bid(mainGame, null, false, false, false, 9, CardSuit.DIAMONDS));
        avail.add(new Bid(mainGame, null, false, false, false, 9, CardSuit.HEARTS));
        avail.add(new Bid(mainGame, null, false, false, false, 9, CardSuit.NO_TRUMP));
        avail.add(new Bid(mainGame, null, false, false, false, 10, CardSuit.SPADES));
        avail.add(new Bid(mainGame, null, false, false, false, 10, CardSuit.CLUBS));
        avail.add(new Bid(mainGame, null, false, false, false, 10, CardSuit.DIAMONDS));
        avail.add(new Bid(mainGame, null, false, false, false, 10, CardSuit.HEARTS));
        avail.add(new Bid(mainGame, null, false, false, false, 10, CardSuit.NO_TRUMP));
        return avail;
    }	

    /**
     * Only the round score is reset; player scores are left as they are.
     */
    public void quitGame() {
        roundScore.resetScores();
    }

    /**
     * Blocks the calling thread. An interrupt ends the wait early and is only printed, and the
     * caller goes on as if the full pause had passed.
     */
    private void waitInMilliSecs(int milliSec) {
        try {
            Thread.sleep(milliSec);
        } catch(InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    public void resetRoundEnding() {
        roundEnding = false;
    }

    public Player getDealer() {
        return dealer;
    }

    public Kitty getKitty() {
        return kitty;
    }
    
    public Bid getWinningBid() {
        return curWinningBid;
    }
    
    public int getRoundsPlayed() {
        return roundsPlayed;
    }
}
