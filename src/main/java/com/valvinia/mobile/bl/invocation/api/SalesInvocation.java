/*
 * Declares a sales request and a status update that takes campaign and incentive numbers plus an
 * Integer mustSeeFlag, which may be null.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface SalesInvocation {

	void sales(DataRequestCallback callback);

	void salesUpdateStatus(DataRequestCallback callback, String campaignNumber,
			String incentiveNumber, Integer mustSeeFlag);

}
