/*
 * Wraps a named custom event as JSON, with the name under "name" and the entries of the given map,
 * when not null, in a nested "parameters" object.
 */
package com.soltefen.mobile.payload;

import com.soltefen.mobile.event.payload.PayloadSupplier;
import com.soltefen.mobile.util.JsonHelper;

import java.util.Map;

import org.json.JSONObject;

public class CustomEvent implements PayloadSupplier {

    private final JSONObject json;

    public CustomEvent(String name, Map<String, Object> data) {
        json = new JSONObject();
        JsonHelper.put(json, "name", name);
        if (data != null) JsonHelper.put(json, "parameters", new JSONObject(data));
    }

    @Override
    public JSONObject toPayload() {
        return this.json;
    }
}
