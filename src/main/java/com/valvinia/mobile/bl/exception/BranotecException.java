/*
 * Checked exception that carries an ExceptionGroups category and an optional integer error code
 * alongside its message.
 */
package com.valvinia.mobile.bl.exception;

public class BranotecException extends Exception {

	private static final long serialVersionUID = 8411253857337378811L;

	private ExceptionGroups group;
	private int errorCode;

	public BranotecException(ExceptionGroups group, String message) {
		super(message);
		this.group = group;

	}
	public BranotecException(ExceptionGroups group, String message, int errorCode) {
		this(group, message);
		this.errorCode = errorCode;
	}

	public ExceptionGroups getGroup() {
		return group;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * False both when the two-argument constructor left the code at its default of 0 and when 0
	 * was passed in explicitly.
	 */
	public boolean isErrorCodeExists() {
		return errorCode != 0;
	}
}
