/*
 * Wraps a list of DepositWithdrawalDetails on a TransactionSummary; the list starts null and the
 * setter keeps the caller's reference.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class DepositWithdrawalListSummary extends TransactionSummary {

	private ArrayList<DepositWithdrawalDetails> depositsEntries = null;

	public ArrayList<DepositWithdrawalDetails> getDepositsEntries() {
		return depositsEntries;
	}

	public void setDepositsEntries(ArrayList<DepositWithdrawalDetails> aDepositsEntries) {
		depositsEntries = aDepositsEntries;
	}

}
