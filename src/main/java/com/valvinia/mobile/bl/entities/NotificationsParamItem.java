package com.valvinia.mobile.bl.entities;

/**
 * One notifications setting sent by the server: its key and its value.
 */
public class NotificationsParamItem {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
