/*
 * A plain data holder on top of TransactionSummary for a withdrawal deal's confirmation values,
 * with a getter and setter for each of ten String fields and no other logic. Nothing is parsed,
 * checked or derived, so every field stays null until its setter runs. Four values come in pairs,
 * a bare form and a WithCurrency form, and the two sides of a pair are set independently, so
 * whoever fills the object must set both to keep them in step.
 */
package com.branotec.entities.transaction;

public class PeryWithdrawalDealConfirm extends TransactionSummary {
	/**
	 * Paired with updatedPeryBalance; neither setter touches the other field, so setting only one
	 * can leave the two showing different values.
	 */
	private String updatedPeryBalanceWithCurrency;
	private String withdrowAmountWithCurrency;
	private String totalPeryAmountWithCurrency;
	private String updatedBalanceWithCurrency;
	
	/**
	 * Held as free text; no date type or format is enforced, so it keeps whatever form the caller
	 * supplies.
	 */
	private String executionDate;
	private String withdrowAmount;
	private String totalPeryAmount;
	private String updatedPeryBalance;
	
	/**
	 * The plain updatedBalance has its own WithCurrency partner above, and like the other pairs
	 * the two are filled separately.
	 */
	private String updatedBalance;
	private String branchAccount;

	public String getUpdatedPeryBalanceWithCurrency() {
		return updatedPeryBalanceWithCurrency;
	}

	public void setUpdatedPeryBalanceWithCurrency(
			String updatedPeryBalanceWithCurrency) {
		this.updatedPeryBalanceWithCurrency = updatedPeryBalanceWithCurrency;
	}

	public String getWithdrowAmountWithCurrency() {
		return withdrowAmountWithCurrency;
	}

	public void setWithdrowAmountWithCurrency(String withdrowAmountWithCurrency) {
		this.withdrowAmountWithCurrency = withdrowAmountWithCurrency;
	}

	public String getTotalPeryAmountWithCurrency() {
		return totalPeryAmountWithCurrency;
	}

	public void setTotalPeryAmountWithCurrency(String totalPeryAmountWithCurrency) {
		this.totalPeryAmountWithCurrency = totalPeryAmountWithCurrency;
	}

	public String getUpdatedBalanceWithCurrency() {
		return updatedBalanceWithCurrency;
	}

	public void setUpdatedBalanceWithCurrency(String updatedBalanceWithCurrency) {
		this.updatedBalanceWithCurrency = updatedBalanceWithCurrency;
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

	public String getTotalPeryAmount() {
		return totalPeryAmount;
	}

	public void setTotalPeryAmount(String totalPeryAmount) {
		this.totalPeryAmount = totalPeryAmount;
	}

	public String getUpdatedPeryBalance() {
		return updatedPeryBalance;
	}

	public void setUpdatedPeryBalance(String updatedPeryBalance) {
		this.updatedPeryBalance = updatedPeryBalance;
	}

	public String getUpdatedBalance() {
		return updatedBalance;
	}

	public void setUpdatedBalance(String updatedBalance) {
		this.updatedBalance = updatedBalance;
	}

	public String getBranchAccount() {
		return branchAccount;
	}

	public void setBranchAccount(String branchAccount) {
		this.branchAccount = branchAccount;
	}
}
