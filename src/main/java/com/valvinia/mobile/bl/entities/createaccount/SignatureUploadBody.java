/*
 * Request body that wraps one signature string, given at construction, for upload.
 */
package com.valvinia.mobile.bl.entities.createaccount;

public class SignatureUploadBody {

    public String signatureUpload;

    /**
     * The string is stored as given, with no encoding or checking done here.
     */
    public SignatureUploadBody(String signatureBase64String) {
        this.signatureUpload = signatureBase64String;
    }

    public String getSignatureUpload() {
        return signatureUpload;
    }

    public void setSignatureUpload(String signatureUpload) {
        this.signatureUpload = signatureUpload;
    }
}
