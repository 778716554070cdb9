/*
 * Reads serviceCode, status and messageException from JSON through Gson. None of the three is a
 * primitive, so each getter returns null rather than 0 when its key is missing.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SafeTStatus {
    @SerializedName("serviceCode")
    @Expose
    private Integer serviceCode;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("messageException")
    @Expose
    private String messageException;

    public Integer getServiceCode() {
        return serviceCode;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessageException() {
        return messageException;
    }

}
