package com.branotec.networkmanager.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks every request with the development header named in the ServerConfig.
 */
public class AddDevHeaderInterceptor implements Interceptor {

    private final String mHeaderName;

    public AddDevHeaderInterceptor(String headerName) {
        mHeaderName = headerName;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header(mHeaderName, "true")
                .build();
        return chain.proceed(request);
    }
}
