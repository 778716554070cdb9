/*
 * Holds five display strings in a ServiceResponse subclass. Each has a getter and setter that
 * store and return the value unchanged.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class ContactTransferWelcome  extends ServiceResponse {

    /**
     * All five fields start null, so any text the producer never sets reaches callers as null.
     */
    private String wantToTransferQuestion = null;
    private String wantToTransferDescription = null;
    private String cancelTransferText = null;
    private String securityQuestionText = null;
    /**
     * Kept as a plain String. Nothing here checks that it is a well-formed URL, so consumers get
     * whatever text was set, including null.
     */
    private String howItWorksURL = null;

    public String getHowItWorksURL() {
        return howItWorksURL;
    }

    public void setHowItWorksURL(String howItWorksURL) {
        this.howItWorksURL = howItWorksURL;
    }

    public String getWantToTransferQuestion() {
        return wantToTransferQuestion;
    }

    public void setWantToTransferQuestion(String wantToTransferQuestion) {
        this.wantToTransferQuestion = wantToTransferQuestion;
    }

    public String getWantToTransferDescription() {
        return wantToTransferDescription;
    }

    public void setWantToTransferDescription(String wantToTransferDescription) {
        this.wantToTransferDescription = wantToTransferDescription;
    }

    public String getCancelTransferText() {
        return cancelTransferText;
    }

    public void setCancelTransferText(String cancelTransferText) {
        this.cancelTransferText = cancelTransferText;
    }

    public String getSecurityQuestionText() {
        return securityQuestionText;
    }

    public void setSecurityQuestionText(String securityQuestionText) {
        this.securityQuestionText = securityQuestionText;
    }
}
