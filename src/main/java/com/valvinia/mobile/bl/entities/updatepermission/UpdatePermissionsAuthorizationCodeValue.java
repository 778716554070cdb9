/*
 * One selectable authorization option, made of a numeric code and its description, parsed by Gson.
 */
package com.valvinia.mobile.bl.entities.updatepermission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePermissionsAuthorizationCodeValue {

    /**
     * The JSON key "serviceAuthorizationCode" maps to this shorter field name "code".
     */
    @Expose
    @SerializedName ("serviceAuthorizationCode")
    private int code;

    @Expose
    @SerializedName ("serviceAuthorizationDesc")
    private String serviceAuthorizationDesc;

    public int getCode() {
        return code;
    }

    public String getServiceAuthorizationDesc() {
        return serviceAuthorizationDesc;
    }

}
