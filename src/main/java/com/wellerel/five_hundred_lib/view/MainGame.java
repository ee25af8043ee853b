/*
 * Runs one game screen: it wires a GameController to a MainView, routes the human's bid, pass and
 * discard buttons to the controller, and shows the quit, round-complete and game-complete dialogs
 * when the controller reports those events. Game start waits for the first window focus. On stop
 * the game is saved on a background thread, unless the user quit, in which case the saved game is
 * cleared. The paused and quitting flags decide whether dialogs may appear and whether the game is
 * saved. When GameController.isPaidApp() is false, an interstitial ad can appear between rounds
 * and at game end, and its close callback continues the game.
 */
package com.wellerel.five_hundred_lib.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.controller.Player;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseAccessUtil;
import com.wellerel.five_hundred_lib.infrastructure.DatabaseUtil;
import com.wellerel.five_hundred_lib.infrastructure.TipsUtil;
import com.wellerel.five_hundred_lib.infrastructure.UnlocksUtil;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.RoundScore;
import com.wellerel.five_hundred_lib.model.Unlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainGame extends AppCompatActivity implements DialogInterface.OnKeyListener {

    /**
     * Option-menu item ids, matched again in onOptionsItemSelected; STATS_ID is only added to the
     * menu once the stats unlock is known to be unlocked.
     */
    private static final int HOW_TO_PLAY_ID = Menu.FIRST;
    private static final int TIPS_ID = 2;
    private static final int SETTINGS_ID = 3;
    private static final int UNLOCKS_ID = 4;
    private static final int STATS_ID = 5;

    /**
     * Ids for the managed dialogs built in onCreateDialog; they are passed to showDialog and
     * removeDialog.
     */
    private static final int CONFIRM_QUIT_DIALOG = 1;
    private static final int ROUND_COMPLETE_DIALOG = 2;
    private static final int GAME_COMPLETE_DIALOG = 3;
    /**
     * Static and refreshed in both onCreate and onResume from DatabaseAccessUtil, so every screen
     * instance uses the current database handle.
     */
    private static DatabaseUtil mDbHelper;
    private SharedPreferences preferences;
    private GameController gc;
    private Resources res;
    private MainView mv;

    // values to display in the round complete dialog
    private RoundScore curRoundScore;
    /**
     * Scores handed in by roundComplete and read later in onCreateDialog, because the dialog
     * content is only built when the dialog is created.
     */
    private int blueScore;
    private int redScore;
    private boolean oldScore;

    /**
     * Forwarded to the settings screen as the "tempUnlocksOverriden" extra; the search key sets it
     * to true as well.
     */
    private boolean tempUnlocksOverriden = true;

    /**
     * gameEnding tells the ad close callback whether to finish the game or start the next round.
     * gameStarted makes sure startGame runs only once, on the first window focus. quitting stops
     * onStop from saving and makes onDestroy close the database.
     */
    private boolean gameEnding = false;
    private boolean gameStarted = false;
    private boolean startingNewGame = false;
    private boolean returningFromSubScreen = false;
    private boolean quitting = false;
    private boolean paused = false;

    /**
     * Cache for the stats unlock lookup. Once checkedStatsUnlock is true, populateMenu stops
     * querying UnlocksUtil and uses displayStatsMenu as it stands. A background thread in onResume
     * can also fill it in.
     */
    private boolean checkedStatsUnlock = false;
    private boolean displayStatsMenu = false;

    // used to specify content of sections in various dialogs
    private String[] curRoundCompleteContent = {"", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Filled by setGameCompleteScores as name, score, name, score, with the higher score first;
     * GameCompleteSectionAdapter binds one cell per entry.
     */
    private String[] curGameCompleteContent = {"", "", "", ""}; // only 4 sections have content

    /**
     * Only created when the app is not the paid version, so every use checks it for null first.
     */
    private InterstitialAd interstitial;
    private static final String MY_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar lookup below, which finds its view in that
        // layout.
        setContentView(R.layout.main);

        // Create the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.icon);
        getSupportActionBar().setTitle("   Five Hundred");

        // set up the database and open it
        DatabaseAccessUtil.setupDatabase(this);
        // setupDatabase runs before getDatabase, and onResume uses the same order.
        mDbHelper = DatabaseAccessUtil.getDatabase(this);

        // check to see if we pulling up a new game
        Bundle extras = getIntent().getExtras();
        // The START_NEW_GAME extra is passed on to gc.startGame in onWindowFocusChanged; with no
        // extras it stays false.
        if (extras != null) {
            startingNewGame = extras.getBoolean("START_NEW_GAME");
        }

        // The controller and the view hold references to each other, so both must be set before
        // any game call.
        gc = new GameController(this);
        mv = new MainView(this);
        gc.setMainView(mv);
        mv.setGameController(gc);
        res = this.getResources();

        // set applications default preferences
        PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
        // setDefaultValues above fills in any preference the user has not set, so reads such as
        // the face_cards lookup in onResume find a stored value.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // set-up round complete dialog content
        curRoundCompleteContent[1] = res.getString(R.string.blueTeam);
        // Fixed labels of the round-complete grid. Index 0 stays empty. 1 and 2 hold the team
        // names, 3 the bid label, 6 the tricks label and 9 the score label. The blanks after each
        // label (4-5, 7-8, 10-11) hold blue and red values and are filled in onCreateDialog.
        curRoundCompleteContent[2] = res.getString(R.string.redTeam);
        curRoundCompleteContent[3] = res.getString(R.string.bid);
        curRoundCompleteContent[6] = res.getString(R.string.tricks);
        curRoundCompleteContent[9] = res.getString(R.string.score);

        // create the ad if we're running the lite version
        if(GameController.isPaidApp() == false){
            // Loading starts here, so by the time a round ends the ad may already be loaded; the
            // isLoaded() checks in the dialog handlers skip it otherwise.
            createAd();
        }
    }

    /**
     * Builds and loads a new interstitial. After an ad shown between rounds closes, this runs
     * again so a fresh ad is ready for the next break.
     */
    private void createAd(){
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(MY_INTERSTITIAL_UNIT_ID);
        final String MY_PHONE_ID = "YOUR_TEST_DEVICE_ID";
        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(MY_PHONE_ID)
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .build();
        interstitial.loadAd(adRequest);

        // The dialog handlers call gc.resetRoundEnding() and skip the usual next step when the ad
        // is shown. This callback then either completes the game (gameEnding set by the
        // game-complete dialog) or starts the next round and loads another ad.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (gameEnding) {
                    gc.gameComplete();
                } else {
                    gc.startRound();
                    createAd();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Refreshes the database handle, clears the paused flag so round and game dialogs can show
        // again, and reapplies settings that may have changed on a sub-screen.
        super.onResume();
        DatabaseAccessUtil.setupDatabase(this);
        mDbHelper = DatabaseAccessUtil.getDatabase(this);
        paused = false;

        final MainGame mg = this;
        // The stats unlock lookup runs off the UI thread. If it returns null, checkedStatsUnlock
        // stays false and populateMenu tries again when the menu is built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Unlock tenUnlock = UnlocksUtil.getTenUnlock(mg);
                if(tenUnlock != null){
                    checkedStatsUnlock = true;
                    displayStatsMenu = tenUnlock.isUnlocked();
                }
            }
        }).start();

        // On the first resume, gameStarted is false and the game waits for window focus. On later
        // resumes the controller picks up the game it already holds.
        if (!gameStarted) {
            // the game is started by onWindowFocusChanged method
        } else {
            gc.resumeGame(null);
        }
        // update GameController settings which may have changed
        gc.updateAnimSettings();
        // need to update the play card animations if value changed
        mv.updatePlayCardAnims(preferences.getBoolean(res.getString(
                                    R.string.face_cards),
                                    Boolean.parseBoolean(res.getString(R.string.face_cards_default))));
    }

    @Override
    public void onPause(){
        super.onPause();
        // When the user has chosen to quit, paused is left unset, since the activity is finishing.
        if (!quitting) {
            paused = true;
        }
    }

    @Override
    public void onStop(){
        super.onStop();

        // Normal stops save the game on a background thread so the UI thread is not blocked. After
        // a confirmed quit the saved game and the tricks played are deleted instead, so there is
        // nothing to resume.
        if (!quitting) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    gc.saveGame();
                }
            }).start();
        } else {
            clearSavedGame();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The database is only closed when the user quit; otherwise it stays open for onResume to
        // reuse.
        if (quitting) {
            DatabaseAccessUtil.closeDatabase();
        }
    }

    /**
     * Stops the controller first, then deletes the saved tricks and the saved game from the
     * database.
     */
    public void clearSavedGame() {
        gc.quitGame();
        mDbHelper.clearTricksPlayed();
        mDbHelper.clearSaveGame();
    }

    /**
     * Back opens the quit confirmation instead of leaving at once, Home marks the game paused, and
     * Search sets tempUnlocksOverriden. Each key is still passed to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(CONFIRM_QUIT_DIALOG);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            paused = true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            tempUnlocksOverriden = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns the two spinner choices into a Bid for the human player and submits it on a background
     * thread. Nothing happens unless the controller says it is the human's turn.
     */
    public void bidClickListener(View v) {
        final MainGame mg = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (gc.isHumansTurn()) {
                    boolean isNullo = false;
                    boolean isOpenNullo = false;
                    int bidValue = 0;

                    final Spinner valueSpinner = (Spinner) findViewById(R.id.bid_value);
                    Spinner suitSpinner = (Spinner) findViewById(R.id.bid_suit);
                    String bidValueStr = (String) valueSpinner.getSelectedItem();
                    // The value spinner holds either a number or a nullo label. Nullo is submitted
                    // with value 7 and open nullo with value 8, and both set isNullo. Any other
                    // text is parsed as an integer, for example "8" gives 8.
                    if (bidValueStr.equals(res.getString(R.string.nullo))) {
                        isNullo = true;
                        bidValue = 7;
                    } else if (bidValueStr.equals(res.getString(R.string.openNullo))) {
                        isNullo = true;
                        isOpenNullo = true;
                        bidValue = 8;
                    } else {
                        bidValue = Integer.parseInt(bidValueStr);
                    }

                    CardSuit bidSuit = null;
                    // For a normal bid the suit comes from matching the suit spinner text to the
                    // suit string resources; if none match, bidSuit stays null. Nullo bids ignore
                    // the suit spinner and use CardSuit.NULLO.
                    if (!isNullo) {
                        if (((String) suitSpinner.getSelectedItem()).equals(res.getString(R.string.spades))) {
                            bidSuit = CardSuit.SPADES;
                        } else if (((String) suitSpinner.getSelectedItem()).equals(res.getString(R.string.clubs))) {
                            bidSuit = CardSuit.CLUBS;
                        } else if (((String) suitSpinner.getSelectedItem()).equals(res.getString(R.string.diamonds))) {
                            bidSuit = CardSuit.DIAMONDS;
                        } else if (((String) suitSpinner.getSelectedItem()).equals(res.getString(R.string.hearts))) {
                            bidSuit = CardSuit.HEARTS;
                        } else if (((String) suitSpinner.getSelectedItem()).equals(res.getString(R.string.noTrump))) {
                            bidSuit = CardSuit.NO_TRUMP;
                        }
                    } else {
                        bidSuit = CardSuit.NULLO;
                    }
                    // The false argument marks this as a real bid, not a pass; passClickListener
                    // passes true with value 0 and no suit.
                    Bid bid = new Bid(mg, gc.getPlayer(Player.HUMAN_PLAYER_ID), false,
                                      isNullo, isOpenNullo, bidValue, bidSuit);

                    gc.bidSubmitted(bid, true);
                }
            }
        }).start();
    }

    /**
     * Submits a pass for the human player on a background thread, only when it is the human's
     * turn.
     */
    public void passClickListener(View v) {
        final MainGame mg = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (gc.isHumansTurn()) {
                    Bid bid = new Bid(mg, gc.getPlayer(Player.HUMAN_PLAYER_ID), true, false, false, 0, null);
                    gc.bidSubmitted(bid, true);
                }
            }
        }).start();
    }

    /**
     * Tells the controller the human has finished discarding, on a background thread and only on
     * the human's turn.
     */
    public void discardClickListener(View v) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (gc.isHumansTurn()) {
                    gc.humanCompletedDiscarding();
                }
            }
        }).start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The game starts here rather than in onCreate, so it begins once the window first has
        // focus. gameStarted stops later focus changes from starting it again.
        if (hasFocus && !gameStarted) {
            gc.startGame(startingNewGame);
            gameStarted = true;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt every time it is prepared, so the stats item appears as soon as the
        // unlock becomes known.
        menu.clear();
        populateMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void populateMenu(Menu menu) {
        menu.add(Menu.NONE, HOW_TO_PLAY_ID, Menu.NONE,
                 R.string.howToPlayMenu).setIcon(R.drawable.ic_menu_help);
        menu.add(Menu.NONE, TIPS_ID, Menu.NONE,
                 R.string.tipsMenu).setIcon(R.drawable.ic_menu_info_details);
        menu.add(Menu.NONE, SETTINGS_ID, Menu.NONE,
                 R.string.settingsMenu).setIcon(R.drawable.ic_menu_preferences);
        menu.add(Menu.NONE, UNLOCKS_ID, Menu.NONE,
                 R.string.unlocksMenu).setIcon(R.drawable.ic_menu_agenda);

        // Only queries UnlocksUtil while no answer has been cached; a null result leaves the cache
        // unset so the next menu build tries again.
        if(checkedStatsUnlock == false){
            Unlock tenUnlock = UnlocksUtil.getTenUnlock(this);
            if(tenUnlock != null){
                checkedStatsUnlock = true;
                displayStatsMenu = tenUnlock.isUnlocked();
            }
        }
        if(displayStatsMenu){
            menu.add(Menu.NONE, STATS_ID, Menu.NONE,
                    R.string.statsMenu).setIcon(R.drawable.ic_menu_report_image);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opening any menu item marks the game paused and notes that a sub-screen is being
        // entered, so round and game dialogs are held back until onResume clears paused.
        paused = true;
        returningFromSubScreen = true;

        switch (item.getItemId()) {
            case HOW_TO_PLAY_ID:
                openHowToPlayScreen();
                return true;
            case TIPS_ID:
                openTipsScreen();
                return true;
            case SETTINGS_ID:
                openSettingsScreen();
                return true;
            case UNLOCKS_ID:
                openUnlocksScreen();
                return true;
            case STATS_ID:
                openStatsScreen();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both branches open the same how-to-play screen, whatever the unlock state is.
     */
    private void openHowToPlayScreen() {
        Unlock tenUnlock = UnlocksUtil.getTenUnlock(this);
        if (tenUnlock.isUnlocked()) {
            Intent i = new Intent(this, HowToPlayScreen.class);
            startActivity(i);
        } else {
            Intent i = new Intent(this, HowToPlayScreen.class);
            startActivity(i);
        }
    }

    private void openTipsScreen() {
        Intent i = new Intent(this, TipsScreen.class);
        Bundle b = new Bundle();
        // The tips list from the database is passed in the extras under the key given by
        // R.string.tips.
        b.putStringArrayList(res.getString(R.string.tips), TipsUtil.getTips(mDbHelper));
        i.putExtras(b);
        startActivity(i);
    }

    private void openSettingsScreen() {
        Intent i = new Intent(this, SettingsScreen.class);
        // The settings screen receives the current tempUnlocksOverriden value as an extra.
        i.putExtra("tempUnlocksOverriden", tempUnlocksOverriden);
        startActivity(i);
    }

    private void openUnlocksScreen() {
        Intent i = new Intent(this, UnlocksScreen.class);
        startActivity(i);
    }

    /**
     * Picks the stats screen for the current difficulty preference. Entry 0 of
     * R.array.difficulties opens MoronicStatsScreen and entry 2 opens HardStatsScreen. Any other
     * value, including the default when it matches neither, opens NormalStatsScreen.
     */
    private void openStatsScreen(){
        final String difficulty = preferences.getString(res.getString(R.string.difficulty),
                              res.getString(R.string.difficulty_default));
        Intent i;
        if(difficulty.equals(res.getStringArray(R.array.difficulties)[0])){
            i = new Intent(this, MoronicStatsScreen.class);
        }else if(difficulty.equals(res.getStringArray(R.array.difficulties)[2])){
            i = new Intent(this, HardStatsScreen.class);
        }else{
            i = new Intent(this, NormalStatsScreen.class);
        }
        startActivity(i);
    }

    /**
     * Called by the controller when a round ends. The scores are stored for onCreateDialog to read
     * whether or not the dialog is shown now.
     */
    public void roundComplete(RoundScore curRoundScore, int blueScore,
                              int redScore, boolean oldScore) {
        this.curRoundScore = curRoundScore;
        this.blueScore = blueScore;
        this.redScore = redScore;
        this.oldScore = oldScore;

        // the dialog is only shown while the activity is neither quitting nor paused
        if (!quitting && !paused) {
            // Because the ROUND_COMPLETE_DIALOG close and cancel handlers call removeDialog, each
            // showDialog here builds the dialog again and picks up the new scores.
            showDialog(ROUND_COMPLETE_DIALOG);
        }
    }

    public void gameEnding() {
        // the dialog is only shown while the activity is neither quitting nor paused
        if (!quitting && !paused) {
            // The game-complete dialog reads its scores from the controller's players when it is
            // created, so no values are stored here.
            showDialog(GAME_COMPLETE_DIALOG);
        }
    }

    /**
     * Tap handlers for the trick, bid and score areas, each showing the tip whose string resource
     * is named in the call.
     */
    public void trickClicked(View v) {
        TipsUtil.displayTip(this, mDbHelper, this, R.string.tricks_tip);
    }

    public void bidClicked(View v) {
        TipsUtil.displayTip(this, mDbHelper, this, R.string.bid_tip);
    }

    public void scoreClicked(View v) {
        TipsUtil.displayTip(this, mDbHelper, this, R.string.player_tip);
    }

    /**
     * Opens the options menu from a view's click, which runs onPrepareOptionsMenu and rebuilds the
     * items.
     */
    public void menuClicked(View v) {
        openOptionsMenu();
    }

    /**
     * Builds the three managed dialogs; any other id returns null. Large and extra-large screens
     * get a 55 title text size instead of 30 for the custom titles.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The screen size class is read by masking screenLayout with SCREENLAYOUT_SIZE_MASK and
        // comparing against the LARGE and XLARGE constants.
        int screenSize = this.getResources().getConfiguration().screenLayout &
        Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isLargeScreen = false;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
            screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            isLargeScreen = true;
        }
        
        // views to create a custom title
        RelativeLayout title;
        RelativeLayout.LayoutParams iconParams;
        RelativeLayout.LayoutParams titleParams;
        final int marginPixels = 20;
        ImageView icon;
        TextView titleText;

        Dialog dialog;
        AlertDialog.Builder builder;
        // dialog which is displayed when user tries to exit program
        if (id == CONFIRM_QUIT_DIALOG) {
            // Confirming calls quitGame, which sets quitting before finish so onStop clears the
            // saved game instead of saving it; cancel does nothing. The key listener lets onKey
            // swallow the search key while the dialog is open.
            dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_dialog_alert)
                .setTitle(R.string.quitGame)
                .setMessage(R.string.quitGameMsg)
                .setOnKeyListener(this)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    quitGame();
                }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) { }
                })
                .create();
            return dialog;
        } else if (id == ROUND_COMPLETE_DIALOG) { // dialog displays the scores at the end of a round
            LayoutInflater inflater
                = (LayoutInflater)this.getSystemService(
                LAYOUT_INFLATER_SERVICE);
            // The round-complete layout holds a grid whose cells come from
            // RoundCompleteSectionAdapter, one per curRoundCompleteContent entry.
            View roundComplete = inflater.inflate(R.layout.round_complete,
                                                  (ViewGroup) this.findViewById(R.id.roundCompleteLayout));
            // need to be careful bout whether or not this should be a grid view - would make pinch zooming easier
                GridView view = (GridView) roundComplete.findViewById(R.id.roundCompleteGridView);
            view.setAdapter(new RoundCompleteSectionAdapter((this)));

            builder = new AlertDialog.Builder(this);
            builder.setView(roundComplete);

            // create the custom title for the dialog
            title = new RelativeLayout(this);
            iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.leftMargin = marginPixels;
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            icon = new ImageView(this);
            icon.setBackgroundResource(getRoundCompleteIcon());
            icon.setLayoutParams(iconParams);
            titleText = new TextView(this);
            titleText.setText(getRoundCompleteTitle());
            titleText.setTextColor(Color.BLACK);
            if(isLargeScreen) {
                titleText.setTextSize(55);
            }
            else {
                titleText.setTextSize(30);
            }
            titleText.setGravity(Gravity.CENTER);
            titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            titleParams.setMargins(0,0,0,0);
            title.addView(icon);
            title.addView(titleText, titleParams);
            builder.setCustomTitle(title);

            // Closing with the button and cancelling, for example with back, run the same logic,
            // so either way the dialog is removed and the game moves on.
            builder.setCancelable(true);
            builder.setOnKeyListener(MainGame.this);
            builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // removeDialog discards the cached dialog so the next round's showDialog
                        // runs onCreateDialog again with new scores.
                        removeDialog(ROUND_COMPLETE_DIALOG);

                        // handle showing ad every three rounds if lite version
                        if (!GameController.isPaidApp() &&
                            gc.getRoundsPlayed() % 3 == 2 && interstitial != null &&
                            interstitial.isLoaded()) {
                            // In the unpaid app an ad is shown when getRoundsPlayed() % 3 == 2 and
                            // one is loaded, for example after 2, 5 or 8 rounds. The ad's
                            // onAdClosed then starts the next round; otherwise the round starts at
                            // once.
                            interstitial.show();
                            gc.resetRoundEnding();
                        } else {
                            gc.startRound();
                        }
                    }
                });
            builder.setOnCancelListener(new OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        removeDialog(ROUND_COMPLETE_DIALOG);

                        // handle showing ad every three rounds if lite version
                        if (!GameController.isPaidApp() &&
                            gc.getRoundsPlayed() % 3 == 2 && interstitial != null &&
                            interstitial.isLoaded()) {
                            interstitial.show();
                            gc.resetRoundEnding();
                        } else {
                            gc.startRound();
                        }
                    }
                });

            // populate the values for the round complete dialog
            curRoundCompleteContent[4] = curRoundScore.getBlueBid();
            // The grid values are filled here, before create returns, so the adapter reads them
            // when the grid is laid out. Score cells come from the RoundScore given the stored
            // total and oldScore flag.
            curRoundCompleteContent[5] = curRoundScore.getRedBid();
            curRoundCompleteContent[7] = Integer.toString(curRoundScore.getBlueTeamTricks());
            curRoundCompleteContent[8] = Integer.toString(curRoundScore.getRedTeamTricks());
            curRoundCompleteContent[10] = Integer.toString(curRoundScore.getBlueTeamScore(blueScore, oldScore));
            curRoundCompleteContent[11] = Integer.toString(curRoundScore.getRedTeamScore(redScore, oldScore));

            return builder.create();
        } else if (id == GAME_COMPLETE_DIALOG) { // dialog displays scores at end of game
            // Blue's total is taken from the human player and red's from AI_PLAYER1_ID.
            final int blueScore = gc.getPlayer(Player.HUMAN_PLAYER_ID).getScore();
            final int redScore = gc.getPlayer(Player.AI_PLAYER1_ID).getScore();

            LayoutInflater inflater
                = (LayoutInflater)this.getSystemService(
                LAYOUT_INFLATER_SERVICE);
            View gameComplte = inflater.inflate(R.layout.game_complete,
                                                (ViewGroup) this.findViewById(R.id.gameCompleteLayout));
            GridView view = (GridView) gameComplte.findViewById(R.id.gameCompleteGridView);
            view.setAdapter(new GameCompleteSectionAdapter((this)));

            // build the dialog
            builder = new AlertDialog.Builder(this);
            builder.setView(gameComplte);

            // create the custom title for the dialog
            title = new RelativeLayout(this);
            iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                         LayoutParams.WRAP_CONTENT);
            iconParams.leftMargin = marginPixels;
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            icon = new ImageView(this);
            // Icon and title both compare blue against red, with a tie counted as a loss.
            icon.setBackgroundResource(getGameCompleteIcon(blueScore, redScore));
            icon.setLayoutParams(iconParams);
            titleText = new TextView(this);
            titleText.setText(getGameCompleteTitle(blueScore, redScore));
            titleText.setTextColor(Color.BLACK);
            if(isLargeScreen) {
                titleText.setTextSize(55);
            }
            else {
                titleText.setTextSize(30);
            }
            titleText.setGravity(Gravity.CENTER);
            titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                          LayoutParams.WRAP_CONTENT);

            title.addView(icon);
            title.addView(titleText, titleParams);
            builder.setCustomTitle(title);

            builder.setCancelable(true);
            builder.setOnKeyListener(MainGame.this);
            builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // gameEnding is set before the ad is shown so that onAdClosed completes
                        // the game rather than starting a round. Without an ad, gameComplete is
                        // called directly.
                        gameEnding = true;
                        removeDialog(GAME_COMPLETE_DIALOG);
                        if (!GameController.isPaidApp() && interstitial != null &&
                            interstitial.isLoaded()) {
                            interstitial.show();
                            gc.resetRoundEnding();
                        } else {
                            gc.gameComplete();
                        }
                    }
                });
            builder.setOnCancelListener(new OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        gameEnding = true;
                        removeDialog(GAME_COMPLETE_DIALOG);
                        if (!GameController.isPaidApp() && interstitial != null &&
                            interstitial.isLoaded()) {
                            interstitial.show();
                            gc.resetRoundEnding();
                        } else {
                            gc.gameComplete();
                        }
                    }
                });
            // Fills curGameCompleteContent before the dialog is created, so the adapter has the
            // sorted names and scores to bind.
            setGameCompleteScores(blueScore, redScore);
            return builder.create();
        }

        return null;
    }

    /**
     * quitting must be set before finish, because onStop and onDestroy read it to clear the save
     * and close the database.
     */
    private void quitGame() {
        // make it so when MainActivity gets back to stop method, game is not saved
        quitting = true;
        finish();
    }

    /**
     * Uses the bid that was played in the round. The bidding team made it if a normal bid took at
     * least its value in tricks, or a nullo bid took zero tricks. For example, blue bidding 8 and
     * taking 8 tricks gives blue_made; a red nullo taking 1 trick gives red_set. With no bid
     * played the plain round_complete title is used.
     */
    private String getRoundCompleteTitle() {
        String title = res.getString(R.string.round_complete);
        String blueTeamMade = res.getString(R.string.blue_made);
        String blueTeamSet = res.getString(R.string.blue_set);
        String redTeamMade = res.getString(R.string.red_made);
        String redTeamSet = res.getString(R.string.red_set);

        Bid bidPlayed = curRoundScore.getBidPlayed();
        if (bidPlayed != null) {
            // The team comes from the bid's player, so the check switches between the blue and red
            // trick counts.
            if (bidPlayed.getPlayer().getTeam().equals(GameController.BLUE_TEAM)) {
                if ((!bidPlayed.isNullo() &&
                     curRoundScore.getBlueTeamTricks() >= bidPlayed.getBidValue()) ||
                    (bidPlayed.isNullo() && curRoundScore.getBlueTeamTricks() == 0)) {
                    return blueTeamMade;
                } else {
                    return blueTeamSet;
                }
            } else {
                if ((!bidPlayed.isNullo() &&
                     curRoundScore.getRedTeamTricks() >= bidPlayed.getBidValue()) ||
                    (bidPlayed.isNullo() && curRoundScore.getRedTeamTricks() == 0)) {
                    return redTeamMade;
                } else {
                    return redTeamSet;
                }
            }
        } else {
            return title;
        }
    }

    /**
     * Uses the same made-or-set test as getRoundCompleteTitle. A blue make shows emo_im_happy and
     * a blue set emo_im_sad. A red make shows emo_im_undecided and a red set shows emo_im_happy.
     * With no bid played, emo_im_happy is used.
     */
    private int getRoundCompleteIcon() {
        int icon = R.drawable.emo_im_happy;
        int happy = R.drawable.emo_im_happy;
        int sad = R.drawable.emo_im_sad;
        int frown = R.drawable.emo_im_undecided;
        int blank = R.drawable.emo_im_happy;

        Bid bidPlayed = curRoundScore.getBidPlayed();

        if (bidPlayed != null) {
            if (bidPlayed.getPlayer().getTeam().equals(GameController.BLUE_TEAM)) {
                if ((!bidPlayed.isNullo() &&
                     curRoundScore.getBlueTeamTricks() >= bidPlayed.getBidValue()) ||
                    (bidPlayed.isNullo() && curRoundScore.getBlueTeamTricks() == 0)) {
                    return happy;
                } else {
                    return sad;
                }
            } else {
                if ((!bidPlayed.isNullo() &&
                     curRoundScore.getRedTeamTricks() >= bidPlayed.getBidValue()) ||
                    (bidPlayed.isNullo() && curRoundScore.getRedTeamTricks() == 0)) {
                    return frown;
                } else {
                    return blank;
                }
            }
        } else {
            return icon;
        }
    }

    /**
     * Returns you_win only when blue's score is strictly greater; an equal score returns you_lose.
     */
    private String getGameCompleteTitle(int blueScore, int redScore) {
        String title = res.getString(R.string.game_complete);
        String win = res.getString(R.string.you_win);
        String loose = res.getString(R.string.you_lose);

        if (blueScore > redScore) {
            return win;
        } else {
            return loose;
        }
    }

    /**
     * Returns emo_im_cool when blue's score is higher and emo_im_crying otherwise, ties included.
     */
    private int getGameCompleteIcon(int blueScore, int redScore) {
        int icon = R.drawable.emo_im_cool;
        int happy = R.drawable.emo_im_cool;
        int sad = R.drawable.emo_im_crying;

        if (blueScore > redScore) {
            return happy;
        } else {
            return sad;
        }
    }

    /**
     * A team name and score paired so the two teams can be sorted for the game-complete grid.
     */
    class TeamScore implements Comparable<TeamScore> {
        private String name;
        private int score;

        public TeamScore(String name, int score) {
            this.name = "";
            this.score = 0;

            this.name = name;
            this.score = score;
        }

        public String getName() { return name; }
        public int getScore() { return score; }

        /**
         * Returns 1 when the other score is higher, which sorts higher scores first. For example,
         * 300 against 450 returns 1, placing 450 ahead of 300.
         */
        public int compareTo(TeamScore other) {
            if (other.getScore() > this.getScore()) {
                return 1;
            } else if (other.getScore() < this.getScore()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * With blue 520 and red 310 this fills the array as blue name, "520", red name, "310". With
     * red 600 the red entries come first.
     */
    private void setGameCompleteScores(int blueScore, int redScore) {
        // order the teams from highest to lowest score

        List<TeamScore> list = new ArrayList<TeamScore>();
        list.add(new TeamScore(res.getString(R.string.blueTeam), blueScore));
        list.add(new TeamScore(res.getString(R.string.redTeam), redScore));
        // Collections.sort is stable, so on equal scores blue, added first, stays in the first
        // row.
        Collections.sort(list);

        // j walks the four slots two at a time: name at the even index and score at the following
        // odd one.
        int j = 0;
        for (int i = 0;i < list.size();i++) {
            TeamScore s = list.get(i);
            curGameCompleteContent[j] = s.getName();
            j++;
            curGameCompleteContent[j] = Integer.toString(s.getScore());
            j++;
        }
    }

    /**
     * Lets other classes see whether the screen is paused.
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * The dialog content lives in fields filled by roundComplete and the game-complete path. A
     * recreated activity has not had them set, so the saved dialog state is removed and the
     * superclass does not rebuild those dialogs.
     */
    @Override
    protected void onRestoreInstanceState(Bundle icicle) {
        super.onRestoreInstanceState(icicle);
        
        // drop any saved dialogs so they are not restored
        if (icicle.getBundle("android:savedDialogs") != null) {
            icicle.remove("android:savedDialogs");
        }
    }

    /**
     * Binds curGameCompleteContent to the game-complete grid, one text cell per array entry.
     */
    public class GameCompleteSectionAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public GameCompleteSectionAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows the array length, 4, so the grid always has four cells.
            return curGameCompleteContent.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.game_complete_section, null);
                convertView.setLayoutParams(new GridView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // Creates a ViewHolder and store a reference to the child view
                // we want to bind data to.
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.gameCompleteText);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView.
                holder = (ViewHolder) convertView.getTag();
            }

            // Positions 0 and 2 hold team names and are coloured blue or red by comparing the text
            // with the blueTeam string. Positions 1 and 3 hold scores and are drawn in black.
            holder.title.setText(curGameCompleteContent[position]);

            // not certain on best way to set the colors of the section view
            if (position == 0 || position == 2) { // top left box or bottom left box
                if (curGameCompleteContent[position].equals(res.getString(R.string.blueTeam))) {
                    holder.title.setTextColor(Color.BLUE);
                } else {
                    holder.title.setTextColor(Color.RED);
                }
            } else { // right hand column
                holder.title.setTextColor(Color.BLACK);
            }
            return convertView;
        }

        class ViewHolder {
            TextView title;
        }
    }

    /**
     * Binds curRoundCompleteContent to the round-complete grid. Each cell has a text view and a
     * suit icon, and the two bid cells are shortened into points plus a suit image.
     */
    public class RoundCompleteSectionAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public RoundCompleteSectionAdapter(Context context) {
            // initializes a layout inflater
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns the amount of data items we have to bind
            return curRoundCompleteContent.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.round_complete_section, null);
                convertView.setLayoutParams(new GridView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // Creates a ViewHolder and store references to the two children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.roundCompleteText);
                holder.icon = (ImageView) convertView.findViewById(R.id.roundCompleteSuit);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            // Text colour is chosen by content rather than position, so a team-name cell is blue
            // or red wherever it sits and every other cell is black.
            holder.title.setText(curRoundCompleteContent[position]);

            // not certain on best way to set the colors of the section view
            if (holder.title.getText().equals(res.getString(R.string.blueTeam))) {
                holder.title.setTextColor(Color.BLUE);
            } else if (holder.title.getText().equals(res.getString(R.string.redTeam))) {
                holder.title.setTextColor(Color.RED);
            } else {
                holder.title.setTextColor(Color.BLACK);
            }

            // Positions 4 and 5 are the blue and red bid cells. The outbid text is shown as it
            // stands; the nullo texts become "N" and "ON".
            if (position == 4 || position == 5) {
                // need to do extra processing for the bid
                if (!holder.title.getText().equals(res.getString(R.string.outbid))) { // outbid strings is only one that doesn't care about points
                    String bid = holder.title.getText().toString();
                    if (bid.equals("Nullo")) {
                        holder.title.setText("N");
                    } else if (bid.equals("Open Nullo")) {
                        holder.title.setText("ON");
                    } else {
                        // Other bid texts must have at least two characters and a space before the
                        // suit letter. For example, "10 H" becomes "10" with the hearts image. "7
                        // N" becomes "7 N" with the icon hidden, because the first two characters
                        // "7 " are kept and "N" is appended.
                        String points = holder.title.getText().toString().substring(0, 2);
                        String suit = bid.substring(bid.indexOf(' ') + 1, bid.length());
                        if (suit.equals("N")) {
                            holder.title.setText(points + "N");
                        } else {
                            holder.title.setText(points);
                        }
                        // The icon is made visible before the suit is checked; for "N" it is then
                        // hidden again, and for an unknown letter it keeps whatever image the
                        // recycled view last had.
                        holder.icon.setVisibility(View.VISIBLE);
                        if (suit.equals("D")) {
                            holder.icon.setImageResource(R.drawable.diamonds);
                        } else if (suit.equals("S")) {
                            holder.icon.setImageResource(R.drawable.spades);
                        } else if (suit.equals("H")) {
                            holder.icon.setImageResource(R.drawable.hearts);
                        } else if (suit.equals("C")) {
                            holder.icon.setImageResource(R.drawable.clubs);
                        } else if (suit.equals("N")) {
                            holder.icon.setVisibility(View.GONE);
                        }
                        // we don't want to display an icon for no trump bids
                    }
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView title;
            ImageView icon;
        }
    }

    /**
     * Key listener for the dialogs built here: the search key is consumed while a dialog is open,
     * and every other key returns false so the dialog handles it normally.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }
}
