/*
 * Immutable record of one captured HTTP exchange: URL, method, status code, request and response
 * payloads, timing, and the client library it came from. PayloadCapture builds it after capture
 * and sends it inside a UI event.
 */
package com.soltefen.mobile.capture;

public class CapturedHttpEvent {

    /**
     * Protocol tags; the constructor accepts only these two values.
     */
    public static final int JAVANET = 1;
    public static final int OKHTTP = 2;

    private final long startTime;
    private final String url;
    private final String method;
    private final PayloadData requestData;
    private final PayloadData responseData;
    /**
     * Time between start and end as computed by the caller; PayloadCapture passes end minus start.
     */
    private final long duration;
    private final int protocol;
    private final int responseCode;

    public CapturedHttpEvent(String url, String method, int responseCode, PayloadData requestData,
                             PayloadData responseData, long duration,
                             long startTime, int protocol) {
        this.url = url;
        this.method = method;
        this.responseCode = responseCode;
        this.requestData = requestData;
        this.responseData = responseData;
        this.duration = duration;
        this.startTime = startTime;
        // Any other protocol value throws IllegalArgumentException, so no event is ever created
        // with an unknown tag.
        if (protocol == JAVANET || protocol == OKHTTP) {
            this.protocol = protocol;
        } else {
            throw new IllegalArgumentException("Supporting only javanet and okhttp");
        }
    }

    public long getDuration() {
        return duration;
    }

    public String getMethod() {
        return method;
    }

    public PayloadData getRequestData() {
        return requestData;
    }

    public PayloadData getResponseData() {
        return responseData;
    }

    public int getProtocol() {
        return protocol;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Protocol and response code are left out of this text.
     */
    @Override
    public String toString() {
        return String.format("[url=%s; method=%s; request=%s; response=%s; duration=%d; startTime=%d]",
                url, method, requestData, responseData, duration, startTime);
    }

}
