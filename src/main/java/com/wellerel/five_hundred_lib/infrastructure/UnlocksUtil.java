/*
 * Builds the achievement list and the "just unlocked" messages from stored game progress. Each
 * achievement has a get method and an unlocking method. The get method reads the database through
 * DatabaseAccessUtil and packs the localized name, requirement and reward text into an Unlock,
 * together with an unlocked flag, a progress count and a target count. The unlocking method
 * returns a message when the next qualifying result would unlock the achievement, and null
 * otherwise. Win-count checks compare against the requirement minus one, so they give a message
 * only while the stored count is still one win short; once that win is stored they return null.
 */
package com.wellerel.five_hundred_lib.infrastructure;

import android.content.Context;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.model.Unlock;

public class UnlocksUtil {

	/**
	 * Reward texts are turned into messages by replacing the first word of this pair with the
	 * second, so a reward reading "Unlocks X" becomes "Unlocked X". A reward text without
	 * "Unlocks" passes through unchanged.
	 */
	private static final String ULNOCKED = "Unlocked";
	private static final String ULNOCKS = "Unlocks";
	
	/**
	 * Win-count thresholds serve both as the target and as the cap on the progress shown. Boolean
	 * achievements use 1, so their progress reads 0 or 1 of 1. DOMINATION_REQ is instead the
	 * largest shortest win that qualifies, not a count.
	 */
	private static final int GETTING_STARTED_REQ = 1;
	private static final int NULLO_REQ = 1;
	private static final int MAKING_PROGRESS_REQ = 5;
	private static final int CLOSE_CALL_REQ = 1;
	private static final int TEN_REQ = 10;
	private static final int DOMINATION_REQ = 3;
	private static final int EXPERT_REQ = 10;
	private static final int COMEBACK_REQ = 1;
	private static final int IRL_REQ = 25;
	private static final int MORONIC_REQ = 1;
	
	public static final int COMEBACK_VALUE = 250;
	
	public static Unlock getGettingStartedUnlock(Context context) {
    	// Unlocked once any win is stored, and progress reads 0 or 1 out of 1.
    	int totalWins = DatabaseAccessUtil.getDatabase(context).getTotalWins(context);
    	Unlock gettingStartedUnlock = new Unlock(context.getString(R.string.getting_started_name),
    			context.getString(R.string.getting_started_req), context.getString(R.string.getting_started_reward), 
    			totalWins >= GETTING_STARTED_REQ ? true : false, totalWins >= GETTING_STARTED_REQ ? 1 : 0, GETTING_STARTED_REQ);
    	return gettingStartedUnlock;
    }
	
	public static String unlockingGettingStarted(Context context) {
    	String unlockString = null;
    	// Zero stored wins means the win now being reported will be the first.
    	if (DatabaseAccessUtil.getDatabase(context).getTotalWins(context) == 0) {
    		unlockString = context.getString(R.string.getting_started_name) + ": " + 
    				context.getString(R.string.getting_started_reward).replace(ULNOCKS, ULNOCKED);
    	}
    	return unlockString;
    }
    
    public static String unlockingNullo(Context context) {
    	String unlockString = null;
    	// Only the stored flag is checked here, not whether the game result qualifies. The message
    	// is therefore produced whenever the achievement is not yet held.
    	if (!DatabaseAccessUtil.getDatabase(context).getNullo(context)) {
    		unlockString = context.getString(R.string.nullo_name) + ": " + context.getString(R.string.nullo_reward).replace(ULNOCKS, ULNOCKED);
    	}
    	return unlockString;
    }
    
    public static Unlock getNulloUnlock(Context context) {
    	boolean nulloUnlocked = DatabaseAccessUtil.getDatabase(context).getNullo(context);
    	Unlock nulloUnlock = new Unlock(context.getString(R.string.nullo_name),
    			context.getString(R.string.nullo_req), context.getString(R.string.nullo_reward), nulloUnlocked, 
    			nulloUnlocked ? 1 : 0, NULLO_REQ);
    	return nulloUnlock;
    }
    
