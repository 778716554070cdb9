/*
 * Ending-stage bean whose overridden accessors keep the action-completed display date in a field
 * declared here.
 */
package com.branotec.entities.transaction;

public class DepositWithdrawalDealEnding extends DepositWithdrawalDealConfirm {

	private String actionCompletedDisplayDate;

	@Override
	public String getActionCompletedDisplayDate() {
		return actionCompletedDisplayDate;
	}

	@Override
	public void setActionCompletedDisplayDate(String aActionCompletedDisplayDate) {
		actionCompletedDisplayDate = aActionCompletedDisplayDate;
	}

}
