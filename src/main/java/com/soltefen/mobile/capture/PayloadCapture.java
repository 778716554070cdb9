/*
 * Turns a finished OkHttp response into a captured event and dispatches it to an EventHub.
 * sendHttpEvent wraps the response in an HttpTransaction and asks for a matching filtering rule.
 * Only if one is found does it read the request and response bodies, up to that rule's size limit.
 * The two payloads and the timing go into a CapturedHttpEvent tagged OKHTTP, which is sent as a
 * PayLoad UI event. Any failure is logged and the event is dropped, so capture does not throw into
 * the caller.
 */
package com.soltefen.mobile.capture;

import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.events.UiEvent;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public abstract class PayloadCapture extends CaptureBase {

    private static final Logger logger = LogFactory.getLogger(PayloadCapture.class);

    public final EventHub recorder;

    public PayloadCapture(EventHub recorder, Config config) {
        super(config);
        this.recorder = recorder;
    }


    /**
     * Reads the request body only when its length is known and at most twice maxPayload, then
     * keeps the first maxPayload bytes. With maxPayload 4096, a 6000-byte body is read, 4096 bytes
     * are kept and it is marked truncated. A 9000-byte body is not read, so the payload is null,
     * the length is 9000 and it is not truncated. A missing or unknown-length body gives a null
     * payload, and IOException or NullPointerException yields PayloadData.empty().
     */
    public PayloadData createRequestPayload(Request rawRequest, String host, HttpTransaction wrappedCon, int maxPayload) {
        PayloadData requestPayloadData;
        try {
            RequestBody body = rawRequest.body();

            long contentLength = body != null ? body.contentLength() : 0;
            byte[] payLoad = null;
            boolean isTruncated = false;
            if (contentLength > 0 && contentLength <= maxPayload * 2) {
                // Read the entire payload
                Buffer buffer = new Buffer();
                // writeTo copies the whole body into the buffer before it is cut down.
                body.writeTo(buffer);
                long max = maxPayload < contentLength ? maxPayload : contentLength;
                payLoad = buffer.readByteArray(max);
                isTruncated = contentLength > maxPayload;
            }
            Map<String, List<String>> headers = wrappedCon.getRequestHeaders();
            // The header map is a fresh copy from HttpTransaction, so adding Host does not alter
            // the real request.
            if (host != null && headers != null && !headers.containsKey("Host")) {
                headers.put("Host", Collections.singletonList(host));
            }
            requestPayloadData = new PayloadData(headers, payLoad, contentLength, isTruncated, 0);
        } catch (IOException | NullPointerException e) {
            requestPayloadData = PayloadData.empty();
            logger.log('e', "failed to create requestPayLoadData", e);
        }
        return requestPayloadData;
    }

    private CapturedHttpEvent buildResponseRecord(HttpTransaction wrappedCon, PayloadData requestPayloadData,
                                                  PayloadData responsePayloadData) throws IOException {
        String url = wrappedCon.getUrl().toString();
        String methodType = wrappedCon.getRequestMethod();
        int code = wrappedCon.getResponseCode();
        // Duration is the transaction's end time minus its start time.
        long duration = wrappedCon.getEndTime()
                - wrappedCon.getStartTime();
        long startTime = wrappedCon.getStartTime();

        return new CapturedHttpEvent(url, methodType, code, requestPayloadData, responsePayloadData, duration, startTime,
                CapturedHttpEvent.OKHTTP);
    }


    /**
     * Buffers the entire response body in the source, then copies its first maxPayload bytes
     * without consuming them. With maxPayload 4096 and a 10000-byte body, 4096 bytes are kept, the
     * length is 10000 and truncated is true. Nothing here limits how much is buffered.
     */
    public PayloadData createResponsePayload(Response response, HttpTransaction wrappedCon, int maxPayload) {
        PayloadData responsePayloadData;
        try {
            ResponseBody body = response != null ? response.body() : null;

            long responseLength = 0;
            byte[] payLoad = null;
            boolean isTruncated = false;
            if (body != null && body.source() != null) {
                BufferedSource source = body.source();
                // Requesting Long.MAX_VALUE makes the source read until the body is exhausted, so
                // the buffer size afterwards is the full body length.
                source.request(Long.MAX_VALUE);
                responseLength = body.source().buffer().size();
                if (responseLength > 0) {
                    Buffer buffer = new Buffer();
                    long max = maxPayload < responseLength ? maxPayload : responseLength;
                    // copyTo leaves the source buffer intact, so whoever reads the body later
                    // still gets all of it.
                    source.buffer().copyTo(buffer, 0, max);
                    payLoad = buffer.readByteArray();
                    isTruncated = responseLength > maxPayload;
                }
            }
            responsePayloadData = new PayloadData(wrappedCon.getResponseHeaders(), payLoad, responseLength, isTruncated, 0);
        } catch (IOException | NullPointerException e) {
            responsePayloadData = PayloadData.empty();
            logger.log('e', "failed to create responsePayLoadData", e);
        }
        return responsePayloadData;
    }

    /**
     * Sends an event to the registered {@link EventHub}
     *
     * @param rawResponse     Response
     * @param host            value for the Host request header when it is missing
     * @param startTimeMillis time the request started
     */
    public void sendHttpEvent(Object rawResponse, final String host, long startTimeMillis) {
        // Taken before any work here, so the recorded duration excludes capture overhead.
        final long endTimeMillis = System.currentTimeMillis();

        if (rawResponse == null) {
            return;
        }
        try {
            Response response = (Response) rawResponse;
            Response.Builder rspBuilder = response.newBuilder();
            // Swaps in the network response's headers when there is one, so matching and the
            // recorded headers reflect what came over the network.
            if (response.networkResponse() != null) {
                rspBuilder.headers(response.networkResponse().headers());
            }
            Response rawResponse2 = rspBuilder.build();

            HttpTransaction wrappedCon = new HttpTransaction(rawResponse2, startTimeMillis, endTimeMillis);

            FilterRule rule = findFilteringRule(wrappedCon);
            // With no matching rule, neither body is read and nothing is dispatched.
            if (rule != null) {
                PayloadData requestPayloadData = createRequestPayload(rawResponse2.request(), host, wrappedCon, rule.getMaxPayloadSize());
                PayloadData responsePayloadData = createResponsePayload(rawResponse2, wrappedCon, rule.getMaxPayloadSize());
                CapturedHttpEvent event = buildResponseRecord(wrappedCon, requestPayloadData, responsePayloadData);
                recordCapturedEvent(event);
            }
        } catch (Exception e) {
            logger.log('e', "SendHttpEvent Error", e);
        }
    }

    private void recordCapturedEvent(CapturedHttpEvent event) {
        // The event travels as attribute "rawhttp" of a UI event named "rawCapture".
        UiEvent uiEvent = new UiEvent("rawCapture");
        uiEvent.putAttribute("rawhttp", event);
        this.recorder.dispatch(EventHub.EventType.PayLoad, uiEvent);
    }
}
