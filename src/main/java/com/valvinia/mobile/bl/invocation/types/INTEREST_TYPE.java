package com.valvinia.mobile.bl.invocation.types;

/**
 * A deposit's interest type, read from sugRibit / metegSugRibit.
 */
public enum INTEREST_TYPE {
	NO_INTEREST("0"),
	FIXED("1"),
	CHNAGES("2"),
	BOTH("3");

	private final String value;

	INTEREST_TYPE(String value) {
		this.value = value;
	}

	/** The code sent to (or read from) the server. */
	public String getValue() {
		return value;
	}
}
