/*
 * Combines one SavingsAccount and a list of linked SavingsAccount entries with lists of
 * SavingsDetails and SavingsAtraha, and extends this package's own TransactionSummary. Each setter
 * keeps the reference it receives.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class SavingsSummary extends TransactionSummary {

	private List<SavingsAccount> linkedAccounts;
	/**
	 * Independent of linkedAccounts; nothing requires this account to appear in that list or keeps
	 * the two consistent.
	 */
	private SavingsAccount accountDetails;
	private List<SavingsDetails> savings;
	private List<SavingsAtraha> hatraot;

	public SavingsSummary() {
		super();
	}

	public SavingsAccount getAccountDetails() {
		return accountDetails;
	}

	public void setAccountDetails(SavingsAccount accountDetails) {
		this.accountDetails = accountDetails;
	}

	public List<SavingsAccount> getLinkedAccounts() {
		return linkedAccounts;
	}

	public void setLinkedAccounts(List<SavingsAccount> linkedAccounts) {
		this.linkedAccounts = linkedAccounts;
	}

	public List<SavingsDetails> getSavings() {
		return savings;
	}

	public void setSavings(List<SavingsDetails> savings) {
		// Stores the list as given; null and empty lists are both accepted and are treated no
		// differently.
		this.savings = savings;
	}

	public List<SavingsAtraha> getHatraot() {
		return hatraot;
	}

	public void setHatraot(List<SavingsAtraha> hatraot) {
		this.hatraot = hatraot;
	}

}
