/*
 * Supplies an empty JSON object as an event payload through one shared instance, with a new object
 * on each call.
 */
package com.soltefen.mobile.event.payload;

import org.json.JSONObject;

public class EmptyPayload implements PayloadSupplier {

    public static final PayloadSupplier INSTANCE = new EmptyPayload();

    private EmptyPayload() {
    }

    @Override
    public JSONObject toPayload() {
        return new JSONObject();
    }
}
