package com.soltefen.mobile.capture;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A pass through interceptor that proceeds with the unchanged request.
 */

public class InterceptorPassThrough implements Interceptor {
    @Override
    public Response intercept(Chain cc) throws IOException {
        Request rq = cc.request();
        // The chain continues with the same request object and nothing is recorded.
        return cc.proceed(rq);
    }
}
