package com.branotec.entities.transaction;

/**
 * One message text of the error messages table, under its numeric key.
 */
public class MessageItem {

	private String key;
	private String message;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
