/*
 * Decorates each outgoing request with the session app id as an appId query parameter, JSON
 * Content-Type and Accept headers, and a fresh X-B3-TraceId. It then reads the response's
 * data-header to record pagination state in the SessionManager singleton. The transactions listing
 * and the what's-new feed each get their own more-pages value; other URLs only get the decoration.
 */
package com.branotec.networkmanager.interceptors;

import android.text.TextUtils;

import com.branotec.networkmanager.SessionManager;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseInterceptor implements Interceptor {

    /**
     * Timeout length, applied in seconds.
     */
    private final int TIMEOUT = 20;
    private OkHttpClient.Builder httpClient;
    private String mUrl = "https://app.mobile.example/";

    public BaseInterceptor() {
        this.httpClient = createOkHttp();
    }

    public BaseInterceptor(String url)
    {
        this.httpClient = createOkHttp();
        mUrl = url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl originalHttpUrl = original.url();

        HttpUrl.Builder builder = originalHttpUrl.newBuilder();

        // Skipped when the app id is null or empty, so no empty appId parameter is ever sent.
        if(!TextUtils.isEmpty(SessionManager.getInstance().getAppId())) {
            builder.addQueryParameter("appId", SessionManager.getInstance().getAppId());
        }

        HttpUrl url = builder.build();

        httpClient.hostnameVerifier((hostname, session) -> mUrl.contains(hostname));

        httpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        // addHeader appends rather than replaces, so a request that already carries one of these
        // headers ends up with two values. A new random UUID is drawn on each call to intercept,
        // so every pass gets its own trace id.
        Request request = original.newBuilder()
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Accept","application/json")
                .addHeader("X-B3-TraceId", UUID.randomUUID().toString())
                .url(url)
                .build();

        Response response = chain.proceed(request);

        //Set the pagination status according to the data header
        if (originalHttpUrl.url().toString().contains("current-account/transactions?numItemsPerPage=")) {
            String dataHeaderValue = response.header("data-header", "");
            SessionManager.getInstance().setHaveMorePages(dataHeaderValue);
        } else if (originalHttpUrl.url().toString().contains("general/home-page/composite/whats-new/mobile")) {
            String dataHeaderValue = response.header("data-header", "");
            SessionManager.getInstance().setHaveMorePagesWhatsNew(dataHeaderValue);
        }

        return response;
    }

    private OkHttpClient.Builder createOkHttp()
    {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        client.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        return client;
    }
}
