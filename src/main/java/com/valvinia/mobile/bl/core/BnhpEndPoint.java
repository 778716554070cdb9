/*
 * Retrofit endpoint whose URL and name both come from a RestServerConfig made with this object;
 * each call asks that config again instead of caching the value.
 */
package com.valvinia.mobile.bl.core;

import android.util.Log;

import com.valvinia.mobile.utils.LogUtils;

import retrofit.Endpoint;

public class BnhpEndPoint implements Endpoint {
	private final String TAG = this.getClass().getSimpleName();
	RestServerConfig serverUrl = new RestServerConfig(); 

	@Override
	public String getUrl() {
		LogUtils.d(TAG, "getUrl - " + serverUrl.getServiceURL());
		return serverUrl.getServiceURL();
	}

	@Override
	public String getName() {
		Log.d(TAG, "getName - " + serverUrl.getServiceURL());
		return serverUrl.getServiceURL();
	}

}
