/*
 * Extends the withdrawal deal data with four text fields for the confirmation stage, two flags and
 * two message texts, each stored as given.
 */
package com.branotec.entities.transaction;

public class DepositWithdrawalDealConfirm extends DepositWithdrawalDeal {

	/**
	 * Flags are Strings, not booleans, so callers compare text, and an unset flag reads null
	 * rather than false.
	 */
	private String isFirstStepSkipped;

	private String isFullWithdrawal;

	private String textMeshichaChelkit;

	private String textMeshichaMelea;

	public String getIsFirstStepSkipped() {
		return isFirstStepSkipped;
	}

	public void setIsFirstStepSkipped(String aIsFirstStepSkipped) {
		isFirstStepSkipped = aIsFirstStepSkipped;
	}

	public String getIsFullWithdrawal() {
		return isFullWithdrawal;
	}

	public void setIsFullWithdrawal(String aIsFullWithdrawal) {
		isFullWithdrawal = aIsFullWithdrawal;
	}

	public String getTextMeshichaChelkit() {
		return textMeshichaChelkit;
	}

	public void setTextMeshichaChelkit(String aTextMeshichaChelkit) {
		textMeshichaChelkit = aTextMeshichaChelkit;
	}

	public String getTextMeshichaMelea() {
		return textMeshichaMelea;
	}

	public void setTextMeshichaMelea(String aTextMeshichaMelea) {
		textMeshichaMelea = aTextMeshichaMelea;
	}

}
