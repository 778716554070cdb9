/*
 * Attaches server-issued data and integrity values to requests that carry an add_integrity_header
 * marker, and captures fresh values from the responses of other requests. The values live in the
 * SessionManager singleton in three places: one for the transactions listing, one for the
 * what's-new feed, and a generic one that every capturing response overwrites. A marked request
 * gets the stored data value appended as an extra path segment and the integrity value as an
 * integrity-header, and its response is returned without capturing anything. Marked requests that
 * match neither endpoint and find the generic value empty fall through to the capturing path.
 */
package com.branotec.networkmanager.interceptors;

import com.branotec.networkmanager.SessionManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddDataHeaderAndIntegrityInterceptor implements Interceptor{

    private SessionManager getSessionManager(){
        return SessionManager.getInstance();
    }

    /**
     * Clears only the generic values; per-endpoint values stored in the session survive a new
     * interceptor instance.
     */
    public AddDataHeaderAndIntegrityInterceptor() {
        //reset data-header and integrity-header on creation of the interceptor
        getSessionManager().setIntegrityHeader(null);
        getSessionManager().setDataHeader(null);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        boolean addIntegrityHeader = original.headers().get("add_integrity_header") != null;

        // Matching uses contains on the full URL string, query included. For
        // .../current-account/transactions?numItemsPerPage=20 with a stored segment abc, abc is
        // added to the path ahead of the query. The endpoint checks come before the generic
        // branch, so marked requests to these two URLs never use the generic values.
        if(addIntegrityHeader && original.url().toString().contains("current-account/transactions?numItemsPerPage=") ){
            HttpUrl url = original.url().newBuilder().addPathSegment(getSessionManager().getCheckingAccountDataHeader()).build();
            Request request = original.newBuilder().header("integrity-header", getSessionManager().getCheckingAccountIntegrityHeader()).url(url).build();
            return chain.proceed(request);
        } else if(addIntegrityHeader && original.url().toString().contains("general/home-page/composite/whats-new/mobile") ){
            HttpUrl url = original.url().newBuilder().addPathSegment(getSessionManager().getWhatsNewDataHeader()).build();
            Request request = original.newBuilder().header("integrity-header", getSessionManager().getWhatsNewIntegrityHeader()).url(url).build();
            return chain.proceed(request);
        } else if (addIntegrityHeader && getSessionManager().getIntegrityHeader() != null && !getSessionManager().getIntegrityHeader().isEmpty()) {
            //send data header and integrity header by default generic integrity headers
            HttpUrl url = original.url().newBuilder().addPathSegment(getSessionManager().getDataHeader()).build();
            Request request = original.newBuilder().header("integrity-header", getSessionManager().getIntegrityHeader()).url(url).build();
            return chain.proceed(request);
        }

        // Reached by unmarked requests and by marked ones with no usable generic value; only on
        // this path are response values captured.
        Response originalResponse = chain.proceed(original);
        String dataHeader = originalResponse.header("data-header", null);
        String integrityHeader = originalResponse.header("integrity-header", null);

        // Both headers must be present and non-empty, so a response carrying only one leaves every
        // stored value unchanged. A matching endpoint response fills its own values and the
        // generic ones alike.
        if(dataHeader != null && integrityHeader != null && !dataHeader.isEmpty() && !integrityHeader.isEmpty()){
            if(original.url().toString().contains("current-account/transactions?numItemsPerPage=")) {
                getSessionManager().setCheckingAccountDataHeader(dataHeader);
                getSessionManager().setCheckingAccountIntegrityHeader(integrityHeader);
            }

            if(original.url().toString().contains("general/home-page/composite/whats-new/mobile"))
            {
                getSessionManager().setWhatsNewDataHeader(dataHeader);
                getSessionManager().setWhatsNewIntegrityHeader(integrityHeader);
            }

            getSessionManager().setDataHeader(dataHeader);
            getSessionManager().setIntegrityHeader(integrityHeader);
        }

        return originalResponse;
    }
}
