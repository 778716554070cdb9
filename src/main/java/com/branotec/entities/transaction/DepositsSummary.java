/*
 * Groups deposit and savings entries as two separate lists of Deposit, alongside total and
 * estimated-withdrawal figures and a date, all held as Strings on a TransactionSummary. The totals
 * are plain fields and nothing here sums the lists, so a total and its list can disagree unless
 * the code filling them keeps them in step. Every field starts null, and each setter stores its
 * argument unchanged, lists by reference.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class DepositsSummary extends TransactionSummary {

	private String totalSavingsAmount = null;

	private String estimatedSavingsWithdrawlAmount = null;

	private String totalDepositAmount = null;

	private String estimatedDepositWithdrawlAmount = null;

	private String dateCorrectTo = null;

	/**
	 * Kept apart from savingsEntries; a Deposit placed in one list is not seen through the other
	 * list's getter.
	 */
	private ArrayList<Deposit> depositsEntries = null;

	private ArrayList<Deposit> savingsEntries = null;

	public ArrayList<Deposit> getSavingsEntries() {
		return savingsEntries;
	}

	public void setSavingsEntries(ArrayList<Deposit> aSavingsEntries) {
		savingsEntries = aSavingsEntries;
	}

	public String getTotalSavingsAmount() {
		return totalSavingsAmount;
	}

	public void setTotalSavingsAmount(String aTotalSavingsAmount) {
		totalSavingsAmount = aTotalSavingsAmount;
	}

	public String getEstimatedSavingsWithdrawlAmount() {
		return estimatedSavingsWithdrawlAmount;
	}

	public void setEstimatedSavingsWithdrawlAmount(String aEstimatedSavingsWithdrawlAmount) {
		estimatedSavingsWithdrawlAmount = aEstimatedSavingsWithdrawlAmount;
	}

	public String getTotalDepositAmount() {
		return totalDepositAmount;
	}

	public void setTotalDepositAmount(String aTotalDepositAmount) {
		totalDepositAmount = aTotalDepositAmount;
	}

	public String getEstimatedDepositWithdrawlAmount() {
		return estimatedDepositWithdrawlAmount;
	}

	public void setEstimatedDepositWithdrawlAmount(String aEstimatedDepositWithdrawlAmount) {
		estimatedDepositWithdrawlAmount = aEstimatedDepositWithdrawlAmount;
	}

	public ArrayList<Deposit> getDepositsEntries() {
		return depositsEntries;
	}

	public void setDepositsEntries(ArrayList<Deposit> aDepositsEntries) {
		depositsEntries = aDepositsEntries;
	}

	public String getDateCorrectTo() {
		return dateCorrectTo;
	}

	public void setDateCorrectTo(String aDateCorrectTo) {
		dateCorrectTo = aDateCorrectTo;
	}

}
