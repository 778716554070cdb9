/*
 * Contract for subscribing and unsubscribing a device for fingerprint use, both sending the same
 * FingerPrintInput and reporting through a DefaultRestCallback.
 */
package com.valvinia.mobile.bl.invocation.fingerPrintRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintInput;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintStep3;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintUnsubscribe;

public interface IFingerPrintRestInvocation {

	void fingerprintRegisterRestStep3(FingerPrintInput deviceId, DefaultRestCallback<FingerPrintStep3> callback);

    void fingerprintUnsubscribeRest(FingerPrintInput deviceId, DefaultRestCallback<FingerPrintUnsubscribe> callback);
	}
