/*
 * Keeps the card game's persistent state in one local SQLite database with four tables:
 * per-difficulty statistics, tips already shown, a single saved-game row and a single
 * tricks-played row. Callers construct the object, call open() to get a writable database, then
 * call the init methods once on a fresh database so the fixed rows exist. After that, reads and
 * writes address rows by id: stats rows 1–6 come from getRowId, and save-game and tricks-played
 * always use row 1. Most stat updates read the current value through getStatsCursor and then write
 * the new value through saveStats.
 */
package com.wellerel.five_hundred_lib.infrastructure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.model.SaveGame;
import com.wellerel.five_hundred_lib.model.Stats;

import java.util.ArrayList;

/**
 * Every method other than the constructor and close() uses mDb, which is only assigned in open(),
 * so open() has to run before any of them.
 */
public class DatabaseUtil {
	private static final String DATABASE_NAME = "tentenDb";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Table names. They appear only inside SQL built by this class; the column keys below are
	 * public.
	 */
	private static final String STATS_TABLE = "statsTable";
	private static final String TIPS_TABLE = "tipsTable";
	private static final String SAVE_GAME_TABLE = "saveGameTable";
	private static final String TRICKS_PLAYED_TABLE = "tricksPlayedTable";

	/**
	 * Shared primary-key column for all four tables. The stats, save-game and tricks-played
	 * lookups depend on autoincrement giving predictable ids (1..n) to the rows the init methods
	 * insert into empty tables.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_WINS = "wins";
	public static final String KEY_LOSSES = "losses";
	public static final String KEY_BIDS_WON = "bidsWon";
	public static final String KEY_BIDS_LOST = "bidsLost";
	public static final String KEY_ROUNDS_COMPLETED = "roundsCompleted";
	public static final String KEY_SET_BID = "setBidCount";
	public static final String KEY_MADE_BID = "madeBidCount";
	public static final String KEY_NULLO_BIDS_WON = "nulloBidsWon";
	public static final String KEY_NULLO_MADE = "nulloMade";
	public static final String KEY_NULLO_SET = "nulloSet";
	public static final String KEY_SHORTEST_WIN = "shortestWin";
	public static final String KEY_CLOSE_CALL = "closeCall";
	public static final String KEY_COMEBACK = "comeback";
	public static final String KEY_MORONIC = "moronic";
	public static final String KEY_NULLO = "nullo";

	/**
	 * Column names for the save-game table.
	 */
	public static final String KEY_DEALER = "dealer";
	public static final String KEY_ROUND_ENDING = "roundEnding";
	public static final String KEY_TRICK_LEADER = "trickLeader";
	public static final String KEY_CURRENT_ROUND = "curRound";
	public static final String KEY_HUMAN_SCORE = "hPlayerScore";
	public static final String KEY_AI1_SCORE = "aiPlayer1Score";
	public static final String KEY_AI2_SCORE = "aiPlayer2Score";
	public static final String KEY_AI3_SCORE = "aiPlayer3Score";
	public static final String KEY_ROUNDS_PLAYED = "roundsPlayed";
	public static final String KEY_OVERTIME = "overtime";
	/**
	 * Holds the same string as KEY_COMEBACK, but it names a column in the save-game table rather
	 * than the stats table, so the two do not collide.
	 */
	public static final String KEY_COMEBACK_SAVE = "comeback";
	public static final String KEY_BLUE_TRICKS = "blueTricks";
	public static final String KEY_RED_TRICKS = "redTricks";
	public static final String KEY_CURRENT_BID = "curBid";
	public static final String KEY_KITTY_CARDS = "kittyCards";
	public static final String KEY_HUMAN_CARDS = "hCards";
	public static final String KEY_AI1_CARDS = "ai1Cards";
	public static final String KEY_AI2_CARDS = "ai2Cards";
	public static final String KEY_AI3_CARDS = "ai3Cards";

	/**
	 * Single text column of the tricks-played table. It stores whatever string the caller passes,
	 * and is empty after init or clear.
	 */
	public static final String KEY_TRICKS_PLAYED = "tricksPlayed";

	/**
	 * Tips table columns: the tip text that databaseContainsTip matches on, and the description
	 * that getDisplayedTips returns.
	 */
	public static final String KEY_TIP_DISPLAYED = "displayedTip";
	public static final String KEY_TIP_DESCRIPTION = "tipDescription";

	/**
	 * Column order here does not have to match the query positions. getStatsCursor chooses its own
	 * projection, and every getInt index in this class refers to that projection rather than to
	 * this declaration order.
	 */
	private static final String CREATE_STATS_TABLE =
			"create table " + STATS_TABLE + " (" +
					KEY_ROWID + " integer primary key autoincrement, " +
					KEY_WINS + " integer not null, " +
					KEY_LOSSES + " integer not null, " +
					KEY_BIDS_WON + " integer not null, " +
					KEY_BIDS_LOST + " integer not null, " +
					KEY_MADE_BID + " integer not null, " +
					KEY_SET_BID + " integer not null, " +
					KEY_NULLO_BIDS_WON + " integer not null, " +
					KEY_NULLO_MADE + " integer not null, " +
					KEY_NULLO_SET + " integer not null, " +
					KEY_SHORTEST_WIN + " integer not null, " +
					KEY_ROUNDS_COMPLETED + " integer not null, " +
					KEY_CLOSE_CALL + " integer not null, " +
					KEY_COMEBACK + " integer not null, " +
					KEY_MORONIC + " integer not null, " +
					KEY_NULLO + " integer not null);";

