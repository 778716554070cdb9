package com.branotec.entities.transaction;

/**
 * A key and its text, one entry of a selection list.
 */
public class SelectBean {

	private String key;
	private String value;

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
