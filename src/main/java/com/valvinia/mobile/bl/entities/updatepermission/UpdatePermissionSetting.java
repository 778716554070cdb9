/*
 * Holds the permission settings read from JSON: an enable switch, a phone number, the current
 * authorization code with its allowed values, and metadata. Calls for the PDF URL and id pass
 * through to UpdatePermissionMetaData.
 */
package com.valvinia.mobile.bl.entities.updatepermission;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePermissionSetting extends BnhpWizardRestResponseEntity {
    public static final int INFORMATION_ONLY_PERMISSION_CODE = 2;

    @Expose
    @SerializedName ("metadata")
    private UpdatePermissionMetaData metadata;

    /**
     * The field name differs from its JSON key "permissionUpdateSwitch". Its getter converts the
     * integer to a boolean.
     */
    @Expose
    @SerializedName ("permissionUpdateSwitch")
    private int permissionUpdateEnable;

    @Expose
    @SerializedName ("phoneNumberIncludePrefix")
    private String phoneNumberIncludePrefix;

    @Expose
    @SerializedName ("serviceAuthorizationCode")
    private UpdatePermissionsAuthorizationCode updatePermissionsAuthorizationCode;

    /**
     * Only the value 1 counts as enabled. 0, 2 or a missing key (which leaves 0) all give false.
     */
    public boolean getPermissionUpdateEnable() {
        return permissionUpdateEnable == 1;
    }

    public boolean isPermissionInformationOnly(){
        // Throws NullPointerException when the "serviceAuthorizationCode" object is absent.
        return updatePermissionsAuthorizationCode.getCode() == INFORMATION_ONLY_PERMISSION_CODE;
    }

    public UpdatePermissionsAuthorizationCode getUpdatePermissionsAuthorizationCode(){
        return updatePermissionsAuthorizationCode;
    }

    public String getPhoneNumberIncludePrefix() {
        return phoneNumberIncludePrefix;
    }

    /**
     * Throws NullPointerException when "metadata" is absent from the parsed data.
     */
    public String getPdfUrl (){
        return metadata.getPDFUrl();
    }

    public String getPdfCid(){
        return metadata.getPdfCid();
    }
}
