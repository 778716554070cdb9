/*
 * Reads the authorization code and description returned after a permission update. It also reports
 * whether that code is the one treated as information only.
 */
package com.valvinia.mobile.bl.entities.updatepermission;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePermissionResponse extends BnhpWizardRestResponseEntity {
    /**
     * The code value that isPermissionInformationOnly compares against. UpdatePermissionSetting
     * declares the same value separately.
     */
    public static final int INFORMATION_ONLY_PERMISSION_CODE = 2;

    @Expose
    @SerializedName("serviceAuthorizationCode")
    private int serviceAuthorizationCode;

    @Expose
    @SerializedName("serviceAuthorizationDesc")
    private String serviceAuthorizationDesc;

    public int getServiceAuthorizationCode() {
        return serviceAuthorizationCode;
    }

    public String getServiceAuthorizationDesc() {
        return serviceAuthorizationDesc;
    }

    /**
     * Compares the primitive code, which is 0 if the key was absent, so a missing code gives
     * false.
     */
    public boolean isPermissionInformationOnly(){
        return  serviceAuthorizationCode == INFORMATION_ONLY_PERMISSION_CODE;
    }
}
