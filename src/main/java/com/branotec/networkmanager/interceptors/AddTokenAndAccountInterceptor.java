/*
 * Appends the session's selected account number to every request as an accountId query parameter,
 * with each space replaced by a hyphen, so 12 345 becomes accountId=12-345.
 */
package com.branotec.networkmanager.interceptors;

import android.text.TextUtils;

import com.branotec.networkmanager.SessionManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddTokenAndAccountInterceptor  implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl.Builder builder = original.url().newBuilder();

        // TextUtils.isEmpty treats null and empty alike, so with no selected account the URL goes
        // out unchanged.
        if(!TextUtils.isEmpty(SessionManager.getInstance().getSelectedAccountNumber())) {
            builder.addQueryParameter("accountId",SessionManager.getInstance().getSelectedAccountNumber().replace(" ", "-"));
        }

        HttpUrl url = builder.build();

        Request request = original.newBuilder()
                .url(url)
                .build();

        return chain.proceed(request);
    }
}
