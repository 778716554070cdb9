package com.branotec.entities.transaction.movilut;

/**
 * One option of the salary deposit steps: a previous salary payment, by its index, date and hour.
 */
public class Option {

	private String index;
	private String date;
	private String hour;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}
}
