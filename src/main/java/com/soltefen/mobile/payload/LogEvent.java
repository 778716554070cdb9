/*
 * Builds a log event payload through LogEventBuilder, whose setters write into one JSON object
 * that build wraps without copying, so event and builder share it. Setters return the builder for
 * chaining, and empty messages or an empty previous-message list are left out.
 */
package com.soltefen.mobile.payload;

import android.text.TextUtils;

import com.soltefen.mobile.event.payload.PayloadSupplier;
import com.soltefen.mobile.util.JsonHelper;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogEvent implements PayloadSupplier {
    private JSONObject json;
    private LogEvent(JSONObject json) {
        this.json = json;
    }

    public static LogEventBuilder newBuilder() {
        return new LogEventBuilder();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toPayload() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class LogEventBuilder {
        private final JSONObject json;

        private LogEventBuilder() {
            this(new JSONObject());
        }

        private LogEventBuilder(JSONObject json) {
            this.json = json;
        }

        public LogEventBuilder setId(int id) {
            JsonHelper.put(json, "id", id);
            return this;
        }

        public LogEventBuilder setTimestamp(long timestamp) {
            JsonHelper.put(json, "timestamp", timestamp);
            return this;
        }

        public LogEventBuilder setMessage(String message) {
            // A null or empty message leaves the "message" key absent rather than writing an empty
            // string.
            if (!TextUtils.isEmpty(message)) JsonHelper.put(json, "message", message);
            return this;
        }

        /**
         * The collection is iterated directly, so it must not be null; each map becomes one JSON
         * object in the "prev" array.
         */
        public LogEventBuilder setPrev(Collection<Map<String, Object>> messages) {
            JSONArray jsonArray = new JSONArray();
            for (Map<String, Object> msg : messages) {
                jsonArray.put(new JSONObject(msg));
            }
            if (jsonArray.length() > 0) JsonHelper.put(json, "prev", jsonArray);
            return this;
        }

        public LogEventBuilder setErrorMessage(String message) {
            if (!TextUtils.isEmpty(message)) JsonHelper.put(json, "errorMessage", message);
            return this;
        }

        /**
         * Setter calls made after build still change the returned event, because both reference
         * the same JSON object.
         */
        public LogEvent build() {
            return new LogEvent(json);
        }
    }
}
