package com.valvinia.mobile.bl.invocation.types;

/**
 * Full or partial withdrawal of a deposit, sent and read as metegHazantSchum.
 */
public enum WITHDRAWAL_TYPE {
	PARTIAL("0"),
	FULL("1");

	private final String value;

	WITHDRAWAL_TYPE(String value) {
		this.value = value;
	}

	/** The code sent to (or read from) the server. */
	public String getValue() {
		return value;
	}
}
