/*
 * One selectable option carrying a code, a display name and a selection flag, ordered by its code.
 */
package com.branotec.entities.transaction;

public class OrderOptionItem implements Comparable<OrderOptionItem> {
	
	private String todayOrTomorrowNameKod;
	private String todayOrTomorrowName;
	private String selected;
	private String mPlaceHolder;
	public String getmPlaceHolder() {
		return mPlaceHolder;
	}
	public void setmPlaceHolder(String mPlaceHolder) {
		this.mPlaceHolder = mPlaceHolder;
	}
	public String getTodayOrTomorrowNameKod() {
		return todayOrTomorrowNameKod;
	}
	public void setTodayOrTomorrowNameKod(String todayOrTomorrowNameKod) {
		this.todayOrTomorrowNameKod = todayOrTomorrowNameKod;
	}
	public String getTodayOrTomorrowName() {
		return todayOrTomorrowName;
	}
	public void setTodayOrTomorrowName(String todayOrTomorrowName) {
		this.todayOrTomorrowName = todayOrTomorrowName;
	}
	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	/**
	 * Compares the codes as strings, not numbers: "10" sorts before "9" because '1' < '9'. A null
	 * code on either item throws NullPointerException, so every item must have its code set before
	 * sorting.
	 */
	@Override
	public int compareTo(OrderOptionItem other) {
		return this.todayOrTomorrowNameKod.compareTo(other.todayOrTomorrowNameKod);
	}
}
