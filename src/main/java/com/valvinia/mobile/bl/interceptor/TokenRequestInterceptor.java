/*
 * Runs the CA header interceptor first, which sets the cookie and content headers and rejects an
 * empty cookie, then appends the session token and, when one is set, realInitiatorCode as query
 * parameters.
 */
package com.valvinia.mobile.bl.interceptor;

import android.text.TextUtils;

import com.valvinia.mobile.bl.core.UserSessionData;

import retrofit.RequestInterceptor;

public class TokenRequestInterceptor extends CaHeadersRequestInterceptor {

	final String CONTENT_TYPE = "application/json";

	@Override
	public void intercept(RequestFacade request) {
		super.intercept(request);

		String cookie = UserSessionData.getInstance().getCookies();
		if (TextUtils.isEmpty(cookie))
			throw new NullPointerException("TokenRequestInterceptor : Cookie is empty!");

		// The token is added whatever its value; only the cookie is validated.
		request.addQueryParam("token", UserSessionData.getInstance().getToken());

		if (UserSessionData.getInstance().getDwhCode() != null) {
			request.addQueryParam("realInitiatorCode", UserSessionData.getInstance().getDwhCode());
		}
	}
}
