package com.soltefen.mobile;

import com.soltefen.mobile.capture.InterceptorPassThrough;

import okhttp3.Interceptor;

/**
 * The interceptor the app adds to its OkHttp clients. The agent's traffic capture (PayloadCapture)
 * is not in the build, so requests go through unchanged.
 */
public final class GlassboxOkHttpProvider {

    private static final Interceptor INTERCEPTOR = new InterceptorPassThrough();

    private GlassboxOkHttpProvider() {
    }

    public static Interceptor getInterceptor() {
        return INTERCEPTOR;
    }
}
