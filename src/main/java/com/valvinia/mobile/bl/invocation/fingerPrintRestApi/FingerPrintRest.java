/*
 * Retrofit declaration of the fingerprint subscribe and unsubscribe calls. Both POST a
 * FingerPrintInput body and differ only in path and in the type the response is parsed into.
 */
package com.valvinia.mobile.bl.invocation.fingerPrintRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintInput;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintStep3;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintUnsubscribe;

import retrofit.http.Body;
import retrofit.http.POST;

public interface FingerPrintRest {
	
	final String FINGERPRINT_PATH = "/general/parties/touchid/";

	/**
	 * The parameter named deviceId carries the whole input object, serialized by the adapter's
	 * converter as the request body.
	 */
	@POST("/general/parties/touchid/subscribe")
	void fingerprintRegisterRestStep3(
			@Body FingerPrintInput deviceId,
			DefaultRestCallback<FingerPrintStep3> callback);
	
	@POST("/general/parties/touchid/unsubscribe")
	void fingerprintUnsubscribe(
			@Body FingerPrintInput deviceId,
			DefaultRestCallback<FingerPrintUnsubscribe> callback);

}
