package com.branotec.entities.transaction.movilut;

/**
 * One commission line: its key and value.
 */
public class AmlaItem {

	private String key;
	private String value;

	public AmlaItem() {
	}

	public AmlaItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
