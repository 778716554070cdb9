package com.valvinia.mobile.ui.wizard.views.items;

/**
 * One branch offered by the branches field: its bank, number and name.
 */
public class WizardBranchItem{

	private String bankId;
	private String branchId;
	private String branchName;

	public WizardBranchItem(String bankId, String branchId, String branchName){
		this.bankId = bankId;
		this.branchId = branchId;
		this.branchName = branchName;
	}

	/**
	 * Number and name joined by one space, as the field shows a chosen branch: "12" and "North"
	 * give "12 North".
	 */
	public String getFilterableValue(){
		return String.format("%s %s", getBranchId(), getBranchName());
	}

	public String getBankId() {
		return bankId == null ? "" : bankId;
	}

	public String getBranchId() {
		return branchId == null ? "" : branchId;
	}

	public String getBranchName() {
		return branchName == null ? "" : branchName;
	}
}
