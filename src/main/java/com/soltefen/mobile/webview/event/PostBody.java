/*
 * Holds one HTTP POST queued for upload: a target URL, headers, an encoding type, and a body that
 * is a String for form-url (1) or a byte array for gzip (2). As an EventBase it sends itself
 * through ReportTransport.sendJson and reports its size, priority, retry limit and id. As a
 * Parcelable it writes and reads its fields in a fixed order: url, headers bundle, encoding type,
 * then body. Both sides must keep that order in step.
 */
package com.soltefen.mobile.webview.event;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.soltefen.mobile.event.EventBase;
import com.soltefen.mobile.config.ReportTransport;
import com.soltefen.mobile.dispatch.TransferStats;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PostBody implements EventBase, Parcelable {

    /**
     * Maps encoding names to the codes stored in encodingType.
     */
    public static Map<String, Integer> encodingTypes = new HashMap<>();
    static {
        encodingTypes.put("formUrl", 1);
        encodingTypes.put("gzip", 2);
    }

    private final String url;
    private final Map<String, String> headers;
    private final Object body;
    private final int encodingType;

    public PostBody(final String url, final Map<String, String> headers, final Integer encodingType, final Object body) {
        this.url = url;
        this.headers = headers;
        // A null encoding type defaults to 1, form-url.
        this.encodingType = encodingType != null ? encodingType : 1;
        this.body = body;
    }

    private PostBody(Parcel in) {
        url = in.readString();

        Bundle headersBundle = in.readBundle(PostBody.class.getClassLoader());
        HashMap<String, String> headers = new HashMap<>();
        for(String key : headersBundle.keySet()) {
            headers.put(key, headersBundle.getString(key));
        }
        this.headers = headers;

        encodingType = in.readInt();

        Object body = null;
        // Any code other than 2 reads a string body; writeToParcel only ever writes codes 1 and 2.
        switch (encodingType) {
            default: // formUrl
                body = in.readString();
                break;
            case 2: // gzip
                // A gzip body is preceded by its length; a zero length leaves an empty array
                // without reading more.
                int bodySize = in.readInt();
                byte[] blob = new byte[bodySize];
                if (bodySize > 0) {
                    in.readByteArray(blob);
                }
                body = blob;
                break;
        }
        this.body = body;
    }

    /**
     * Counts body bytes only when the body type matches the encoding, so a String under gzip
     * counts 0. String bytes use the platform default charset.
     */
    private int bodyLength() {
        int length = 0;
        if (2 == encodingType && this.body instanceof byte[]) {
            length += ((byte[]) this.body).length;
        }
        if (1 == encodingType && this.body instanceof String) {
            length += ((String) this.body).getBytes().length;
        }
        return length;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public boolean send(final ReportTransport transport, final TransferStats stats) {
        // The Cookie header value, or an empty string when there is none, is passed to the
        // transport as a separate argument.
        String idi = headers.containsKey("Cookie") ? headers.get("Cookie") : "";
        return transport.sendJson(url, body, headers, idi, stats);
    }

    @Override
    public int getRetryLimit() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getId() {
        return "NO_ID";
    }

    @Override
    public int getSize() {
        int size = bodyLength();
        if (url != null) {
            size += url.getBytes().length;
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                size += header.getKey().getBytes().length;
                size += header.getValue().getBytes().length;
            }
        }
        return size;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);

        Bundle headersBundle = new Bundle();

        // A null headers map is written as an empty bundle, so an object read back always has a
        // non-null map.
        Set<Map.Entry<String, String>> headerEntries = headers == null ? Collections.<String, String>emptyMap().entrySet() : headers.entrySet();
        for (Map.Entry<String, String> entry : headerEntries) {
            headersBundle.putString(entry.getKey(), entry.getValue());
        }
        parcel.writeBundle(headersBundle);
        parcel.writeInt(encodingType);

        if (2 == encodingType) { //GZIP
            // A null gzip body is written as length 0 and reads back as an empty array, not null.
            if (body instanceof byte[] || body == null) {
                byte[] bodyBytes = (byte[]) body;
                parcel.writeInt(body != null ? bodyBytes.length : 0);
                if (body != null && bodyBytes.length > 0) {
                    parcel.writeByteArray((byte[]) this.body);
                }
            } else {
                String message = String.format("Unsupported object type for blob type %s encoding type GZIP", this.body.getClass());
                throw new IllegalArgumentException(message);
            }
        } else if (1 == encodingType) {
            if (body instanceof String || body == null) {
                parcel.writeString((String) this.body);
            } else {
                String message = String.format("Unsupported object type for blob type %s encoding type FORM-URL", this.body.getClass());
                throw new IllegalArgumentException(message);
            }
        } else {
            // Any code other than 1 or 2 cannot be written and throws.
            String message = String.format("Unsupported object type for blob type %s encoding type %d", (this.body != null ? this.body.getClass() : "NULL"), this.encodingType);
            throw new IllegalArgumentException(message);
        }
    }

    public static final Parcelable.Creator<PostBody> CREATOR = new Parcelable.Creator<PostBody>() {

        @Override
        public PostBody createFromParcel(Parcel in) {
            return new PostBody(in);
        }

        @Override
        public PostBody[] newArray(int i) {
            return new PostBody[i];
        }
    };
}
