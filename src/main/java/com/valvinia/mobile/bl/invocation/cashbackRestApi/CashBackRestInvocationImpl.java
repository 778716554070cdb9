/*
 * Builds the Retrofit client once, from the inherited notification adapter, and forwards each
 * nearest-companies request to it.
 */
package com.valvinia.mobile.bl.invocation.cashbackRestApi;

import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;

public class CashBackRestInvocationImpl extends BnhpRestServiceInvocationImpl implements CashBackRestInvocation {
	
	private CashBackRestApi client;
	
	public CashBackRestInvocationImpl() {
		client = getNotificationRestAdapter().create(CashBackRestApi.class);
	}
	
	@Override
	public void getNearestCompanies(Callback callback,
			double lat,
			double lan){
		// Moves the callback to last place, where the Retrofit method expects it.
		client.getNearestCompanies(lat, lan, callback);
	}
	
}
