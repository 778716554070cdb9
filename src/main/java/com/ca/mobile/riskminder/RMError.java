/*
 * Exception wrapping a cause with a numeric code and message; the detail collectors here throw it
 * with code 1007.
 */
package com.ca.mobile.riskminder;

public class RMError extends Exception{
	
	private int errorCode;
	private String errorMsg;	
	RMError(Throwable cause, int errCode, String errMsg){
		super(cause);
		errorCode = errCode;
		errorMsg = errMsg;
	}
}
