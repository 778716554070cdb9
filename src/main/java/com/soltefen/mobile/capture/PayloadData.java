/*
 * Holds one side of a captured exchange: headers, the captured body bytes, the body's full length,
 * whether the bytes were cut short, and a flags value that PayloadCapture sets to 0. empty() is
 * used when reading a payload fails.
 */
package com.soltefen.mobile.capture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayloadData {
    private final Map<String, List<String>> headers;
    private final byte[] body;
    /**
     * Full body length, which can exceed the captured bytes when truncated or when the body was
     * not read.
     */
    private final long length;
    private final boolean truncated;
    private final int flags;

    /**
     * Builds an empty payload: an empty header map, a null body, zero length and not truncated.
     */
    private PayloadData() {
        headers = new HashMap<>(0);
        body = null;
        length = 0;
        truncated = false;
        flags = 0;
    }

    public PayloadData(Map<String, List<String>> headers, byte[] body, long length, boolean truncated, int flags) {
        this.headers = headers;
        this.body = body;
        this.length = length;
        this.truncated = truncated;
        this.flags = flags;
    }

    /***
     * @return a new empty payload
     */
    public static PayloadData empty() {
        return new PayloadData();
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public int getFlags() {
        return flags;
    }

    public long getLength() {
        return length;
    }

    public boolean isTruncated() {
        return truncated;
    }
}
