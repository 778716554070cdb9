/*
 * Contract that HttpRequestClient implements: GET and POST each return a Response, and a
 * RequestContext supplies the cookie and referrer cookie for each request.
 */
package com.soltefen.mobile.network;

import com.soltefen.mobile.dispatch.TransferStats;

import java.util.Map;

public interface RequestSender {

    Response post(String url, Object body, Map<String, String> headers, RequestContext ctx, TransferStats stats);

    Response get(String url, RequestContext requestContext, Map<String, String> headers);

    interface RequestContext {
        String referrerCookie();

        String cookie();
    }

    interface Response {

        boolean isAccepted();

        int getStatusCode();

        String getBody();
    }
}
