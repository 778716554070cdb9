package com.valvinia.mobile.bl.exception;

/**
 * Category stored in BranotecException and returned by getGroup; it may be null if the constructor
 * was given null.
 */
public enum ExceptionGroups {
	CLIENT_EXCEPTION,
	CLIENT_ERROR,
	CLIENT_WARNING,
	SERVER_EXCEPTION,
	SERVER_ERROR,
	SERVER_WARNING,
	CLOSE_APP_EXCEPTION,
	ALERT_EXCEPTION,
	SERVER_NULL_ERROR
}
