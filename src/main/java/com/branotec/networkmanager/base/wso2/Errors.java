/*
 * Error section of a ResponseProtocol with global entries, field-level data and a server error;
 * BranotecExceptionNewApi reads the global and data parts.
 */
package com.branotec.networkmanager.base.wso2;

import com.google.gson.JsonObject;

import java.util.List;

public class Errors {
    private List<_Global> global;
    private JsonObject data;
    private ServerError serverError;

    public ServerError getServerError() {
        return serverError;
    }

    public List<_Global> getGlobal() {
        return global;
    }

    public JsonObject getData() {
        return data;
    }
}
