/*
 * Turns a captured HTTP exchange into JSON at construction time: url, method, status code,
 * duration, protocol source, the response, and the request when there is one. Each side is built
 * the same way, with headers, a Base64 body, debug flags and truncation info, and toPayload
 * returns that same object.
 */
package com.soltefen.mobile.payload;

import android.util.Base64;

import com.soltefen.mobile.capture.CapturedHttpEvent;
import com.soltefen.mobile.capture.PayloadData;
import com.soltefen.mobile.event.payload.PayloadSupplier;
import com.soltefen.mobile.util.JsonHelper;

import org.json.JSONObject;

public class HttpTransactionPayload implements PayloadSupplier {

    private final JSONObject json;

    public HttpTransactionPayload(CapturedHttpEvent event, int bodyMaxSize){
        json = new JSONObject();
        JsonHelper.put(json, "url", event.getUrl());
        JsonHelper.put(json, "method", event.getMethod());
        JsonHelper.put(json,"statusCode", event.getResponseCode());
        JsonHelper.put(json,"duration", event.getDuration());
        JsonHelper.put(json,"source", event.getProtocol());


        // The response is always built and buildMessage dereferences its argument, so the event
        // must supply response data.
        JsonHelper.put(json, "response", buildMessage(event.getResponseData(), bodyMaxSize));

        if(null != event.getRequestData()) {
            JsonHelper.put(json, "request", buildMessage(event.getRequestData(), bodyMaxSize));
        }
    }

    /**
     * Writes headers only when present and the body only when non-null, encoding it with NO_WRAP
     * so the string has no line breaks. payloadSize comes from getLength, not from the encoded
     * byte array.
     */
    private JSONObject buildMessage(PayloadData data, int bodyMaxSize)  {
        JSONObject message = new JSONObject();
        if(null!=data.getHeaders()) {
            JsonHelper.put(message, "headers", new JSONObject(data.getHeaders()));
        }

        byte[] content = data.getBody();
        if(null!=content) {
            JsonHelper.put(message, "payload", Base64.encodeToString(content, Base64.NO_WRAP));
            JsonHelper.put(message, "payloadSize", data.getLength());
        }

        // Flags are recorded only when positive, so zero or negative values leave out "debug".
        if (data.getFlags() > 0) {
            JsonHelper.put(message, "debug", data.getFlags());
        }

        // Records the configured limit, not the length actually kept.
        if (data.isTruncated()) {
            JsonHelper.put(message, "truncatedAfter", bodyMaxSize);
        }

        return message;
    }

    @Override
    public JSONObject toPayload() {
        return json;
    }
}
