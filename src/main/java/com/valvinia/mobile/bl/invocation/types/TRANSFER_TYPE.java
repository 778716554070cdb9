package com.valvinia.mobile.bl.invocation.types;

/**
 * Which transfer a shared start step opens, sent as transferType.
 */
public enum TRANSFER_TYPE {
	TRANSFER_BETWEEN_ACCOUNTS("1"),
	TRANSFER_TO_OTHER("2");

	private final String value;

	TRANSFER_TYPE(String value) {
		this.value = value;
	}

	/** The code sent to (or read from) the server. */
	public String getValue() {
		return value;
	}
}
