/*
 * Plain value holder for one request's outcome, with public mutable fields.
 */
package com.soltefen.mobile.network;

import java.net.HttpURLConnection;

public class HttpResponse implements RequestSender.Response{
    public long durationMillis;
    public long byteCount;

    public int statusCode;
    public String body;

    public HttpResponse(int statusCode, String body, long durationMillis,long byteCount) {
        this.statusCode = statusCode;
        this.body = body;
        this.durationMillis = durationMillis;
        this.byteCount = byteCount;
    }

    @Override
    public boolean isAccepted() {
        return HttpURLConnection.HTTP_OK == statusCode || statusCode >= 500;
    }

    @Override
    public int getStatusCode() {
        return  statusCode;
    }

    @Override
    public String getBody() {
        return body;
    }
}
