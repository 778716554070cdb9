package com.branotec.networkmanager.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the newer API for Hebrew texts (customer messages, global errors).
 */
public class AddHebrewLanguageInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept-Language", "he")
                .build();
        return chain.proceed(request);
    }
}
