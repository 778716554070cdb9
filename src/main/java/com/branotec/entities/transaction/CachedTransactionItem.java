/*
 * Describes one cached-transaction entry: name, expiration, background and enabled flags, and
 * priority, all as unparsed strings, plus a list of DefaultParamsItem. CachedTransactionSummary
 * groups these entries into a list.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class CachedTransactionItem {

	/**
	 * The field names start with a capital letter, so the setters can assign without this.
	 * JavaBeans introspection still derives lower-case property names such as transactionName from
	 * the accessors.
	 */
	private String TransactionName;
	/**
	 * Kept as text; any use as minutes needs parsing by the caller, which throws on non-numeric
	 * input.
	 */
	private String ExpirationInMinutes;
	/**
	 * The flags are strings, not booleans, so callers must interpret their text themselves.
	 */
	private String isBackground;
	private String isEnabled;
	private String priority;
	private ArrayList<DefaultParamsItem> DefaultParams;
	
	public String getTransactionName() {
		return TransactionName;
	}
	public void setTransactionName(String transactionName) {
		TransactionName = transactionName;
	}
	public String getExpirationInMinutes() {
		return ExpirationInMinutes;
	}
	public void setExpirationInMinutes(String expirationInMinutes) {
		ExpirationInMinutes = expirationInMinutes;
	}
	public String getIsBackground() {
		return isBackground;
	}
	public void setIsBackground(String isBackground) {
		this.isBackground = isBackground;
	}
	public String getIsEnabled() {
		return isEnabled;
	}
	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public ArrayList<DefaultParamsItem> getDefaultParams() {
		return DefaultParams;
	}
	public void setDefaultParams(ArrayList<DefaultParamsItem> defaultParams) {
		DefaultParams = defaultParams;
	}
	
	
}
