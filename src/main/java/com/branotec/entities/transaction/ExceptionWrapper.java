/*
 * Stores one error message String, which the no-argument constructor leaves null.
 */
package com.branotec.entities.transaction;

/**
 * Holds the message of an abnormal error.
 */
public class ExceptionWrapper {

	private String errorMessage;
	
	public ExceptionWrapper() {
		
	}
	
	/**
	 * Delegates to setErrorMessage rather than assigning the field directly.
	 */
	public ExceptionWrapper(String sError) {
		setErrorMessage(sError);
	}
	
	public void setErrorMessage(String sError) {
		errorMessage = sError;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
}
