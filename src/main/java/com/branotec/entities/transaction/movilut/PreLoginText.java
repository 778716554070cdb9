package com.branotec.entities.transaction.movilut;

/**
 * One text of the pre-login data under its key.
 */
public class PreLoginText {

	private String key;
	private String text;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
