package com.wellerel.five_hundred_lib.model;

import com.wellerel.five_hundred_lib.controller.Player;

/**
 * A side of two partners and the tricks it has taken in the current round. Teams are identified
 * by name, so two Team objects named "Blue" are equal.
 */
public class Team {

	private String name = null;
	private Player player1 = null;
	private Player player2 = null;
	private int tricksInRound = 0;
	
	public Team(String name) {
		this.name = name;
	}
	
	public void setPlayers(Player player1, Player player2) {
		this.player1 = player1;
		this.player2 = player2;
	}
	
	public Player getPlayer1() {
		return player1;
	}
	
	public Player getPlayer2() {
		return player2;
	}
	
	public void addTrick() {
		tricksInRound++;
	}
	
	public int getTricksInRound() {
		return tricksInRound;
	}
	
	/**
	 * Used when a saved game is resumed part way through a round.
	 */
	public void setTrickCount(int tricks) {
		tricksInRound = tricks;
	}
	
	public void resetTrickCount() {
		tricksInRound = 0;
	}
	
	/**
	 * Only the name is compared, so a view's own new Team("Blue") equals the controller's.
	 */
	@Override
	public boolean equals(Object obj) {
		Team team = (Team) obj;
		return team.name.equals(name);
	}
	
	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
