/*
 * Extends TransactionSummary with a list of MatachAccount entries, an icon text and a permission
 * error string, all held through plain accessors.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class AccountsTypesMatach extends TransactionSummary{
	private String iconText;
	/**
	 * The permission error is a plain string; nothing here blocks access to accountsList when it
	 * is set.
	 */
	private String permissionError;
	private List<MatachAccount> accountsList;

	public List<MatachAccount> getAccountsList() {
		return accountsList;
	}

	public void setAccountsList(List<MatachAccount> accountsList) {
		this.accountsList = accountsList;
	}

	public String getIconText() {
		return iconText;
	}

	public void setIconText(String iconText) {
		this.iconText = iconText;
	}

	public String getPermissionError() {
		return permissionError;
	}

	public void setPermissionError(String permissionError) {
		this.permissionError = permissionError;
	}
}
