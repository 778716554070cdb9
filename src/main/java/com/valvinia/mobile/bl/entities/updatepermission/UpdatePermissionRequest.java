/*
 * Builds the body of a permission update call: an authorization code and a legal agreement
 * approval flag, both serialized by Gson under their annotated keys.
 */
package com.valvinia.mobile.bl.entities.updatepermission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePermissionRequest {
    @Expose
    @SerializedName("serviceAuthorizationCode")
    private int serviceAuthorizationCode;

    /**
     * The constructor is the only place the fields are set, and there are no getters. Instances
     * exist only to be serialized.
     */
    public UpdatePermissionRequest(int serviceAuthorizationCode, int legalAgreementApprovalIndication) {
        this.serviceAuthorizationCode = serviceAuthorizationCode;
        this.legalAgreementApprovalIndication = legalAgreementApprovalIndication;
    }

    @Expose
    @SerializedName ("legalAgreementApprovalIndication")
    private int legalAgreementApprovalIndication;
}
