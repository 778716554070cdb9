package com.valvinia.mobile.bl.invocation.types;

/**
 * Direction of a wizard step call, sent as kodKivun: 1 goes forward (the value the sign and cancel steps fix), 2 back, 3 reloads the step.
 */
public enum DIRECTION_TYPE {
	FOWARDS("1"),
	BACKWARD("2"),
	REFRESH("3");

	private final String value;

	DIRECTION_TYPE(String value) {
		this.value = value;
	}

	/** The code sent to (or read from) the server. */
	public String getValue() {
		return value;
	}
}
