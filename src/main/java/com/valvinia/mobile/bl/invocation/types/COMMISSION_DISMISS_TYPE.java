package com.valvinia.mobile.bl.invocation.types;

/**
 * Whether the commission of a transfer is dismissed, sent as indPtorMeAmala.
 */
public enum COMMISSION_DISMISS_TYPE {
	NORMAL_COMMISSION("0");

	private final String value;

	COMMISSION_DISMISS_TYPE(String value) {
		this.value = value;
	}

	/** The code sent to (or read from) the server. */
	public String getValue() {
		return value;
	}
}