    public static Unlock getMakingProgressUnlock(Context context) {
    	int totalWins = DatabaseAccessUtil.getDatabase(context).getTotalWins(context);
    	Unlock makingProgressUnlock = new Unlock(context.getString(R.string.making_progress_name),
    			context.getString(R.string.making_progress_req), context.getString(R.string.making_progress_reward), 
    			totalWins >= MAKING_PROGRESS_REQ ? true: false, totalWins >= MAKING_PROGRESS_REQ ? MAKING_PROGRESS_REQ : totalWins, 
    					MAKING_PROGRESS_REQ);
    	return makingProgressUnlock;
    }
    
    public static String unlockingMakingProgress(Context context) {
    	String unlockingString = null;
    	// With 4 stored wins, the next win completes the target. At 5 or more stored wins this
    	// returns null, so the message appears only once.
    	if (DatabaseAccessUtil.getDatabase(context).getTotalWins(context) == (MAKING_PROGRESS_REQ - 1)) {
    		unlockingString = context.getString(R.string.making_progress_name) + ": " + 
    				context.getString(R.string.making_progress_reward).replace(ULNOCKS, ULNOCKED);
    	}
    	return unlockingString;
    }
    
    public static Unlock getCloseCallUnlock(Context context) {
    	boolean closeCallunlocked = DatabaseAccessUtil.getDatabase(context).getCloseCall(context);
    	Unlock closeCallUnlock = new Unlock(context.getString(R.string.close_call_name),
    			context.getString(R.string.close_call_req), context.getString(R.string.close_call_reward), 
    			closeCallunlocked, closeCallunlocked ? 1 : 0, CLOSE_CALL_REQ);
    	return closeCallUnlock;
    }
    
    public static String unlockingCloseCall(Context context) {
    	String unlockString = null;
    	// As with nullo, only the stored flag decides whether a message is returned.
    	if (!DatabaseAccessUtil.getDatabase(context).getCloseCall(context)) {
    		unlockString = context.getString(R.string.close_call_name) + ": " + 
    				context.getString(R.string.close_call_reward).replace(ULNOCKS, ULNOCKED);
    	}
    	return unlockString;
    }
    
    public static Unlock getTenUnlock(Context context) {
    	int totalWins = DatabaseAccessUtil.getDatabase(context).getTotalWins(context);
    	Unlock tenWinsUnlock = new Unlock(context.getString(R.string.ten_name),
    			context.getString(R.string.ten_req), context.getString(R.string.ten_reward),
    			totalWins >= TEN_REQ ? true : false, totalWins >= TEN_REQ ? TEN_REQ : totalWins, TEN_REQ);
    	return tenWinsUnlock;
    }
    
    public static String unlockingTen(Context context) {
    	String unlockString = null;
    	// Gives the message only at exactly 9 stored wins.
    	if (DatabaseAccessUtil.getDatabase(context).getTotalWins(context) == (TEN_REQ - 1)) {
    		unlockString = context.getString(R.string.ten_name) + ": " + 
    				context.getString(R.string.ten_reward).replace(ULNOCKS, ULNOCKED);
    	}
    	return unlockString;
    }
    
    public static Unlock getDominationUnlock(Context context) {
    	int shortestWin = DatabaseAccessUtil.getDatabase(context).getShortestWin(context);
    	Unlock dominationUnlock = new Unlock(context.getString(R.string.domination_name), 
    			context.getString(R.string.domination_req), context.getString(R.string.domination_reward), 
    			shortestWin <= DOMINATION_REQ && !(shortestWin == 0) ? true : false, 
    					shortestWin <= DOMINATION_REQ && !(shortestWin == 0) ? 1 : 0, 1);
    	return dominationUnlock;
    }
    
    public static String unlockingDomination(Context context, int roundWins) {
    	String unlockString = null;
    	int shortestWin = DatabaseAccessUtil.getDatabase(context).getShortestWin(context);
    	// a shortest win of 0 means no win has been recorded yet
    	if (!((shortestWin != 0) && (shortestWin <= DOMINATION_REQ)) && (roundWins <= DOMINATION_REQ)) {
    		unlockString = context.getString(R.string.domination_name) + ": " + 
    				context.getString(R.string.domination_reward).replace(ULNOCKS, ULNOCKED);
    	}
    	return unlockString;
    }
    
