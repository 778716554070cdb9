package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface FingerprintInvocation {

	/**
	 * The two methods spell the id parameter differently. The parameter name has no effect on
	 * callers.
	 */
	public void fingerprintRegisterStep3(DataRequestCallback callback,String biouserId);

	public void fingerprintUnsubscribe(DataRequestCallback callback,String bioUserID);
}
