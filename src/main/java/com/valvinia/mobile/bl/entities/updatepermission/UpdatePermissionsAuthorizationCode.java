/*
 * Pairs the user's current authorization code with the list of possible code values. The pair lets
 * callers find the entry matching that code and read its description.
 */
package com.valvinia.mobile.bl.entities.updatepermission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdatePermissionsAuthorizationCode {

    @Expose
    @SerializedName ("code")
    private int code;

    @Expose
    @SerializedName ("values")
    private List<UpdatePermissionsAuthorizationCodeValue> updatePermissionsAuthorizationCodeValueList;

    /**
     * Scans the list in order and returns the first entry whose code equals this.code. Returns
     * null when the list is null or nothing matches. For example, code 2 with values [1, 2, 2]
     * returns the first entry with code 2.
     */
    public UpdatePermissionsAuthorizationCodeValue getUserUpdatePermissionAuthorization() {
        if (updatePermissionsAuthorizationCodeValueList != null) {
            for (UpdatePermissionsAuthorizationCodeValue updatePermissionsAuthorizationCodeValue : updatePermissionsAuthorizationCodeValueList) {
                if (this.code == updatePermissionsAuthorizationCodeValue.getCode()) {
                    return updatePermissionsAuthorizationCodeValue;
                }
            }
        }
        return null;
    }

    /**
     * Null propagates: a missing match gives null rather than an exception.
     */
    public String getUserUpdatePermissionsAuthorizationCodeValueDescription() {
        UpdatePermissionsAuthorizationCodeValue updatePermissionsAuthorizationCodeValue = getUserUpdatePermissionAuthorization();
        return updatePermissionsAuthorizationCodeValue == null ? null : updatePermissionsAuthorizationCodeValue.getServiceAuthorizationDesc();
    }

    public List<UpdatePermissionsAuthorizationCodeValue> getUpdatePermissionsAuthorizationCodeValueList() {
        return updatePermissionsAuthorizationCodeValueList;
    }

    public int getCode() {
        return code;
    }

}
