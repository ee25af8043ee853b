/*
 * Settings screen built from the preferences XML, with game options locked or narrowed by
 * achievement unlocks. onCreate looks up each preference by its resource-string key, then uses
 * UnlocksUtil checks to enable, disable or restrict the choices of each one; the My* preference
 * types stay clickable when disabled and show a locked toast. onPostCreate puts a toolbar above
 * the list, the options menu offers a reset confirmed through a managed dialog, and a share entry
 * sends a plain-text intent. The preference fields are assigned in onCreate, and the reset and
 * share paths rely on them afterwards.
 */
package com.wellerel.five_hundred_lib.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.UnlocksUtil;

public class SettingsScreen extends PreferenceActivity {

    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int CONFIRM_RESET_MESSAGE = 1;

    /**
     * Menu.FIRST is 1, so the reset item has id 1; CONFIRM_RESET_MESSAGE has the same value, but
     * the two are matched in separate switches.
     */
    private static final int RESET_SETTINGS_ID = Menu.FIRST;

    private MyListPreference difficulityPref;
    private MyListPreference aiPlaySpeedPref;
    private ListPreference animPref;
    private CheckBoxPreference tipsPref;
    private CheckBoxPreference grayOutPref;
    private MyCheckBoxPreference autoPlayPref;
    private MyCheckBoxPreference autoPlayValidPref;
    private CheckBoxPreference faceCardsPref;
    private MyListPreference gameScorePref;
    private MyCheckBoxPreference nulloAfterSeven;
    private MyCheckBoxPreference oneBiddingRoundPref;
    private MyCheckBoxPreference mention6BidsPref;
    private ListPreference widowSizePref;
    private Preference sharePref;

    /**
     * Set in onCreate and read later by ShareClickListener.
     */
    private Resources res = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        res = getResources();

        // Each key is a string resource that must equal a key in R.xml.preferences, and each cast
        // must match the type declared there. A wrong type throws ClassCastException, and a
        // missing key yields null, which the calls below would dereference.
        difficulityPref = (MyListPreference) findPreference(res.getString(R.string
                .difficulty));
        aiPlaySpeedPref = (MyListPreference) findPreference(res.getString(R.string
                .ai_play_speed));
        animPref = (ListPreference) findPreference(res.getString(R.string
                .card_animations));
        tipsPref = (CheckBoxPreference) findPreference(res.getString(R.string
                .show_tips));
        grayOutPref = (CheckBoxPreference) findPreference(res.getString(R.string
                .gray_out_cards));
        autoPlayPref = (MyCheckBoxPreference) findPreference(res.getString(R.string
                .auto_play_last));
        autoPlayValidPref = (MyCheckBoxPreference) findPreference(res.getString(R.string
                .auto_play_valid));
        faceCardsPref = (CheckBoxPreference) findPreference(res.getString(R.string
                .face_cards));
        gameScorePref = (MyListPreference) findPreference(res.getString(R.string
                .game_score));
        nulloAfterSeven = (MyCheckBoxPreference) findPreference(res.getString(R.string
                .nullo_after_seven));
        mention6BidsPref = (MyCheckBoxPreference) findPreference(res.getString(R.string
                .mention_six_bids));
        oneBiddingRoundPref = (MyCheckBoxPreference) findPreference(res.getString(R.string
                .one_bidding_round));
        widowSizePref = (ListPreference) findPreference(res.getString(R.string.widow_size));
        // The share entry is looked up by a literal key rather than a string resource.
        sharePref = findPreference("share_game");

        //when not unlocked, disable
        getIntent().getExtras();

        // With neither the making-progress nor the moronic unlock, difficulty is locked; with
        // either one it is enabled, and its choices depend on which unlocks are held.
        if (!UnlocksUtil.getMakingProgressUnlock(this).isUnlocked() && !UnlocksUtil
                .getMoronicUnlock(this).isUnlocked()) {
            this.difficulityPref.setEnabled(false);
        } else if (UnlocksUtil.getMakingProgressUnlock(this).isUnlocked() || UnlocksUtil
                .getMoronicUnlock(this).isUnlocked()) {
            this.difficulityPref.setEnabled(true);
            if (UnlocksUtil.getMoronicUnlock(this).isUnlocked() && UnlocksUtil
                    .getMakingProgressUnlock(this).isUnlocked()) {
                // With both unlocks the full difficulties array is offered; with one, the matching
                // narrower array. Entries and values come from the same array, so the stored value
                // is the label shown, which is what StatsScreen compares with the difficulties
                // array.
                this.difficulityPref.setEntries(R.array.difficulties);
                this.difficulityPref.setEntryValues(R.array.difficulties);
            } else if (UnlocksUtil.getMoronicUnlock(this).isUnlocked()) {
                this.difficulityPref.setEntries(R.array.difficulties_moronic);
                this.difficulityPref.setEntryValues(R.array.difficulties_moronic);
            } else if (UnlocksUtil.getMakingProgressUnlock(this).isUnlocked()) {
                this.difficulityPref.setEntries(R.array.difficulties_hard);
                this.difficulityPref.setEntryValues(R.array.difficulties_hard);
            }
        }

        //always enable AI pace
        this.aiPlaySpeedPref.setEnabled(true);

