/*
 * Retrofit endpoint pointing at the shared ServerConfig base CA address joined by a slash to the
 * current session's REST prefix, recomputed on every call so prefix changes apply to later
 * requests.
 */
package com.valvinia.mobile.bl.core;

import android.util.Log;

import com.valvinia.mobile.utils.LogUtils;

import retrofit.Endpoint;

public class BnhpEndPointForChecks implements Endpoint {
	private final String TAG = this.getClass().getSimpleName();
	ServerConfig serverUrl = ServerConfig.getInstance();

	@Override
	public String getUrl() {
		// For example, base "B" and prefix "p" give "B/p"; getName returns the same string.
		LogUtils.d(TAG, "getUrl - " + (serverUrl.getBaseCaUrl())+"/"+UserSessionData.getInstance().getRestPrefix());
		return (serverUrl.getBaseCaUrl())+"/"+UserSessionData.getInstance().getRestPrefix();
	}

	@Override
	public String getName() {
		Log.d(TAG, "getName - " +(serverUrl.getBaseCaUrl())+"/"+UserSessionData.getInstance().getRestPrefix());
		return (serverUrl.getBaseCaUrl())+"/"+UserSessionData.getInstance().getRestPrefix(); 
	}

}
