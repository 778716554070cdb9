/*
 * Adds JSON Content-Type and Accept headers to each request and forwards it with the URL
 * unchanged. Unlike BaseInterceptor, it adds no app id, no trace id and no pagination tracking.
 */
package com.branotec.networkmanager.interceptors;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EmptyInterceptor implements Interceptor {

    /**
     * Timeout length, applied in seconds.
     */
    private final int TIMEOUT = 20;
    private OkHttpClient.Builder httpClient;
    private String mUrl = "https://app.mobile.example/";

    public EmptyInterceptor() {
        this.httpClient = createOkHttp();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl originalHttpUrl = original.url();

        HttpUrl.Builder builder = originalHttpUrl.newBuilder();

        HttpUrl url = builder.build();

        httpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        // addHeader appends, so a request that already sets Content-Type or Accept will carry both
        // values.
        Request request = original.newBuilder()
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Accept","application/json")
                .url(url)
                .build();

        return chain.proceed(request);
    }

    private OkHttpClient.Builder createOkHttp()
    {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        client.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        return client;
    }
}
