/*
 * Message section of a ResponseProtocol, kept as raw JSON objects.
 */
package com.branotec.networkmanager.base.wso2;

import com.google.gson.JsonObject;

public class Messages {
    public JsonObject global;
    public JsonObject data;
}
