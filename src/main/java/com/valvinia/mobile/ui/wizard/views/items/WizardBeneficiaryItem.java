/*
 * Holds one beneficiary entry for a wizard: name, bank name and number, branch name and number,
 * account and phone, all as plain strings. It can be built empty and filled through the setters,
 * or filled all at once by the seven-argument constructor. getFilterableValue joins name, branch
 * number and account with no separators for text matching.
 */
package com.valvinia.mobile.ui.wizard.views.items;

public class WizardBeneficiaryItem{

	/**
	 * Every field stays null until a setter is called.
	 */
	public WizardBeneficiaryItem(){

	}

	/**
	 * The arguments are stored in the order given, with no checks, so swapping two strings of the
	 * same type compiles and goes unnoticed.
	 */
	public WizardBeneficiaryItem(String beneficiaryName, String bankName, String bankNumber, String beneficiaryBranchName,
								 String beneficiaryBranchNjumber, String beneficiaryAccount, String beneficiaryPhone){
		mBeneficiaryName = beneficiaryName;
		mBeneficiaryBankName = bankName;
		mBeneficiaryBankNumber = bankNumber;
		mBeneficiaryBranchName = beneficiaryBranchName;
		mBeneficiaryBranchNumber = beneficiaryBranchNjumber;
		mBeneficiaryAccount = beneficiaryAccount;
		mBeneficiaryPhone = beneficiaryPhone;
	}

	/**
	 * The getters return null as it is, and String.format writes a null as "null". For example,
	 * name "Name", a null branch and account "123" give "Namenull123". The bank and phone fields
	 * play no part in the match.
	 */
	public String getFilterableValue(){
		return String.format("%s%s%s", getBeneficiaryName(), getBeneficiaryBranchNumber(), getBeneficiaryAccount());
	}

	/**
	 * Each setter stores its value with no check, so any field may hold null or an empty string.
	 */
	private String mBeneficiaryName;
	private String mBeneficiaryBankName;
	private String mBeneficiaryBankNumber;
	private String mBeneficiaryBranchName;
	private String mBeneficiaryBranchNumber;
	private String mBeneficiaryAccount;
	private String mBeneficiaryPhone;


	public String getBeneficiaryName(){
		return mBeneficiaryName;
	}

	public String getBeneficiaryBankName() {
		return mBeneficiaryBankName;
	}

	public void setBeneficiaryBankName(String beneficiaryBankName) {
		mBeneficiaryBankName = beneficiaryBankName;
	}

	public String getBeneficiaryBankNumber() {
		return mBeneficiaryBankNumber;
	}

	public void setBeneficiaryBankNumber(String beneficiaryBankNumber) {
		mBeneficiaryBankNumber = beneficiaryBankNumber;
	}

	public void setBeneficiaryName(String beneficiaryName){
		mBeneficiaryName = beneficiaryName;
	}

	public String getBeneficiaryBranchName(){
		return mBeneficiaryBranchName;
	}

	public void setBeneficiaryBranchName(String beneficiaryBranchName){
		mBeneficiaryBranchName = beneficiaryBranchName;
	}

	public String getBeneficiaryBranchNumber(){
		return mBeneficiaryBranchNumber;
	}

	public void setBeneficiaryBranchNumber(String beneficiaryBranchNjumber){
		mBeneficiaryBranchNumber = beneficiaryBranchNjumber;
	}

	public String getBeneficiaryAccount(){
		return mBeneficiaryAccount;
	}

	public void setBeneficiaryAccount(String beneficiaryAccount){
		mBeneficiaryAccount = beneficiaryAccount;
	}

	public String getBeneficiaryPhone(){
		return mBeneficiaryPhone;
	}

	public void setBeneficiaryPhone(String beneficiaryPhone){
		mBeneficiaryPhone = beneficiaryPhone;
	}
}
