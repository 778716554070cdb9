/*
 * Contract for fetching the nearest companies to a coordinate through an untyped callback.
 */
package com.valvinia.mobile.bl.invocation.cashbackRestApi;

import retrofit.Callback;

public interface CashBackRestInvocation {
	public void getNearestCompanies(
			Callback callback ,
			double lat,
			double lan);
}
