/*
 * Player subclass for autonomous players; its constructor forwards everything to Player except the
 * three player arguments.
 */
package com.wellerel.five_hundred_lib.controller;

import android.content.Context;
import android.content.SharedPreferences;

/** povides logic for autonomous players **/
public class AIPlayer extends Player {

	/**
	 * Only controller, context, playerNum and prefs reach Player.
	 */
	public AIPlayer(GameController controller, Context context,
			int playerNum, HumanPlayer humanPlayer,
			AIPlayer aiPlayer1, AIPlayer aiPlayer2,
			SharedPreferences prefs) {
		super(controller, context, playerNum, prefs);
	}
}
