package com.soltefen.mobile.util;

import android.graphics.Point;
import android.graphics.Rect;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers that log instead of throwing: a value that can't be written is left out.
 */
public final class JsonHelper {

    private static final Logger logger = LogFactory.getLogger(JsonHelper.class);

    private JsonHelper() {
    }

    public static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            logger.log('e', "failed to put %s", e, key);
        }
        return json;
    }

    /**
     * Like put, but a null value is not written at all.
     */
    public static JSONObject putSafe(JSONObject json, String key, Object value) {
        if (value != null) {
            put(json, key, value);
        }
        return json;
    }

    public static JSONObject putAttribute(JSONObject json, String key, String value) {
        return putSafe(json, key, value);
    }

    public static String getString(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json != null ? json.optInt(key, defaultValue) : defaultValue;
    }

    public static JSONObject copy(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            logger.log('e', "failed to copy json", e);
            return new JSONObject();
        }
    }

    public static JSONObject pointToJson(Point point) {
        JSONObject json = new JSONObject();
        if (point != null) {
            put(json, "x", point.x);
            put(json, "y", point.y);
        }
        return json;
    }

    public static JSONObject toJson(Point point) {
        return pointToJson(point);
    }

    public static JSONObject toJson(Rect rect) {
        if (rect == null) return null;
        JSONObject json = new JSONObject();
        put(json, "x", rect.left);
        put(json, "y", rect.top);
        put(json, "width", rect.width());
        put(json, "height", rect.height());
        return json;
    }

    /**
     * The server wraps some answers in a "content" object; others come bare.
     */
    public static JSONObject extractContent(JSONObject json) {
        JSONObject content = json.optJSONObject("content");
        return content != null ? content : json;
    }

    /**
     * Parses a JSON object into maps and lists, all the way down. Null or bad text gives an empty
     * map.
     */
    public static Map<String, Object> parseMap(String text) {
        if (text == null || text.isEmpty()) return new HashMap<String, Object>();
        try {
            return toMap(new JSONObject(text));
        } catch (JSONException e) {
            logger.log('e', "failed parse to json", e);
            return new HashMap<String, Object>();
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            java.util.List<Object> list = new java.util.ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        if (value == JSONObject.NULL) return null;
        return value;
    }

    /**
     * Writes the map as JSON, renaming the keys in aliases and leaving out the keys in skipped,
     * at any depth.
     */
    public static String toJsonString(Map<String, Object> map, Map<String, String> aliases, Collection<String> skipped) {
        try {
            FilteringJsonStringer stringer = new FilteringJsonStringer(Collections.<String, Object>emptyMap(), aliases, skipped);
            stringer.value(new JSONObject(map));
            return stringer.toString();
        } catch (JSONException e) {
            logger.log('e', "failed to write json", e);
            return null;
        }
    }
}
