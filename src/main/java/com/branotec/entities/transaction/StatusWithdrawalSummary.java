/*
 * Pairs a total amount with a list of WithdrowalItem entries on top of ServiceResponse, for use as
 * a ConnectorDataType. The total and the list are set separately and never checked against each
 * other. The placeholder accessors keep no state.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

public class StatusWithdrawalSummary extends ServiceResponse implements ConnectorDataType {
	private static final long serialVersionUID = -2161516842132823316L;

	/**
	 * Held as text and not derived from the item list, so it can disagree with the items if
	 * callers set them apart.
	 */
	private String totalAmount;
	/**
	 * Caller-owned list kept by reference; null until set, and empty lists pass through unchanged.
	 */
	private ArrayList<WithdrowalItem> withdrowalItem;

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public ArrayList<WithdrowalItem> getWithdrowalItem() {
		return withdrowalItem;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show through getWithdrowalItem.
	 */
	public void setWithdrowalItem(ArrayList<WithdrowalItem> aWithdrowalItem) {
		withdrowalItem = aWithdrowalItem;
	}

	/**
	 * Returns the same constant value that StartupTimeSyncSummary uses for its own
	 * serialVersionUID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return always <code>null</code>
	 * @see com.branotec.entities.core.ConnectorDataType#getPlaceHolder
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	/**
	 * @param aPlaceHolder
	 *            - ignored
	 * @see com.branotec.entities.core.ConnectorDataType#setPlaceHolder
	 */
	@Override
	public void setPlaceHolder(String aPlaceHolder) {

	}
}