    public static Unlock getExpertUnlock(Context context) {
    	// Progress counts only the wins in the stats for the third entry of the difficulties
    	// array, looked up with true, not the total wins.
    	int expertWins = DatabaseAccessUtil.getDatabase(context).getStats(context, 
    			context.getResources().getStringArray(R.array.difficulties)[2], true).getWins();
    	Unlock expertUnlock = new Unlock(context.getString(R.string.expert_name), 
    			context.getString(R.string.expert_req), context.getString(R.string.expert_reward), 
    			expertWins >= EXPERT_REQ, expertWins >= EXPERT_REQ ? EXPERT_REQ : expertWins, EXPERT_REQ);
    	return expertUnlock;
    }
    
    public static String unlockingExpert(Context context) {
    	String unlockString = null;
    	// Uses the same stats lookup as getExpertUnlock and gives the message at exactly 9 such
    	// wins.
    	if (DatabaseAccessUtil.getDatabase(context).getStats
    			(context, context.getResources().getStringArray(R.array.difficulties)[2], true).getWins() == (EXPERT_REQ - 1)) {
    		unlockString = context.getString(R.string.expert_name) + ": " + 
    				context.getString(R.string.expert_reward).replace(ULNOCKS, ULNOCKED);
    	}
    	return unlockString;
    }
    
    public static Unlock getComebackUnlock(Context context) {
    	boolean comebackUnlocked = DatabaseAccessUtil.getDatabase(context).getComeback(context);
    	Unlock comebackUnlock = new Unlock(context.getString(R.string.comeback_name),
    			context.getString(R.string.comeback_req), context.getString(R.string.comeback_reward), 
    			comebackUnlocked, comebackUnlocked ? 1 : 0, COMEBACK_REQ);
    	return comebackUnlock;
    }
    
    public static String unlockingComeback(Context context) {
    	String unlockingString = null;
    	// Flag-only check, as for nullo and close call.
    	if (!DatabaseAccessUtil.getDatabase(context).getComeback(context)) {
    		unlockingString = context.getString(R.string.comeback_name) + ": " + 
    				context.getString(R.string.comeback_reward).replace(ULNOCKS, ULNOCKED);
    	}
    	return unlockingString;
    }
    
    public static Unlock getIRLUnlock(Context context) {
    	int totalWins = DatabaseAccessUtil.getDatabase(context).getTotalWins(context);
    	Unlock irlUnlock = new Unlock(context.getString(R.string.irl_name), 
    			context.getString(R.string.irl_req), context.getString(R.string.irl_reward), 
    			totalWins >= IRL_REQ, totalWins > IRL_REQ ? IRL_REQ : totalWins, IRL_REQ);
    	return irlUnlock;
    }
    
    public static String unlockingIRL(Context context) {
    	String unlockString = null;
    	// Gives the message only at exactly 24 stored wins.
    	if (DatabaseAccessUtil.getDatabase(context).getTotalWins(context) == (IRL_REQ - 1)) {
    		unlockString = context.getString(R.string.irl_name) + ": " + 
    				context.getString(R.string.irl_reward).replace(ULNOCKS, ULNOCKED);
    	}
    	return unlockString;
    }
    
    public static Unlock getMoronicUnlock(Context context) {
    	boolean moronicUnlocked = DatabaseAccessUtil.getDatabase(context).getMoronic(context);
    	Unlock moronicUnlock = new Unlock(context.getString(R.string.moronic_name),
    			context.getString(R.string.moronic_req), context.getString(R.string.moronic_reward), 
    			moronicUnlocked, moronicUnlocked ? 1 : 0, MORONIC_REQ);
    	return moronicUnlock;
    }
    
    public static String unlockingMoronic(Context context) {
    	String unlockString = null;
    	if (!DatabaseAccessUtil.getDatabase(context).getMoronic(context)) {
    		unlockString = context.getString(R.string.moronic_name) + ": " + 
    				context.getString(R.string.moronic_reward).replace(ULNOCKS, ULNOCKED);
    	}
    	return unlockString;
    }
}
