package com.branotec.entities.transaction;

/**
 * One beneficiary: nickname, bank, branch and account.
 */
public class MutavimItem {

	private String nickname;
	private String bank;
	private String branch;
	private String account;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
