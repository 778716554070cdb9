/*
 * Contract for any object that can render itself as a JSON event payload.
 */
package com.soltefen.mobile.event.payload;

import org.json.JSONObject;

public interface PayloadSupplier {

    JSONObject toPayload();
}
