/*
 * Adapts a completed OkHttp Response to the HttpExchange view that CaptureFilter and
 * PayloadCapture read. URL, method, request headers and request body come from the request
 * attached to the response. Status, response headers and response body length come from the
 * response itself. Start and end times are supplied by the caller and returned unchanged.
 */
package com.soltefen.mobile.capture;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public class HttpTransaction implements HttpExchange {
    private static final Logger logger = LogFactory.getLogger(HttpTransaction.class);

    private final Response response;
    private final long startTimeMillis;
    private final long endTimeMillis;

    public HttpTransaction(Response response, long startTimeMillis, long endTimeMillis) {
        this.response = response;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
    }

    /**
     * Builds a fresh HashMap on each call, holding one list of values per header name, so callers
     * may add entries without touching OkHttp's headers. Null headers give an empty map.
     */
    public Map<String, List<String>> toHeaderMap(Headers headers) {
        Map<String, List<String>> headerMap = new HashMap<>();
        if (headers != null) {
            for (String key : headers.names()) {
                headerMap.put(key, headers.values(key));
            }
        }
        return headerMap;
    }

    @Override
    public URL getUrl() {
        return this.response.request().url().url();
    }

    @Override
    public long getStartTime() {
        return startTimeMillis;
    }

    @Override
    public long getEndTime() {
        return endTimeMillis;
    }

    @Override
    public String getRequestMethod() {
        return this.response.request().method();
    }

    @Override
    public int getResponseCode() throws IOException {
        return this.response.code();
    }

    /**
     * Returns -1 for no body, an unknown length (OkHttp's contentLength reports -1) or a failure
     * reading the length. CaptureFilter reads Content-Type only for positive lengths.
     */
    @Override
    public long getRequestBodyLength() {
        if (null == this.response.request().body()) {
            return -1;
        }
        try {
            return this.response.request().body().contentLength();
        } catch (IOException e1) {
            logger.log('e', "request body is empty failed to get contentLength");
        }

        return -1;
    }

    @Override
    public long getResponseBodyLength() {
        if (null == this.response.body()) {
            return -1;
        }
        try {
            return this.response.body().contentLength();
        } catch (Exception e1) {
            logger.log('e', "reponse body is empty failed to get contentLength");
        }
        return -1;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return toHeaderMap(response.headers());
    }

    @Override
    public Map<String, List<String>> getRequestHeaders() {
        return toHeaderMap(this.response.request().headers());
    }

    @Override
    public CapturingOutputStream getResponseBody() {
        // not available for okhttp responses
        return null;
    }
}
