/*
 * Extends TransactionSummary with the data of a surplus overview. It holds the user name and last
 * entry date, three redirect URL strings, deal count and status text, and three collections of
 * rows. The rows appear in a flat form as AccountSurplusItem, in a grouped form as
 * AccountSurplusSectionItem, and as AccountSurplusTransactionItem entries that sort by order
 * index. Each setter stores the given reference as is, no field is computed from another, and
 * nothing keeps the flat and grouped lists in agreement.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;
import java.util.List;

public class AccountSurplusSummary extends TransactionSummary {

	private String userName;
	private String lastEntryDate;
	private ArrayList<AccountSurplusItem> accountSurplusItems;
	private String marketRedirectUrl;
	private String walletRedirectUrl;
	private String checksStatus;
	private String applicationRedirectUrl;
	private String numDeals;
	private String sachach;
	private ArrayList<AccountSurplusSectionItem> accountSurplusSectionItems;
	/**
	 * Declared as List rather than ArrayList, so any List implementation can be set.
	 * Collections.sort on it orders entries by ascending orderIndex through
	 * AccountSurplusTransactionItem.compareTo, and sorting an unmodifiable list throws
	 * UnsupportedOperationException.
	 */
	private List<AccountSurplusTransactionItem> accountSurplusTransactionItems;

	public String getWalletRedirectUrl() {
		return walletRedirectUrl;
	}

	public void setWalletRedirectUrl(String walletRedirectUrl) {
		this.walletRedirectUrl = walletRedirectUrl;
	}

	public String getApplicationRedirectUrl() {
		return applicationRedirectUrl;
	}

	public void setApplicationRedirectUrl(String applicationRedirectUrl) {
		this.applicationRedirectUrl = applicationRedirectUrl;
	}

	public ArrayList<AccountSurplusItem> getAccountSurplusItems() {
		return accountSurplusItems;
	}

	public void setAccountSurplusItems(
			ArrayList<AccountSurplusItem> accountSurplusItems) {
		this.accountSurplusItems = accountSurplusItems;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLastEntryDate() {
		return lastEntryDate;
	}

	/**
	 * The parameter is named lastEntranceDate but fills lastEntryDate, and the value is stored as
	 * text without being parsed.
	 */
	public void setLastEntryDate(String lastEntranceDate) {
		this.lastEntryDate = lastEntranceDate;
	}

	public String getMarketRedirectUrl() {
		return marketRedirectUrl;
	}

	public void setMarketRedirectUrl(String marketRedirectUrl) {
		this.marketRedirectUrl = marketRedirectUrl;
	}

	public String getNumDeals() {
		return numDeals;
	}

	public void setNumDeals(String numDeals) {
		this.numDeals = numDeals;
	}

	public String getSachach() {
		return sachach;
	}

	public void setSachach(String sachach) {
		this.sachach = sachach;
	}

	public ArrayList<AccountSurplusSectionItem> getAccountSurplusSectionItems() {
		return accountSurplusSectionItems;
	}

	public void setAccountSurplusSectionItems(
			ArrayList<AccountSurplusSectionItem> accountSurplusSectionItems) {
		this.accountSurplusSectionItems = accountSurplusSectionItems;
	}

	public List<AccountSurplusTransactionItem> getAccountSurplusTransactionItems() {
		return accountSurplusTransactionItems;
	}

	public void setAccountSurplusTransactionItems(List<AccountSurplusTransactionItem> accountSurplusTransactionItems) {
		this.accountSurplusTransactionItems = accountSurplusTransactionItems;
	}

	public void setChecksStatus(String checksStatus) {
		this.checksStatus = checksStatus;
	}

	public String getChecksStatus() {
		return checksStatus;
	}
}
