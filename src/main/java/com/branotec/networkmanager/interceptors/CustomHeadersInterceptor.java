/*
 * Sets a fixed list of header name and value pairs, given at construction, on every request, and
 * logs each pair when the session is in debug mode; the URL is rebuilt unchanged.
 */
package com.branotec.networkmanager.interceptors;

import android.util.Log;
import android.util.Pair;

import com.branotec.networkmanager.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CustomHeadersInterceptor implements Interceptor {

    private ArrayList<Pair<String, String>> mHeaders;

    public CustomHeadersInterceptor(ArrayList<Pair<String, String>> headers) {
        mHeaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl.Builder builder = original.url().newBuilder();

        HttpUrl url = builder.build();

        Request.Builder request = original.newBuilder();

        if(isDebug())
            Log.d(SessionManager.TAG,"Custom Headers:\n");

        for (Pair<String, String> pair : mHeaders) {

            if(isDebug())
                Log.d(SessionManager.TAG,pair.first + ": "+pair.second);

            // header replaces any existing value with the same name. If the list holds a name
            // twice the later pair wins, and a header set earlier in the chain is overwritten.
            request.header(pair.first, pair.second);
        }

        request.url(url);

        return chain.proceed(request.build());
    }

    private boolean isDebug()
    {
        // Read on every request, so switching debug mode takes effect on the next call.
        return SessionManager.getInstance().isDebugMode();
    }
}
