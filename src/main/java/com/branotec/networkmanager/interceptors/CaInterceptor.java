package com.branotec.networkmanager.interceptors;

import android.text.TextUtils;

import com.branotec.networkmanager.SessionManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Headers type 0 (the CA / OTP calls): the appId query parameter, the JSON headers and the
 * "mobile: ca" header that marks a CA request.
 */
public class CaInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl.Builder builder = original.url().newBuilder();

        if (!TextUtils.isEmpty(SessionManager.getInstance().getAppId())) {
            builder.addQueryParameter("appId", SessionManager.getInstance().getAppId());
        }

        Request request = original.newBuilder()
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Accept", "application/json")
                .addHeader("mobile", "ca")
                .url(builder.build())
                .build();

        return chain.proceed(request);
    }
}
