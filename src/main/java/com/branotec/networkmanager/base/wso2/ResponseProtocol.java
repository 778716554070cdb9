/*
 * Generic response envelope with typed data plus errors, metadata, messages and raw expands;
 * BranotecCallbackNewApi observes it and BranotecExceptionNewApi can keep one.
 */
package com.branotec.networkmanager.base.wso2;

import com.google.gson.JsonObject;

public class ResponseProtocol<T> {
    public T data;
    public Errors errors;
    public Metadata metadata;
    public Messages messages;
    public JsonObject expands;
    public int resposneCode;

    public boolean stepup = false;
    public boolean secondstepupphase1 = false;
    public boolean secondstepupphase2 = false;


}
