/*
 * Carries one topic row as a mutable bean of String fields plus a list of
 * AccountSurplusItemActivity entries, and implements ConnectorDataType. Setters only store and
 * getters only return, no field is derived from another, and fields that are never set stay null.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

import java.util.ArrayList;

public class AccountItrotItem implements ConnectorDataType {

	/**
	 * Java serialization compares this number when it reads an instance back. Changing it makes
	 * instances written under the old value fail to load.
	 */
	private static final long serialVersionUID = -2161516842132823316L;

	private String transactionId;
	private String mPlaceHolder;
	private String topic;
	private String surplusInNIS;
	private String data;
	private String comments;
	private ArrayList<AccountSurplusItemActivity> accountSurplusItemActivities;
	private String topicIndex;
	private String misgeret;
	

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * The accessor names drop the m prefix of mPlaceHolder, so JavaBeans introspection reports the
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
	 * Returns the list that was passed to the setter, not a copy, or null if it was never set.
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

}
