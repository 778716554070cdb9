package com.branotec.entities.transaction;

/**
 * One error message that the server sends to the app: its number (key, as text) and the message
 * shown for it.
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
