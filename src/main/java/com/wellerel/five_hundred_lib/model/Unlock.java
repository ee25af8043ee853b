/*
 * Holds one achievement as read-only values set by the constructor. The unlocked flag is taken as
 * given and not worked out from progress and target, so the flag and the progress/target pair
 * agree only if the caller made them agree.
 */
package com.wellerel.five_hundred_lib.model;

/**
 * One achievement: its texts, whether it is earned, and progress towards target.
 */
public class Unlock {

	private String name = null;
	private String requirement = null;
	private String reward = null;
	private boolean unlocked = false;
	private int progress = 0;
	private int target = 0;
	
	public Unlock(String name, String requirement, String reward, boolean unlocked, int progress,
			int target) {
		this.name = name;
		this.requirement = requirement;
		this.reward = reward;
		this.unlocked = unlocked;
		this.progress = progress;
		this.target = target;
	}
	
	public String getName() {
		return name;
	}
	
	public String getRequirement() {
		return requirement;
	}
	
	public String getReward() {
		return reward;
	}
	
	public boolean isUnlocked() {
		return unlocked;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public int getTarget() {
		return target;
	}
}
