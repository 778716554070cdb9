/*
 * Declares the upControl requests: welcome, join by phone number, OTP send with a ussd String, OTP
 * resend, and cancel. Each is answered through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface UpControlInvocation {

	public void upControlWelcome(DataRequestCallback callback);
	
	public void upControlJoin(DataRequestCallback callback, String phoneNumber);
	
	public void upControlOtpSend(DataRequestCallback callback, String phoneNumber, String ussd);
	
	public void upControlOtpResend(DataRequestCallback callback, String phoneNumber);
	
	public void upControlCancel(DataRequestCallback callback);
}
