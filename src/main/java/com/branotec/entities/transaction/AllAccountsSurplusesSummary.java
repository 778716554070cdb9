/*
 * Collects an account-surplus overview on top of TransactionSummary: three item lists, totals and
 * descriptive Strings, all passed through unchanged. Two placeholder accessor pairs act
 * differently. getmPlaceHolder and setmPlaceHolder store a value in this class's field.
 * getPlaceHolder always returns null and setPlaceHolder discards its argument, so a value written
 * through one pair cannot be read through the other.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class AllAccountsSurplusesSummary extends TransactionSummary {

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -2161516842132823316L;
	private String sachach;
	private String mPlaceHolder;
	private String lastEntryDate;
	private String order;
	private String topic;
	private String total;
	/**
	 * The three list fields keep the references passed to their setters, so changes made by the
	 * caller afterwards are seen here.
	 */
	private ArrayList<ItraForAccountItem> accountItrotItems;
	private ArrayList<MatbeaItem> matbeaList;
	private String userName;
	private String areaOfActivities;
	private ArrayList<AccountSurplusItem> accountSurplusItems;
	private String numDeals;

	/**
	 * Overrides the base accessor with this class's own field, so this is the placeholder pair
	 * that actually keeps a value.
	 */
	@Override
	public String getmPlaceHolder() {
		return mPlaceHolder;
	}
	@Override
	public void setmPlaceHolder(String mPlaceHolder) {
		this.mPlaceHolder = mPlaceHolder;
	}

	public ArrayList<AccountSurplusItem> getAccountSurplusItems() {
		return accountSurplusItems;
	}

	public void setAccountSurplusItems(
			ArrayList<AccountSurplusItem> accountSurplusItems) {
		this.accountSurplusItems = accountSurplusItems;
	}

	public String getAreaOfActivities() {
		return areaOfActivities;
	}

	public void setAreaOfActivities(String areaOfActivities) {
		this.areaOfActivities = areaOfActivities;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Exposes the serialization constant through a static bean-style getter; it returns the same
	 * value on every call.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Always returns null, whatever was passed to setPlaceHolder; callers needing the stored value
	 * must use getmPlaceHolder.
	 */
	@Override
	public String  getPlaceHolder() {
		return null;
	}

	/**
	 * Ignores its argument, so nothing set here can be read back.
	 */
	@Override
	public void setPlaceHolder(String aPlaceHolder) {
	}

	public String getNumDeals() {
		return numDeals;
	}

	public void setNumDeals(String numDeals) {
		this.numDeals = numDeals;
	}

	public ArrayList<ItraForAccountItem> getAccountItrotItems() {
		return accountItrotItems;
	}

	public void setAccountItrotItems(ArrayList<ItraForAccountItem> accountItrotItems) {
		this.accountItrotItems = accountItrotItems;
	}

	public ArrayList<MatbeaItem> getMatbeaList() {
		return matbeaList;
	}

	public void setMatbeaList(ArrayList<MatbeaItem> matbeaList) {
		this.matbeaList = matbeaList;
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

	public void setLastEntryDate(String lastEntryDate) {
		this.lastEntryDate = lastEntryDate;
	}

	public String getSachach() {
		return sachach;
	}

	public void setSachach(String sachach) {
		this.sachach = sachach;
	}

}
