/*
 * Describes one line of a surplus listing as a mutable bean. It holds topic and index strings, an
 * amount in raw and formatted form, charge and help text, flag-like strings and a list of
 * AccountSurplusItemActivity entries. AccountSurplusSectionItem and AccountSurplusSummary keep
 * lists of it. Every value is stored exactly as set, with no parsing or derivation, and unset
 * fields stay null. It implements ConnectorDataType, and its fields include every field of
 * AccountItrotItem without extending that class.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

import java.util.ArrayList;

public class AccountSurplusItem implements ConnectorDataType {

	/**
	 * Java serialization compares this number when it reads an instance back. AccountItrotItem and
	 * AccountTypeTransactionsItem declare the same number, which Java permits because each class
	 * is checked on its own.
	 */
	private static final long serialVersionUID = -2161516842132823316L;

	private String mPlaceHolder;
	private String topic;
	private String surplusInNIS;
	private String data;
	private String comments;
	private ArrayList<AccountSurplusItemActivity> accountSurplusItemActivities;
	private String topicIndex;
	private String misgeret;
	private String headerIndex;
	/**
	 * countTransactions, clickable and percent are held as text, not as numbers or booleans.
	 * Readers must parse them and handle null for an unset value.
	 */
	private String countTransactions;
	private String additionalHelp;
	private String chargeDate;
	private String keyId;
	private String topicKod;
	/**
	 * surplusInNIS and surplusInNISFormat are independent fields, so setting one never updates the
	 * other. Code that changes the amount must set both, or the two will disagree.
	 */
	private String surplusInNISFormat;
	private String clickable;
	private String percent;
	private String transactionId;

	public String getClickable() {
		return clickable;
	}

	public void setClickable(String clickable) {
		this.clickable = clickable;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * These accessors read and write mPlaceHolder, and JavaBeans introspection reports the
	 * property as placeHolder.
	 */
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	public void setPlaceHolder(String placeHolder) {
		mPlaceHolder = placeHolder;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String subject) {
		this.topic = subject;
	}

	public String getSurplusInNIS() {
		return surplusInNIS;
	}

	public void setSurplusInNIS(String balanceInNIS) {
		this.surplusInNIS = balanceInNIS;
	}

	public String getSurplusInNISFormat() {
		return surplusInNISFormat;
	}

	public void setSurplusInNISFormat(String surplusInNISFormat) {
		this.surplusInNISFormat = surplusInNISFormat;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this item; the result is
	 * null until the setter runs.
	 */
	public ArrayList<AccountSurplusItemActivity> getAccountSurplusItemActivities() {
		return accountSurplusItemActivities;
	}

	public void setAccountSurplusItemActivities(
			ArrayList<AccountSurplusItemActivity> accountSurplusItemActivities) {
		this.accountSurplusItemActivities = accountSurplusItemActivities;
	}

	public String getTopicIndex() {
		return topicIndex;
	}

	public void setTopicIndex(String topicIndex) {
		this.topicIndex = topicIndex;
	}

	public String getMisgeret() {
		return misgeret;
	}

	public void setMisgeret(String misgeret) {
		this.misgeret = misgeret;
	}

	public String getHeaderIndex() {
		return headerIndex;
	}

	public void setHeaderIndex(String headerIndex) {
		this.headerIndex = headerIndex;
	}

	public String getCountTransactions() {
		return countTransactions;
	}

	public void setCountTransactions(String countTransactions) {
		this.countTransactions = countTransactions;
	}

	public void setAdditionalHelp(String additionalHelp) {
		this.additionalHelp = additionalHelp;
	}

	public String getAdditionalHelp() {
		return additionalHelp;
	}

	public void setChargeDate(String chargeDate) {
		this.chargeDate = chargeDate;
	}

	public String getChargeDate() {
		return chargeDate;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getKeyId() {
		return keyId;
	}

	public String getTopicKod() {
		return topicKod;
	}

	public void setTopicKod(String topicKod) {
		this.topicKod = topicKod;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

}
