/*
 * Adds the session cookie, a JSON Content-Type and a mobile=ca header to each Retrofit request,
 * and is the base of TokenRequestInterceptor.
 */
package com.valvinia.mobile.bl.interceptor;

import android.text.TextUtils;

import com.valvinia.mobile.bl.core.UserSessionData;

import retrofit.RequestInterceptor;

public class CaHeadersRequestInterceptor implements RequestInterceptor {
	final String CONTENT_TYPE = "application/json";

	@Override
	public void intercept(RequestFacade request) {
		String cookie = UserSessionData.getInstance().getCookies();
		// A null or empty cookie throws NullPointerException while the request is being built,
		// which aborts the call.
		if (TextUtils.isEmpty(cookie))
			throw new NullPointerException("TokenRequestInterceptor : Cookie is empty!");

		request.addHeader("Cookie", cookie);
		request.addHeader("Content-Type", CONTENT_TYPE);
		request.addHeader("mobile", "ca");
	}
}
