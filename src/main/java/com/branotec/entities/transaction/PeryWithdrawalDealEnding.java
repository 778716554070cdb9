/*
 * A plain data holder on top of TransactionSummary for the final step of a withdrawal deal, with a
 * getter and setter for each of seven String fields. Nothing is validated or derived, so unset
 * fields read as null.
 */
package com.branotec.entities.transaction;

public class PeryWithdrawalDealEnding extends TransactionSummary {
	
	/**
	 * This class's own storage behind the overridden accessors below.
	 */
	private String actionCompletedDisplayDate;
	private String dealNumber;
	private String executionDate;
	private String withdrowAmount;
	private String branchAccount;
	private String updatedBalance;
	private String updatedPeryBalance;
	
	/**
	 * The override means a call through a TransactionSummary reference lands here and reads this
	 * class's own field rather than any storage the superclass keeps.
	 */
	@Override
	public String getActionCompletedDisplayDate() {
		return actionCompletedDisplayDate;
	}

	@Override
	public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
		this.actionCompletedDisplayDate = actionCompletedDisplayDate;
	}

	public String getDealNumber() {
		return dealNumber;
	}

	public void setDealNumber(String dealNumber) {
		this.dealNumber = dealNumber;
	}

	public String getExecutionDate() {
		return executionDate;
	}

	public void setExecutionDate(String executionDate) {
		this.executionDate = executionDate;
	}

	public String getWithdrowAmount() {
		return withdrowAmount;
	}

	public void setWithdrowAmount(String withdrowAmount) {
		this.withdrowAmount = withdrowAmount;
	}

	public String getBranchAccount() {
		return branchAccount;
	}

	public void setBranchAccount(String branchAccount) {
		this.branchAccount = branchAccount;
	}

	public String getUpdatedBalance() {
		return updatedBalance;
	}

	public void setUpdatedBalance(String updatedBalance) {
		this.updatedBalance = updatedBalance;
	}

	public String getUpdatedPeryBalance() {
		return updatedPeryBalance;
	}

	public void setUpdatedPeryBalance(String updatedPeryBalance) {
		this.updatedPeryBalance = updatedPeryBalance;
	}

}
