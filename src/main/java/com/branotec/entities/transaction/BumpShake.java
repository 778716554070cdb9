/*
 * Service response holding another user's name, account, branch and bank, along with distance,
 * time delta, result and error strings, each kept exactly as set.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

public class BumpShake extends ServiceResponse{

	private String otherUserName;
	/**
	 * result and error are separate fields, and nothing here makes them exclusive, so a caller
	 * should check both rather than infer one from the other.
	 */
	private String result;
	private String otherUserAccount;
	private String otherUserBranch;
	private String otherUserBank;
	/**
	 * distance and timeDelta are text with no unit recorded here; a caller comparing them against
	 * thresholds must parse them first.
	 */
	private String distance;
	private String timeDelta;
	private String error;
	
	public BumpShake(){		
	}

	public String getOtherUserName() {
		return otherUserName;
	}

	public void setOtherUserName(String otherUserName) {
		this.otherUserName = otherUserName;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getOtherUserAccount() {
		return otherUserAccount;
	}

	public void setOtherUserAccount(String otherUserAccount) {
		this.otherUserAccount = otherUserAccount;
	}

	public String getOtherUserBranch() {
		return otherUserBranch;
	}

	public void setOtherUserBranch(String otherUserBranch) {
		this.otherUserBranch = otherUserBranch;
	}

	public String getOtherUserBank() {
		return otherUserBank;
	}

	public void setOtherUserBank(String otherUserBank) {
		this.otherUserBank = otherUserBank;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTimeDelta() {
		return timeDelta;
	}

	public void setTimeDelta(String timeDelta) {
		this.timeDelta = timeDelta;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
