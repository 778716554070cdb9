package com.soltefen.mobile;

import java.io.IOException;

import okhttp3.Interceptor;

/**
 * Stand-in for the session-recording SDK's OkHttp hook, which no registry serves (only the member
 * that com.branotec.networkmanager.NetworkApi calls). Nothing is recorded: the interceptor passes
 * each request on unchanged.
 */
public final class GlassboxOkHttpProvider {

    private GlassboxOkHttpProvider() {
    }

    public static Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }
}
