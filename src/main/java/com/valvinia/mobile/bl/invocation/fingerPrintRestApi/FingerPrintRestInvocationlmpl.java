/*
 * Implements the fingerprint invocation contract by forwarding each call to a Retrofit proxy, so
 * results arrive asynchronously through the given callback.
 */
package com.valvinia.mobile.bl.invocation.fingerPrintRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintInput;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintStep3;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintUnsubscribe;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

public class FingerPrintRestInvocationlmpl extends BnhpRestServiceInvocationImpl implements IFingerPrintRestInvocation  {
	
	/**
	 * Uses the tokenized adapter, without the account context that the DoarNet implementation's
	 * adapter adds; created once per instance after the base-class constructor has run.
	 */
	private FingerPrintRest mInstance = getTokenizedRestAdapter().create(FingerPrintRest.class);




	@Override
	public void fingerprintRegisterRestStep3(FingerPrintInput deviceId, DefaultRestCallback<FingerPrintStep3> callback) {
		 mInstance.fingerprintRegisterRestStep3(deviceId,callback);
	}



	/**
	 * Carries a Rest suffix here but maps onto fingerprintUnsubscribe of the Retrofit interface.
	 */
	@Override
	public void fingerprintUnsubscribeRest(
			FingerPrintInput deviceId,
			DefaultRestCallback<FingerPrintUnsubscribe> callback) {
		mInstance.fingerprintUnsubscribe(deviceId, callback);
	}



}