        // Each following block ties one preference to one unlock: IRL for game score, close call
        // for nullo after seven, nullo for the mention-six-bids option, domination for widow size,
        // comeback for one bidding round, and getting started for both auto-play options.
        if (!UnlocksUtil.getIRLUnlock(this).isUnlocked()) {
            this.gameScorePref.setEnabled(false);
        } else {
            this.gameScorePref.setEnabled(true);
        }

        if (!UnlocksUtil.getCloseCallUnlock(this).isUnlocked()) {
            this.nulloAfterSeven.setEnabled(false);
        } else {
            this.nulloAfterSeven.setEnabled(true);
        }

        if (!UnlocksUtil.getNulloUnlock(this).isUnlocked()) {
            this.mention6BidsPref.setEnabled(false);
        } else {
            this.mention6BidsPref.setEnabled(true);
        }

        if (!UnlocksUtil.getDominationUnlock(this).isUnlocked()) {
            // Widow size is a plain ListPreference, so here disabling greys it out and blocks
            // clicks instead of showing the locked toast.
            this.widowSizePref.setEnabled(false);
        } else {
            this.widowSizePref.setEnabled(true);
        }

        if (!UnlocksUtil.getComebackUnlock(this).isUnlocked()) {
            this.oneBiddingRoundPref.setEnabled(false);
        } else {
            this.oneBiddingRoundPref.setEnabled(true);
        }

        // Without the expert unlock, the animation list is narrowed to the locked choices; with
        // it, the entries declared in the XML stay. This preference is never disabled.
        if (!UnlocksUtil.getExpertUnlock(this).isUnlocked()) {
            this.animPref.setEntries(R.array.anim_settings_locked);
            this.animPref.setEntryValues(R.array.anim_settings_locked);
        }

        if(!UnlocksUtil.getGettingStartedUnlock(this).isUnlocked()) {
            this.autoPlayPref.setEnabled(false);
            this.autoPlayValidPref.setEnabled(false);
        }
        else {
            this.autoPlayPref.setEnabled(true);
            this.autoPlayValidPref.setEnabled(true);
        }

        sharePref.setOnPreferenceClickListener(new ShareClickListener());
    }

    /* Adds a toolbar above the preference list. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The cast requires that the view three levels above android.R.id.list is a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.setting_toolbar, root, false);
        bar.setTitle("   Settings");
        bar.setLogo(R.drawable.icon);
        // Index 0 puts the toolbar before the existing children, so it sits above the list.
        root.addView(bar, 0); // insert at top
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 0 and order 0; the item id is matched in onMenuItemSelected.
        menu.add(0, RESET_SETTINGS_ID, 0,
                getResources().getString(R.string.resetSettings)).setIcon(
                R.drawable.ic_menu_close_clear_cancel);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case RESET_SETTINGS_ID:
                // showDialog builds the dialog through onCreateDialog on first use and reuses that
                // instance afterwards.
                showDialog(CONFIRM_RESET_MESSAGE);
                return true;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Resources res = this.getResources();

        switch (id) {
            case CONFIRM_RESET_MESSAGE:
                return new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_alert).setTitle(
                        res.getString(R.string.resetSettings)).setMessage(
                        res.getString(R.string.resetSettingsMsg)).setPositiveButton(res.getString
                        (R.string.ok), new DialogInterface.OnClickListener
                        () {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only the positive button resets; the negative button just dismisses the
                        // dialog.
                        resetSetttings();
                    }
                }).setNegativeButton(res.getString(R.string.cancel), new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /*
                         * User says no, so do nothing
                         */
                    }
                }).create();
        }

        // Any other id gets no dialog.
        return null;
    }

    /*
     * Resets all settings to their default values.
     */
    private void resetSetttings() {
        // Check-box defaults are stored as strings, so only the exact text "true" checks a box.
        // setValue and setChecked also persist each value to the shared preferences. The share
        // entry has no stored value and is left alone.
        Resources res = this.getResources();

        difficulityPref.setValue(res.getString(R.string.difficulty_default));
        aiPlaySpeedPref.setValue(res.getString(R.string.ai_play_speed_default));
        animPref.setValue(res.getString(R.string.card_animations_default));
        tipsPref.setChecked(res.getString(R.string.show_tips_default).equals("true"));
        grayOutPref.setChecked(res.getString(R.string.gray_out_cards_default).equals("true"));
        autoPlayPref.setChecked(res.getString(R.string.auto_play_last_default).equals("true"));
        autoPlayValidPref.setChecked(res.getString(R.string.auto_play_valid_default).equals("true"));
        faceCardsPref.setChecked(res.getString(R.string.face_cards_default).equals("true"));
        gameScorePref.setValue(res.getString(R.string.game_score_default));
        nulloAfterSeven.setChecked(res.getString(R.string.nullo_after_seven_default).equals("true"));
        mention6BidsPref.setChecked(res.getString(R.string.mention_six_bids_default).equals("true"));
        oneBiddingRoundPref.setChecked(res.getString(R.string.one_bidding_round_default).equals("true"));
        widowSizePref.setValue(res.getString(R.string.widow_size_default));
    }


    /**
     * Listener for the share game click.
     */
    class ShareClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // ACTION_SEND with text/plain passes the subject and link to whichever app the user
            // picks from the chooser titled "Share".
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_game_email_subject));
            i.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.share_game_link));
            startActivity(Intent.createChooser(i, "Share"));
            // Returning true marks the click as handled.
            return true;
        }
    }

}
