/*
 * Holds one bank entry for a wizard list: an id, a name and an optional icon. It is built from a
 * Bank's number and name or from plain strings. The getters turn a null id or name into an empty
 * string, so getFilterableValue always gives "id name"; for example, id "12" with a null name
 * gives "12 ".
 */
package com.valvinia.mobile.ui.wizard.views.items;

import android.graphics.Bitmap;

import com.branotec.entities.transaction.movilut.Bank;

public class WizardBankItem{

	private String bankId;
	private String bankName;
	private Bitmap bankIcon;




	/**
	 * The icon is left null here and can be set later with setBankIcon.
	 */
	public WizardBankItem(Bank bank){
		bankId = bank.getNumber();
		bankName = bank.getName();
	}

	public WizardBankItem(String bankId, String bankName){
		this.bankId = bankId;
		this.bankName = bankName;
	}

	public WizardBankItem(String bankId, String bankName, Bitmap bankIcon){
		this.bankId = bankId;
		this.bankName = bankName;
		this.bankIcon = bankIcon;
	}

	public String getFilterableValue(){
		return String.format("%s %s", getBankId(), getBankName());
	}

	public String getBankId() {
		return bankId == null ? "" : bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName == null ? "" : bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public Bitmap getBankIcon() {
		return bankIcon;
	}

	public void setBankIcon(Bitmap bankIcon) {
		this.bankIcon = bankIcon;
	}

}
