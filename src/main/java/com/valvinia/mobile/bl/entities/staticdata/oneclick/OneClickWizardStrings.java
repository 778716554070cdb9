/*
 * Jackson model for the texts of a stepped wizard: info and account-info titles and bodies, then
 * strings grouped by the step prefixes S1, S2 and S3. Each getter returns its field unchanged, so
 * any key missing from the JSON yields null.
 */
package com.valvinia.mobile.bl.entities.staticdata.oneclick;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OneClickWizardStrings implements Serializable {

    @JsonProperty("wizardInfoTitle")
    private String wizardInfoTitle;

    @JsonProperty("wizardInfoText")
    private String wizardInfoText;

    @JsonProperty("wizardAccountInfoTitle")
    private String wizardAccountInfoTitle;

    @JsonProperty("wizardAccountInfoText")
    private String wizardAccountInfoText;

    /**
     * The JSON key starts with a capital W, unlike its neighbours; Jackson matches names
     * case-sensitively by default, so the annotation must keep this exact spelling.
     */
    @JsonProperty("WizardS1BusinessFYI")
    private String WizardS1BusinessFYI;

    @JsonProperty("wizardS1DontWorryText")
    private String wizardS1DontWorryText;

    @JsonProperty("wizardS2SmsLabel")
    private String wizardS2SmsLabel;

    @JsonProperty("wizardS2SmsLabelDesc")
    private String wizardS2SmsLabelDesc;

    @JsonProperty("wizardS3SmsLabel")
    private String wizardS3SmsLabel;

    @JsonProperty("wizardS3SmsTextTitle")
    private String wizardS3SmsTextTitle;

    @JsonProperty("wizardS3SmsText")
    private String wizardS3SmsText;

    @JsonProperty("wizardS3BusinessFYI1")
    private String wizardS3BusinessFYI1;

    @JsonProperty("wizardS3BusinessFYI2")
    private String wizardS3BusinessFYI2;

    public String getWizardInfoTitle() {
        return wizardInfoTitle;
    }

    public String getWizardInfoText() {
        return wizardInfoText;
    }

    public String getWizardAccountInfoTitle() {
        return wizardAccountInfoTitle;
    }

    public String getWizardAccountInfoText() {
        return wizardAccountInfoText;
    }

    public String getWizardS1BusinessFYI() {
        return WizardS1BusinessFYI;
    }

    public String getWizardS1DontWorryText() {
        return wizardS1DontWorryText;
    }

    /**
     * The getter spells the step as s2 while the field and key use S2, so code calling it must use
     * this exact method name.
     */
    public String getWizards2SmsLabel() {return wizardS2SmsLabel;}

    public String getWizardS2SmsLabelDesc() { return wizardS2SmsLabelDesc;}

    public String getWizardS3SmsLabel() { return wizardS3SmsLabel; }

    /**
     * Like the getter below, this name uses a lowercase s3 although the field and key use S3.
     */
    public String getWizards3SmsTextTitle() { return wizardS3SmsTextTitle; }

    public String getWizards3SmsText() { return wizardS3SmsText; }

    public String getWizardS3BusinessFYI1() { return wizardS3BusinessFYI1; }

    public String getWizardS3BusinessFYI2() { return wizardS3BusinessFYI2; }
}