	/**
	 * The tips table has no uniqueness constraint, so calling addDisplayedTip twice with the same
	 * tip stores two rows.
	 */
	private static final String CREATE_TIPS_TABLE =
			"create table " + TIPS_TABLE + " (" +
					KEY_ROWID + " integer primary key autoincrement, " +
					KEY_TIP_DISPLAYED + " text not null," +
					KEY_TIP_DESCRIPTION + " text not null);";

	/**
	 * Every column is not null. That is why initSaveGame supplies a value for each one, including
	 * empty strings for the bid and card columns.
	 */
	private static final String CREATE_SAVE_GAME_TABLE =
			"create table " + SAVE_GAME_TABLE + " (" +
					KEY_ROWID + " integer primary key autoincrement, " +
					KEY_DEALER + " integer not null," +
					KEY_ROUND_ENDING + " integer not null, " +
					KEY_TRICK_LEADER + " integer not null, " +
					KEY_CURRENT_ROUND + " integer not null," +
					KEY_HUMAN_SCORE + " integer not null, " +
					KEY_AI1_SCORE + " integer not null, " +
					KEY_AI2_SCORE + " integer not null," +
					KEY_AI3_SCORE + " integer not null, " +
					KEY_ROUNDS_PLAYED + " integer not null, " +
					KEY_OVERTIME + " integer not null," +
					KEY_COMEBACK_SAVE + " integer not null, " +
					KEY_BLUE_TRICKS + " integer not null, " +
					KEY_RED_TRICKS + " integer not null, " +
					KEY_CURRENT_BID + " text not null," +
					KEY_KITTY_CARDS + " text not null, " +
					KEY_HUMAN_CARDS + " text not null, " +
					KEY_AI1_CARDS + " text not null, " +
					KEY_AI2_CARDS + " text not null, " +
					KEY_AI3_CARDS + " text not null);";

	/**
	 * Holds at most the one row that the tricks-played methods address as id 1.
	 */
	private static final String CREATE_TRICKS_PLAYED_TABLE =
			"create table " + TRICKS_PLAYED_TABLE + " (" +
					KEY_ROWID + " integer primary key autoincrement, " +
					KEY_TRICKS_PLAYED + " text not null);";

