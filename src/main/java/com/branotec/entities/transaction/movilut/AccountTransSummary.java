/*
 * Extends TransactionSummary with the data for an account transaction listing. It holds the
 * overdraft limit in three forms, fixed comments, min and max dates, default first and last dates,
 * one AccountTransHodaa and a collection of AccountTran lines. Only stored fields and accessors
 * are declared here, with no checks between related fields.
 */
package com.branotec.entities.transaction.movilut;

import java.util.Collection;

public class AccountTransSummary extends TransactionSummary {

	/**
	 * The overdraft limit is kept raw, formatted, and formatted with currency. Each form is set on
	 * its own, so updating one leaves the others as they were.
	 */
	private String overdraftLimit;
	private String overdraftLimitFormatted;
	private String overdraftLimitFormattedWithCurrency;
	private String fixedComments;
	/**
	 * The date bounds are strings, and their format comes from whoever sets them.
	 */
	private String minDate;
	private String maxDate;
	/**
	 * The accessors carry the same spelling as these fields: getDetaultFirstDate and
	 * getDetaultLastDate.
	 */
	private String detaultFirstDate;
	private String detaultLastDate;

	private String yitraAdkanit;

	private AccountTransHodaa accountTransHodaa;
	/**
	 * Typed as Collection, so no order or index access is promised. The getter returns the stored
	 * collection itself, and it is null until set.
	 */
	private Collection<AccountTran> oshTransactionDetailsItems;

	public String getOverdraftLimitFormatted() {
		return overdraftLimitFormatted;
	}

	public void setOverdraftLimitFormatted(String overdraftLimitFormatted) {
		this.overdraftLimitFormatted = overdraftLimitFormatted;
	}

	public String getOverdraftLimitFormattedWithCurrency() {
		return overdraftLimitFormattedWithCurrency;
	}

	public void setOverdraftLimitFormattedWithCurrency(String overdraftLimitFormattedWithCurrency) {
		this.overdraftLimitFormattedWithCurrency = overdraftLimitFormattedWithCurrency;
	}

	public String getYitraAdkanit() {
		return yitraAdkanit;
	}

	public void setYitraAdkanit(String yitraAdkanit) {
		this.yitraAdkanit = yitraAdkanit;
	}

	public String getOverdraftLimit() {
		return overdraftLimit;
	}

	public void setOverdraftLimit(String overdraftLimit) {
		this.overdraftLimit = overdraftLimit;
	}

	public String getFixedComments() {
		return fixedComments;
	}
	public void setFixedComments(String fixedComments) {
		this.fixedComments = fixedComments;
	}
	public String getMinDate() {
		return minDate;
	}
	public void setMinDate(String minDate) {
		this.minDate = minDate;
	}
	public String getMaxDate() {
		return maxDate;
	}
	public void setMaxDate(String maxDate) {
		this.maxDate = maxDate;
	}
	public String getDetaultFirstDate() {
		return detaultFirstDate;
	}
	public void setDetaultFirstDate(String detaultFirstDate) {
		this.detaultFirstDate = detaultFirstDate;
	}
	public String getDetaultLastDate() {
		return detaultLastDate;
	}
	public void setDetaultLastDate(String detaultLastDate) {
		this.detaultLastDate = detaultLastDate;
	}


	public AccountTransHodaa getAccountTransHodaa() {
		return accountTransHodaa;
	}

	public void setAccountTransHodaa(AccountTransHodaa accountTransHodaa) {
		this.accountTransHodaa = accountTransHodaa;
	}
	public Collection<AccountTran> getOshTransactionDetailsItems() {
		return oshTransactionDetailsItems;
	}

	public void setOshTransactionDetailsItems(Collection<AccountTran> oshTransactionDetailsItems) {
		this.oshTransactionDetailsItems = oshTransactionDetailsItems;
	}
}
