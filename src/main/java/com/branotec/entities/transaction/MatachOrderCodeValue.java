package com.branotec.entities.transaction;

/**
 * A code and its text (AccountType, Coin and MatachAmalaType share it).
 */
public class MatachOrderCodeValue {

	private String code;
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
