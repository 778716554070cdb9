package com.branotec.entities.transaction;

/**
 * One key/value line of a deal's details; content is a line with no key.
 */
public class IskaLineItem {

	private String key;
	private String value;
	private String content;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
