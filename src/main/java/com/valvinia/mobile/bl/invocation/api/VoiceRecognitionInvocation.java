/*
 * Declares the voice id requests: creation, pre-login registration and unsubscribe by phone
 * number, argument-free success, failure and trained calls, and validation of a result String.
 * Results come back through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface VoiceRecognitionInvocation {

	public void voiceIdCreation(DataRequestCallback callback,String phoneNumber);
	
	public void voiceIdPreloginRegistration(DataRequestCallback callback,String phoneNumber);
	
	public void voiceIdSuccess(DataRequestCallback callback);
	
	public void voiceIdFailure(DataRequestCallback callback);
	
	public void voiceIdTrained(DataRequestCallback callback);
	
	public void voiceIdUnsubscribe(DataRequestCallback callback,String phoneNumber);
	
	public void voiceIdValidation(DataRequestCallback callback,String result);
}
