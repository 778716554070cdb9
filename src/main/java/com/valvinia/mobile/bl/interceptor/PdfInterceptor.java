/*
 * Prepares a Retrofit request for PDF content: it requires a session cookie and sends it as a
 * header, sets Content-Type and Accept to application/pdf, and adds the session token as a query
 * parameter.
 */
package com.valvinia.mobile.bl.interceptor;

import android.text.TextUtils;

import com.valvinia.mobile.bl.core.UserSessionData;

import retrofit.RequestInterceptor;

public class PdfInterceptor implements RequestInterceptor {
    private static final String CONTENT_TYPE = "application/pdf";

    @Override
    public void intercept(RequestFacade request) {
        String cookie = UserSessionData.getInstance().getCookies();
        if (TextUtils.isEmpty(cookie))
            throw new NullPointerException("TokenRequestInterceptor : Cookie is empty!");

        request.addHeader("Cookie", cookie);
        request.addHeader("Content-Type", CONTENT_TYPE);
        request.addHeader("mobile", "ca");
        request.addHeader("Accept", CONTENT_TYPE);
        // Unlike the cookie, the token is not checked before it is added.
        request.addQueryParam("token", UserSessionData.getInstance().getToken());
    }
}
