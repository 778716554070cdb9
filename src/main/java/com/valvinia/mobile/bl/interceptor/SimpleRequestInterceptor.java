/*
 * Adds the device identifier, the session cookie, a JSON Content-Type and a mobile=ca header to
 * each Retrofit request, without requiring a cookie.
 */
package com.valvinia.mobile.bl.interceptor;

import com.valvinia.mobile.bl.core.UserSessionData;

import retrofit.RequestInterceptor;

public class SimpleRequestInterceptor implements RequestInterceptor {

    final String CONTENT_TYPE = "application/json";

    @Override
    public void intercept(RequestFacade request) {
        String cookie = UserSessionData.getInstance().getCookies();

        request.addQueryParam("deviceUID", UserSessionData.getInstance().getMzhMachshirCellulari());
        request.addHeader("Cookie", cookie);
        request.addHeader("Content-Type", CONTENT_TYPE);
        request.addHeader("mobile", "ca");

        // realInitiatorCode is sent only when a code is set; an empty string still passes this
        // null check and is sent.
        if (UserSessionData.getInstance().getDwhCode() != null) {
            request.addQueryParam("realInitiatorCode", UserSessionData.getInstance().getDwhCode());
        }


    }
}
