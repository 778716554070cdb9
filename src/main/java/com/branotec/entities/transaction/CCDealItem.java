/*
 * Bean pairing code and deal strings with an int dupEmpty value, implementing ConnectorDataType
 * with a placeholder that is never stored.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class CCDealItem implements ConnectorDataType {
	/**
	 * int defaults to 0 when never set, while the String fields default to null.
	 */
	private int mDupEmpty;
	private String code;
	private String deal;

	/**
	 * Always returns null; the matching setter discards its argument, so no placeholder survives a
	 * set.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {

	}

	public int getDupEmpty() {
		return mDupEmpty;
	}

	public void setDupEmpty(int mDupEmpty) {
		this.mDupEmpty = mDupEmpty;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDeal() {
		return deal;
	}

	public void setDeal(String deal) {
		this.deal = deal;
	}

}
