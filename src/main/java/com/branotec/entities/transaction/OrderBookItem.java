/*
 * One order-book level held as text values, usable wherever a ConnectorDataType is expected.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class OrderBookItem implements ConnectorDataType{


	private String SHR;
	private String LIMAmount;
	private String LIM;
	private String SUM;
	private int mDupEmpty;
	/**
	 * getmDupEmpty/setmDupEmpty and getDupEmpty/setDupEmpty all act on mDupEmpty, so a value
	 * written through one pair is read back by the other; it starts at 0.
	 */
	public int getmDupEmpty() {
		return mDupEmpty;
	}
	public void setmDupEmpty(int mDupEmpty) {
		this.mDupEmpty = mDupEmpty;
	}
	public String getSHR() {
		return SHR;
	}
	public void setSHR(String sHR) {
		SHR = sHR;
	}
	public String getLIMAmount() {
		return LIMAmount;
	}
	public void setLIMAmount(String lIMAmount) {
		LIMAmount = lIMAmount;
	}
	public String getLIM() {
		return LIM;
	}
	public void setLIM(String lIM) {
		LIM = lIM;
	}
	public String getSUM() {
		return SUM;
	}
	public void setSUM(String sUM) {
		SUM = sUM;
	}
	public int getDupEmpty() {
		return mDupEmpty;
	}
	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}
	/**
	 * Satisfies the interface without state: the getter always returns null and the setter
	 * discards its argument.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}
	@Override
	public void setPlaceHolder(String aPlaceHolder) {}
}
