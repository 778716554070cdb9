/*
 * Checked exception that keeps only its message, which getMessage returns as given to the
 * constructor.
 */
package com.valvinia.mobile.bl.exception;

import android.content.Context;

public class BranotecSSLException extends Exception{

	private static final long serialVersionUID = 8185796065469987262L;

	public BranotecSSLException(Context context, String message){
		super(message);
	}
}
