package com.valvinia.mobile.bl.entities;

/**
 * A country offered in the forgot-password form: its code and its name.
 */
public class CountryItem {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