	/**
	 * Kept only so the helper can be built. Methods that need resources receive their own Context
	 * argument.
	 */
	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * SQLiteOpenHelper subclass that creates all four tables when the database file is first
	 * opened.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// The fixed name and version decide which file is opened and whether onCreate or
			// onUpgrade runs.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the database does not exist yet. It creates empty tables; rows are added
		 * later by the init methods.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_STATS_TABLE);
			db.execSQL(CREATE_TIPS_TABLE);
			db.execSQL(CREATE_SAVE_GAME_TABLE);
			db.execSQL(CREATE_TRICKS_PLAYED_TABLE);
		}

		/**
		 * Called when DATABASE_VERSION is higher than the stored version. It changes no schema or
		 * data.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * Only builds the helper. No database is opened until open() is called.
	 */
	public DatabaseUtil(Context ctx) {
		this.mCtx = ctx;
		mDbHelper = new DatabaseHelper(mCtx);
	}

	/**
	 * Returns this so a caller can chain, for example new DatabaseUtil(ctx).open(). The helper
	 * opens or creates the file and runs onCreate the first time.
	 */
	public DatabaseUtil open() throws SQLException {
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the helper's database. mDb stays assigned, so open() has to be called again before
	 * further use.
	 */
	public void close() {
		mDbHelper.close();
	}

	/**
	 * Inserts six zeroed stats rows. On an empty table they get ids 1–6, which getRowId maps to
	 * three difficulties times the primary/secondary split. Running it again appends rows 7–12,
	 * which nothing here reads.
	 */
	public void initAllStats() {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_WINS, 0);
		initialValues.put(KEY_LOSSES, 0);
		initialValues.put(KEY_BIDS_WON, 0);
		initialValues.put(KEY_BIDS_LOST, 0);
		initialValues.put(KEY_MADE_BID, 0);
		initialValues.put(KEY_SET_BID, 0);
		initialValues.put(KEY_NULLO_BIDS_WON, 0);
		initialValues.put(KEY_NULLO_MADE, 0);
		initialValues.put(KEY_NULLO_SET, 0);
		initialValues.put(KEY_SHORTEST_WIN, 0);
		initialValues.put(KEY_ROUNDS_COMPLETED, 0);
		initialValues.put(KEY_CLOSE_CALL, 0);
		initialValues.put(KEY_COMEBACK, 0);
		initialValues.put(KEY_MORONIC, 0);
		initialValues.put(KEY_NULLO, 0);
		// The same ContentValues is reused for all six inserts because insert does not change it.
		mDb.insert(STATS_TABLE, null, initialValues);
		mDb.insert(STATS_TABLE, null, initialValues);
		mDb.insert(STATS_TABLE, null, initialValues);
		mDb.insert(STATS_TABLE, null, initialValues);
		mDb.insert(STATS_TABLE, null, initialValues);
		mDb.insert(STATS_TABLE, null, initialValues);
	}

	/**
	 * Creates the single save-game row. On an empty table it becomes id 1, the id that setSaveGame
	 * and getSaveGame address.
	 */
	public void initSaveGame() {
		ContentValues initialValues = new ContentValues();
		// A dealer of -1 and a trick leader of 1 are the starting values; clearSaveGame restores
		// the same pair.
		initialValues.put(KEY_DEALER, -1);
		initialValues.put(KEY_ROUND_ENDING, 0);
		initialValues.put(KEY_TRICK_LEADER, 1);
		initialValues.put(KEY_CURRENT_ROUND, 1);
		initialValues.put(KEY_HUMAN_SCORE, 0);
		initialValues.put(KEY_AI1_SCORE, 0);
		initialValues.put(KEY_AI2_SCORE, 0);
		initialValues.put(KEY_AI3_SCORE, 0);
		initialValues.put(KEY_ROUNDS_PLAYED, 0);
		initialValues.put(KEY_OVERTIME, 0);
		initialValues.put(KEY_COMEBACK_SAVE, 0);
		initialValues.put(KEY_BLUE_TRICKS, 0);
		initialValues.put(KEY_RED_TRICKS, 0);
		// Empty strings rather than null, because these text columns are declared not null.
		initialValues.put(KEY_CURRENT_BID, "");
		initialValues.put(KEY_KITTY_CARDS, "");
		initialValues.put(KEY_HUMAN_CARDS, "");
		initialValues.put(KEY_AI1_CARDS, "");
		initialValues.put(KEY_AI2_CARDS, "");
		initialValues.put(KEY_AI3_CARDS, "");
		mDb.insert(SAVE_GAME_TABLE, null, initialValues);
	}

	/**
	 * Creates tricks-played row 1. setTricksPlayed only updates, so without this row its writes
	 * change nothing.
	 */
	public void initTricksPlayed() {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TRICKS_PLAYED, "");
		mDb.insert(TRICKS_PLAYED_TABLE, null, initialValues);
	}

	/**
	 * Resets every stats column, including the flag columns, on all six rows by running updates
	 * through saveStats. It does not insert, so the rows from initAllStats must already exist.
	 */
	public void clearStats(Context context) {
		// Expects the difficulties resource array to have at least three entries; indexes 0, 1 and
		// 2 are read directly.
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		ContentValues values = new ContentValues();
		values.put(KEY_WINS, 0);
		values.put(KEY_LOSSES, 0);
		values.put(KEY_BIDS_WON, 0);
		values.put(KEY_BIDS_LOST, 0);
		values.put(KEY_MADE_BID, 0);
		values.put(KEY_SET_BID, 0);
		values.put(KEY_NULLO_BIDS_WON, 0);
		values.put(KEY_NULLO_MADE, 0);
		values.put(KEY_NULLO_SET, 0);
		values.put(KEY_SHORTEST_WIN, 0);
		values.put(KEY_ROUNDS_COMPLETED, 0);
		values.put(KEY_CLOSE_CALL, 0);
		values.put(KEY_COMEBACK, 0);
		values.put(KEY_MORONIC, 0);
		values.put(KEY_NULLO, 0);
		// isPrimary true reaches rows 1–3 through getRowId.
		saveStats(context, difficulties[0], values, true);
		saveStats(context, difficulties[1], values, true);
		saveStats(context, difficulties[2], values, true);
		// isPrimary false reaches rows 4–6.
		saveStats(context, difficulties[0], values, false);
		saveStats(context, difficulties[1], values, false);
		saveStats(context, difficulties[2], values, false);
	}

	/**
	 * Builds a SaveGame with reset values and writes it through setSaveGame, which updates row 1
	 * instead of deleting it. hasSaveGameData therefore still returns true afterwards.
	 */
	public void clearSaveGame() {
		SaveGame saveGame = new SaveGame();
		saveGame.setDealer(-1);
		saveGame.setRoundEnding(0);
		saveGame.setTrickLeader(1);
		saveGame.setHPlayerScore(0);
		saveGame.setAiPlayer1Score(0);
		saveGame.setAiPlayer2Score(0);
		saveGame.setAiPlayer3Score(0);
		saveGame.setOvertime(0);
		saveGame.setComeback(0);
		saveGame.setBlueTricks(0);
		saveGame.setRedTricks(0);
		saveGame.setCurBid("");
		saveGame.setHCards("");
		saveGame.setAi1Cards("");
		saveGame.setAi2Cards("");
		saveGame.setAi3Cards("");
		// Round counters are not set on this object, so whatever defaults SaveGame gives them are
		// written.
		setSaveGame(saveGame);
	}

	/**
	 * Overwrites row 1 with an empty string instead of deleting it.
	 */
	public void clearTricksPlayed() {
		setTricksPlayed("");
	}

	/**
	 * Adds incrementValue to wins on the chosen row. Reads the current count, then writes the sum,
	 * so wins 4 with increment 1 is stored as 5. A negative incrementValue lowers the count.
	 */
	public void incrementWins(Context context, String difficulty, boolean isPrimary, int incrementValue) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			// Index 1 is wins in the getStatsCursor projection. getStatsCursor has already moved
			// to the first row, and getInt fails if the row does not exist.
			int wins = cursor.getInt(1);
			ContentValues args = new ContentValues();
			args.put(KEY_WINS, wins + incrementValue);
			saveStats(context, difficulty, args, isPrimary);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Sums wins across the three primary rows only; rows 4–6 are not counted. For example, 3 + 5 +
	 * 0 returns 8.
	 */
	public int getTotalWins(Context context) {
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		int easyWins = 0;
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulties[0], true);
			easyWins = cursor.getInt(1);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reset before each block so the finally clause cannot close the previous, already-closed
		// cursor a second time.
		cursor = null;
		int mediumWins = 0;
		try {
			cursor = getStatsCursor(context, difficulties[1], true);
			mediumWins = cursor.getInt(1);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		cursor = null;
		int hardWins = 0;
		try {
			cursor = getStatsCursor(context, difficulties[2], true);
			hardWins = cursor.getInt(1);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The three counts are added as int.
		return easyWins + mediumWins + hardWins;
	}

	/**
	 * Same read-then-write pattern as incrementWins, applied to losses at projection index 2.
	 */
	public void incrementLosses(Context context, String difficulty, boolean isPrimary, int incrementValue) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			int losses = cursor.getInt(2);
			ContentValues args = new ContentValues();
			args.put(KEY_LOSSES, losses + incrementValue);
			saveStats(context, difficulty, args, isPrimary);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Sums losses from the primary rows 1–3, mirroring getTotalWins with index 2.
	 */
	public int getTotalLosses(Context context) {
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		int easyLosses = 0;
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulties[0], true);
			easyLosses = cursor.getInt(2);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		cursor = null;
		int mediumLosses = 0;
		try {
			cursor = getStatsCursor(context, difficulties[1], true);
			mediumLosses = cursor.getInt(2);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		cursor = null;
		int hardLosses = 0;
		try {
			cursor = getStatsCursor(context, difficulties[2], true);
			hardLosses = cursor.getInt(2);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return easyLosses + mediumLosses + hardLosses;
	}

	/**
	 * Bids won sit at index 3 of the stats projection. The new count is the old count plus
	 * incrementValue.
	 */
	public void incrementBidsWon(Context context, String difficulty, boolean isPrimary, int incrementValue) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			int bids = cursor.getInt(3);
			ContentValues args = new ContentValues();
			args.put(KEY_BIDS_WON, bids + incrementValue);
			saveStats(context, difficulty, args, isPrimary);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Bids lost sit at index 4 of the stats projection.
	 */
	public void incrementBidsLost(Context context, String difficulty, boolean isPrimary, int incrementValue) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			int bids = cursor.getInt(4);
			ContentValues args = new ContentValues();
			args.put(KEY_BIDS_LOST, bids + incrementValue);
			saveStats(context, difficulty, args, isPrimary);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The made-bid count sits at index 5 of the stats projection.
	 */
	public void incrementMadeBidCount(Context context, String difficulty, boolean isPrimary, int incrementValue) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			int bids = cursor.getInt(5);
			ContentValues args = new ContentValues();
			args.put(KEY_MADE_BID, bids + incrementValue);
			saveStats(context, difficulty, args, isPrimary);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The set-bid count sits at index 6 of the stats projection.
	 */
	public void incrementSetBidCount(Context context, String difficulty, boolean isPrimary, int incrementValue) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			int bids = cursor.getInt(6);
			ContentValues args = new ContentValues();
			args.put(KEY_SET_BID, bids + incrementValue);
			saveStats(context, difficulty, args, isPrimary);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The nullo-bids-won count sits at index 7 of the stats projection.
	 */
	public void incrementNulloBidsCount(Context context, String difficulty, boolean isPrimary, int incrementValue) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			int bids = cursor.getInt(7);
			ContentValues args = new ContentValues();
			args.put(KEY_NULLO_BIDS_WON, bids + incrementValue);
			saveStats(context, difficulty, args, isPrimary);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The nullo-made count sits at index 8 of the stats projection.
	 */
	public void incrementNulloMadeCount(Context context, String difficulty, boolean isPrimary, int incrementValue) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			int bids = cursor.getInt(8);
			ContentValues args = new ContentValues();
			args.put(KEY_NULLO_MADE, bids + incrementValue);
			saveStats(context, difficulty, args, isPrimary);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The nullo-set count sits at index 9 of the stats projection.
	 */
	public void incrementNulloSetCount(Context context, String difficulty, boolean isPrimary, int incrementValue) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			int bids = cursor.getInt(9);
			ContentValues args = new ContentValues();
			args.put(KEY_NULLO_SET, bids + incrementValue);
			saveStats(context, difficulty, args, isPrimary);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Keeps the smallest non-zero value seen for the row. 0 in the column means no win has been
	 * recorded yet.
	 */
	public void setShortestWin(Context context, String difficulty, int shortestWin, boolean isPrimary) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			int currentShortestWin = cursor.getInt(10);
			// With a stored 0, any value is written: 0 then 14 stores 14. After that only smaller
			// values replace it: 14 then 10 stores 10, while 14 then 20 keeps 14.
			if (shortestWin < currentShortestWin || currentShortestWin == 0) {
				ContentValues args = new ContentValues();
				args.put(KEY_SHORTEST_WIN, shortestWin);
				saveStats(context, difficulty, args, isPrimary);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the smallest non-zero shortest win across the primary rows, or 0 if none has been
	 * recorded. Example: easy 0, medium 12, hard 9. The medium step sets the running value to 12
	 * because easy is 0, and the hard step lowers it to 9.
	 */
	public int getShortestWin(Context context) {
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		// Reused as the running minimum across all three difficulties, not only the easy value.
		int easyShortestWin = 0;
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulties[0], true);
			easyShortestWin = cursor.getInt(10);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		cursor = null;
		int mediumShortestWin = 0;
		try {
			cursor = getStatsCursor(context, difficulties[1], true);
			mediumShortestWin = cursor.getInt(10);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A zero medium value is skipped so that "no win yet" never becomes the minimum.
		if (mediumShortestWin != 0) {
			if (mediumShortestWin < easyShortestWin || easyShortestWin == 0) {
				easyShortestWin = mediumShortestWin;
			}
		}
		cursor = null;
		int hardShortestWin = 0;
		try {
			cursor = getStatsCursor(context, difficulties[2], true);
			hardShortestWin = cursor.getInt(10);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The hard row goes through the same non-zero and smaller-than check.
		if (hardShortestWin != 0) {
			if (hardShortestWin < easyShortestWin || easyShortestWin == 0) {
				easyShortestWin = hardShortestWin;
			}
		}
		return easyShortestWin;
	}

	/**
	 * Always adds exactly one. The value is read at index 11 of the stats projection and written
	 * back.
	 */
	public void incrementRoundsComplete(Context context, String difficulty, boolean isPrimary) {
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			int rounds = cursor.getInt(11);
			rounds += 1;
			ContentValues args = new ContentValues();
			args.put(KEY_ROUNDS_COMPLETED, rounds);
			saveStats(context, difficulty, args, isPrimary);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Queries only the id and rounds columns, so index 1 is rounds completed here. Returns 0 when
	 * the row is missing instead of failing.
	 */
	public int getRoundsCompleted(Context context, String difficulty, boolean isPrimary) {
		int rounds = 0;
		Cursor cursor = null;
		try {
			cursor = mDb.query(true, STATS_TABLE, new String[]{KEY_ROWID, KEY_ROUNDS_COMPLETED}, KEY_ROWID + "="
					+ getRowId(context, difficulty, isPrimary), null, null, null, null, null);
			cursor.moveToFirst();
			// getCount guards the read, so an absent row leaves rounds at its initial 0.
			if (cursor.getCount() > 0) {
				rounds = cursor.getInt(1);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rounds;
	}

	/**
	 * Sums rounds completed over the three primary rows; the secondary rows 4–6 are not included.
	 */
	public int getRoundsCompleted(Context context) {
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		return getRoundsCompleted(context, difficulties[0], true) + getRoundsCompleted(context, difficulties[1], true)
				+ getRoundsCompleted(context, difficulties[2], true);
	}

	/**
	 * Sets the close call value to true for the given difficulty.
	 *
	 * @param context The context.
	 */
	public void setCloseCall(Context context, String difficulty) {
		// The flag is stored as integer 1 and only on the primary row for the difficulty. Nothing
		// here sets it back to 0 except clearStats.
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, true);
			ContentValues args = new ContentValues();
			args.put(KEY_CLOSE_CALL, 1);
			saveStats(context, difficulty, args, true);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Gets the close call value for the entire game.
	 *
	 * @param context The context.
	 * @return The close call value.
	 */
	public boolean getCloseCall(Context context) {
		// True if any primary row has the flag set. Evaluation stops at the first true row.
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		return getCloseCall(context, difficulties[0]) || getCloseCall(context, difficulties[1])
				|| getCloseCall(context, difficulties[2]);
	}

	/**
	 * Checks for the close call value for the given difficulty.
	 *
	 * @param context The context.
	 * @param difficulty The difficulty.
	 * @return True if close call has been set for the given difficulty, false if not.
	 */
	private boolean getCloseCall(Context context, String difficulty) {
		// A separate two-column query, so index 1 is the close-call column. A missing row counts
		// as not set.
		Cursor cursor = null;
		int closeCall = 0;
		try {
			cursor = mDb.query(true, STATS_TABLE, new String[]{KEY_ROWID, KEY_CLOSE_CALL}, KEY_ROWID + "="
					+ getRowId(context, difficulty, true), null, null, null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				closeCall = cursor.getInt(1);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Only the exact value 1 counts as set.
		return closeCall == 1;
	}

	/**
	 * Sets the comeback value to true for the given difficulty.
	 *
	 * @param context The context.
	 */
	public void setComeback(Context context, String difficulty) {
		// Sets the comeback flag to 1 on the primary row for the difficulty.
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, true);
			ContentValues args = new ContentValues();
			args.put(KEY_COMEBACK, 1);
			saveStats(context, difficulty, args, true);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Gets the comeback value for the entire game.
	 *
	 * @param context The context.
	 * @return The comeback value.
	 */
	public boolean getComeback(Context context) {
		// ORs the comeback flag over the three primary rows.
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		return getComeback(context, difficulties[0]) || getComeback(context, difficulties[1])
				|| getComeback(context, difficulties[2]);
	}

	/**
	 * Checks for the comeback value for the given difficulty.
	 *
	 * @param context The context.
	 * @param difficulty The difficulty.
	 * @return True if comeback has been set for the given difficulty, false if not.
	 */
	private boolean getComeback(Context context, String difficulty) {
		// A two-column query with the flag at index 1. A missing row gives false.
		Cursor cursor = null;
		int comeback = 0;
		try {
			cursor = mDb.query(true, STATS_TABLE, new String[]{KEY_ROWID, KEY_COMEBACK}, KEY_ROWID + "="
					+ getRowId(context, difficulty, true), null, null, null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				comeback = cursor.getInt(1);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return comeback == 1;
	}

	/**
	 * Sets the moronic value to true for the given difficulty.
	 *
	 * @param context The context.
	 */
	public void setMoronic(Context context, String difficulty) {
		// Sets the moronic flag to 1 on the primary row for the difficulty.
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, true);
			ContentValues args = new ContentValues();
			args.put(KEY_MORONIC, 1);
			saveStats(context, difficulty, args, true);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Gets the moronic value for the entire game.
	 *
	 * @param context The context.
	 * @return The moronic value.
	 */
	public boolean getMoronic(Context context) {
		// ORs the moronic flag over the three primary rows.
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		return getMoronic(context, difficulties[0]) || getMoronic(context, difficulties[1])
				|| getMoronic(context, difficulties[2]);
	}

	/**
	 * Checks for the moronic value for the given difficulty.
	 *
	 * @param context The context.
	 * @param difficulty The difficulty.
	 * @return True if moronic has been set for the given difficulty, false if not.
	 */
	private boolean getMoronic(Context context, String difficulty) {
		// A two-column query with the flag at index 1. A missing row gives false.
		Cursor cursor = null;
		int moronic = 0;
		try {
			cursor = mDb.query(true, STATS_TABLE, new String[]{KEY_ROWID, KEY_MORONIC}, KEY_ROWID + "="
					+ getRowId(context, difficulty, true), null, null, null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				moronic = cursor.getInt(1);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return moronic == 1;
	}

	/**
	 * Sets the nullo value to true for the given difficulty.
	 *
	 * @param context The context.
	 */
	public void setNullo(Context context, String difficulty) {
		// Sets the nullo flag to 1 on the primary row for the difficulty.
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, true);
			ContentValues args = new ContentValues();
			args.put(KEY_NULLO, 1);
			saveStats(context, difficulty, args, true);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Gets the nullo value for the entire game.
	 *
	 * @param context The context.
	 * @return The nullo value.
	 */
	public boolean getNullo(Context context) {
		// ORs the nullo flag over the three primary rows.
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		return getNullo(context, difficulties[0]) || getNullo(context, difficulties[1])
				|| getNullo(context, difficulties[2]);
	}

	/**
	 * Checks for the nullo value for the given difficulty.
	 *
	 * @param context The context.
	 * @param difficulty The difficulty.
	 * @return True if nullo has been set for the given difficulty, false if not.
	 */
	private boolean getNullo(Context context, String difficulty) {
		// A two-column query with the flag at index 1. A missing row gives false.
		Cursor cursor = null;
		int nullo = 0;
		try {
			cursor = mDb.query(true, STATS_TABLE, new String[]{KEY_ROWID, KEY_NULLO}, KEY_ROWID + "="
					+ getRowId(context, difficulty, true), null, null, null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				nullo = cursor.getInt(1);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return nullo == 1;
	}

	/**
	 * Saves the stats to the database.
	 *
	 * @param context The context.
	 * @param difficulty The difficulty.
	 * @param args The content values to save.
	 * @param isPrimary True for the primary stats rows (1-3), false for the secondary rows (4-6).
	 */
	private void saveStats(Context context, String difficulty, ContentValues args, boolean isPrimary) {
		// Updates only the columns present in args, leaving the others on the row untouched. If
		// the row does not exist, nothing is written and no error is raised.
		mDb.update(STATS_TABLE, args, KEY_ROWID + "=" + getRowId(context, difficulty, isPrimary), null);
	}

	/**
	 * Gets the stats for the given difficulty.
	 *
	 * @param context The context.
	 * @param difficulty The difficulty.
	 * @param isPrimary True for the primary stats rows, false for the secondary rows.
	 *
	 * @return The stats, or null if no row was found.
	 */
	public Stats getStats(Context context, String difficulty, boolean isPrimary) {
		// getStatsCursor has already moved to the first row, so calling moveToFirst again here has
		// no further effect.
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulty, isPrimary);
			cursor.moveToFirst();
			// Passes difficulty plus columns 1–9, wins through nullo set. Shortest win and rounds
			// completed are in the cursor but are not given to Stats.
			return cursor.getCount() > 0 ? new Stats(difficulty, cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
					cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8),
					cursor.getInt(9)) : null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Gets the stats cursor for the given difficulty, moved to its first row.
	 *
	 * @param context The context.
	 * @param difficulty The difficulty.
	 * @param isPrimary True for the primary stats rows (1-3), false for the secondary rows (4-6).
	 * @return The stats cursor.
	 */
	private Cursor getStatsCursor(Context context, String difficulty, boolean isPrimary)
			throws SQLException {
		// Fixed 12-column projection: 0 id, 1 wins, 2 losses, 3 bids won, 4 bids lost, 5 made, 6
		// set, 7 nullo bids won, 8 nullo made, 9 nullo set, 10 shortest win, 11 rounds completed.
		// The increment and total methods depend on these positions.
		Cursor mCursor = mDb.query(true, STATS_TABLE, new String[]{KEY_ROWID, KEY_WINS,
								KEY_LOSSES, KEY_BIDS_WON, KEY_BIDS_LOST,
								KEY_MADE_BID, KEY_SET_BID, KEY_NULLO_BIDS_WON,
								KEY_NULLO_MADE, KEY_NULLO_SET, KEY_SHORTEST_WIN,
								KEY_ROUNDS_COMPLETED}, KEY_ROWID + "="
						+ getRowId(context, difficulty, isPrimary), null, null, null, null, null);
		// The cursor is left on its first row, so callers can call getInt straight away. The
		// caller owns the cursor and has to close it.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Uses the easy primary row (id 1) as a marker for whether initAllStats has run. It does not
	 * check the other five rows.
	 */
	public boolean hasStatsData(Context context) {
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		boolean check = false;
		Cursor cursor = null;
		try {
			cursor = getStatsCursor(context, difficulties[0], true);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					check = true;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return check;
	}

	/**
	 * Writes the given save game into the save game row.
	 *
	 * @param mGameObj The save game object to save.
	 */
	public synchronized void setSaveGame(SaveGame mGameObj) {
		// Writes every save-game column except the current-round column, which keeps whatever
		// value row 1 already has.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEALER, mGameObj.getDealer());
		initialValues.put(KEY_ROUND_ENDING, mGameObj.getRoundEnding());
		initialValues.put(KEY_TRICK_LEADER, mGameObj.getTrickLeader());
		initialValues.put(KEY_HUMAN_SCORE, mGameObj.getHPlayerScore());
		initialValues.put(KEY_AI1_SCORE, mGameObj.getAiPlayer1Score());
		initialValues.put(KEY_AI2_SCORE, mGameObj.getAiPlayer2Score());
		initialValues.put(KEY_AI3_SCORE, mGameObj.getAiPlayer3Score());
		initialValues.put(KEY_ROUNDS_PLAYED, mGameObj.getRoundsPlayed());
		initialValues.put(KEY_OVERTIME, mGameObj.getOvertime());
		initialValues.put(KEY_COMEBACK_SAVE, mGameObj.getComeback());
		initialValues.put(KEY_BLUE_TRICKS, mGameObj.getBlueTricks());
		initialValues.put(KEY_RED_TRICKS, mGameObj.getRedTricks());
		initialValues.put(KEY_CURRENT_BID, mGameObj.getCurBid());
		initialValues.put(KEY_KITTY_CARDS, mGameObj.getKittyStr());
		initialValues.put(KEY_HUMAN_CARDS, mGameObj.getHCards());
		initialValues.put(KEY_AI1_CARDS, mGameObj.getAi1Cards());
		initialValues.put(KEY_AI2_CARDS, mGameObj.getAi2Cards());
		initialValues.put(KEY_AI3_CARDS, mGameObj.getAi3Cards());
		// Updates the fixed row 1. If initSaveGame never ran, there is no row and the data is
		// silently dropped.
		mDb.update(SAVE_GAME_TABLE, initialValues, KEY_ROWID + "=1", null);
	}

	/**
	 * Loads the save game and returns it.
	 *
	 * @return The save game object, or null if there is no save game row.
	 */
	public SaveGame getSaveGame() throws SQLException {
		Cursor mCursor = null;
		try {
			// The projection matches the table's column order, so index n here is the nth column
			// of CREATE_SAVE_GAME_TABLE.
			mCursor = mDb.query(true, SAVE_GAME_TABLE, new String[]{KEY_ROWID, KEY_DEALER,
							KEY_ROUND_ENDING, KEY_TRICK_LEADER, KEY_CURRENT_ROUND, KEY_HUMAN_SCORE,
							KEY_AI1_SCORE, KEY_AI2_SCORE, KEY_AI3_SCORE, KEY_ROUNDS_PLAYED,
							KEY_OVERTIME, KEY_COMEBACK_SAVE, KEY_BLUE_TRICKS, KEY_RED_TRICKS, KEY_CURRENT_BID,
							KEY_KITTY_CARDS, KEY_HUMAN_CARDS, KEY_AI1_CARDS, KEY_AI2_CARDS, KEY_AI3_CARDS},
					KEY_ROWID + "=1", null, null, null, null, null);
			SaveGame saveGame = null;
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					saveGame = new SaveGame();
					// Index 4, the current round, is selected by the query but is not copied to
					// the SaveGame.
					saveGame.setDealer(mCursor.getInt(1));
					saveGame.setRoundEnding(mCursor.getInt(2));
					saveGame.setTrickLeader(mCursor.getInt(3));
					saveGame.setHPlayerScore(mCursor.getInt(5));
					saveGame.setAiPlayer1Score(mCursor.getInt(6));
					saveGame.setAiPlayer2Score(mCursor.getInt(7));
					saveGame.setAiPlayer3Score(mCursor.getInt(8));
					saveGame.setRoundsPlayed(mCursor.getInt(9));
					saveGame.setOvertime(mCursor.getInt(10));
					saveGame.setComeback(mCursor.getInt(11));
					saveGame.setBlueTricks(mCursor.getInt(12));
					saveGame.setRedTricks(mCursor.getInt(13));
					saveGame.setCurBid(mCursor.getString(14));
					// The kitty column is written from getKittyStr and read back through setKitty,
					// so the two SaveGame accessors need to round-trip the same string.
					saveGame.setKitty(mCursor.getString(15));
					saveGame.setHCards(mCursor.getString(16));
					saveGame.setAi1Cards(mCursor.getString(17));
					saveGame.setAi2Cards(mCursor.getString(18));
					saveGame.setAi3Cards(mCursor.getString(19));
				}
			}
			return saveGame;
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
	}

	/**
	 * True whenever row 1 exists, including after clearSaveGame, because that method resets the
	 * row instead of removing it.
	 */
	public boolean hasSaveGameData() {
		return getSaveGame() != null;
	}

	/**
	 * Updates row 1 only. It has no effect unless initTricksPlayed created that row.
	 */
	public void setTricksPlayed(String tricksPlayed) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TRICKS_PLAYED, tricksPlayed);
		mDb.update(TRICKS_PLAYED_TABLE, initialValues, KEY_ROWID + "=1", null);
	}

	/**
	 * Returns an empty string when row 1 is missing, the same value that clearTricksPlayed stores.
	 */
	public String getTricksPlayed() throws SQLException {
		Cursor mCursor = null;
		String tricksPlayed = "";
		try {
			mCursor = mDb.query(true, TRICKS_PLAYED_TABLE, new String[]{KEY_ROWID, KEY_TRICKS_PLAYED},
					KEY_ROWID + "=1", null, null, null, null, null);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					tricksPlayed = mCursor.getString(1);
				}
			}
			return tricksPlayed;
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
	}

	/**
	 * Always inserts a new row, without checking databaseContainsTip first.
	 */
	public void addDisplayedTip(String tipDisplayed, String displayedTipDescription) throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TIP_DISPLAYED, tipDisplayed);
		initialValues.put(KEY_TIP_DESCRIPTION, displayedTipDescription);
		mDb.insert(TIPS_TABLE, null, initialValues);
	}

	/**
	 * Gets the descriptions of all displayed tips.
	 *
	 * @return The list of all displayed tip descriptions.
	 */
	public ArrayList<String> getDisplayedTips() {
		// Collects descriptions in query order. The result is an empty list if the table is empty
		// or clearTips has run.
		ArrayList<String> displayedTips = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = mDb.query(true, TIPS_TABLE, new String[]{KEY_ROWID, KEY_TIP_DISPLAYED, KEY_TIP_DESCRIPTION},
					null, null, null, null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				while (!cursor.isAfterLast()) {
					// Index 2 is the description column in this three-column projection.
					displayedTips.add(cursor.getString(2));
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayedTips;
	}

	/**
	 * Checks to see if the database contains the given tip.
	 *
	 * @param tip The tip to check for.
	 * @return True if the database contains that tip, false if it doesn't.
	 */
	public boolean databaseContainsTip(String tip) {
		// Scans every tip row and compares its displayed text with tip exactly, case included. The
		// scan continues after a match.
		boolean containsTip = false;
		Cursor cursor = null;
		try {
			cursor = mDb.query(true, TIPS_TABLE, new String[]{KEY_ROWID,
					KEY_TIP_DISPLAYED, KEY_TIP_DESCRIPTION}, null, null, null, null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				while (!cursor.isAfterLast()) {
					ContentValues values = new ContentValues();
					// Copies the row's displayed-tip string into values under the key tip, so
					// values.getAsString(tip) returns this row's stored text.
					DatabaseUtils.cursorStringToContentValues(cursor, KEY_TIP_DISPLAYED, values, tip);
					cursor.moveToNext();
					// The row's text was captured before moveToNext, so advancing the cursor first
					// does not change what is compared.
					if (values.getAsString(tip).equals(tip)) {
						containsTip = true;
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return containsTip;
	}

	/**
	 * Clears the tip table.
	 */
	public void clearTips() {
		// Deletes all rows. Later inserts keep counting ids upward because of autoincrement.
		mDb.delete(TIPS_TABLE, null, null);
	}

	/**
	 * Returns the stats row ID for the given difficulty.
	 *
	 * @param context The context.
	 * @param difficulty The difficulty.
	 * @param isPrimary True for the primary rows (1-3), false for the secondary rows (4-6).
	 * @return The row ID.
	 */
	private int getRowId(Context context, String difficulty, boolean isPrimary) {
		// Matches the difficulty against resource entries 0 and 1, ignoring case. Anything else,
		// including an unknown string, falls through to the third difficulty's row. For example,
		// "medium" with isPrimary false gives 5, and "unknown" with isPrimary true gives 3.
		String[] difficulties = context.getResources().getStringArray(R.array.difficulties);
		int rowId = 1;
		if (isPrimary) {
			if (difficulty.equalsIgnoreCase(difficulties[0])) {
				rowId = 1;
			} else if (difficulty.equalsIgnoreCase(difficulties[1])) {
				rowId = 2;
			} else {
				rowId = 3;
			}
		} else {
			if (difficulty.equalsIgnoreCase(difficulties[0])) {
				rowId = 4;
			} else if (difficulty.equalsIgnoreCase(difficulties[1])) {
				rowId = 5;
			} else {
				rowId = 6;
			}
		}
		return rowId;
	}
}
