/*
 * Turns a string-keyed map into a JSON object once at construction and returns that same object
 * from every toPayload call.
 */
package com.soltefen.mobile.payload;

import com.soltefen.mobile.event.payload.PayloadSupplier;

import java.util.Map;

import org.json.JSONObject;

public class MapPayload implements PayloadSupplier {
    private JSONObject json;

    public MapPayload(Map<String, Object> map) {
        json = new JSONObject(map);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toPayload() {
        return json;
    }
}
