/*
 * Jackson model grouping the one-click content: welcome strings, wizard strings and validation
 * limits, each a nested object, plus a beneficiary count. Getters return the nested objects as
 * they are, so a missing key yields null for them.
 */
package com.valvinia.mobile.bl.entities.staticdata.oneclick;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OneClick implements Serializable {

    @JsonProperty("oneClickWelcome")
    private OneClickWelcomeStrings oneClickWelcome;

    @JsonProperty("oneClickWizard")
    private OneClickWizardStrings oneClickWizard;

    /**
     * A primitive int, so when the JSON lacks this key the getter returns 0 rather than null.
     */
    @JsonProperty("oneClickTransferBeneficiaryCount")
    private int oneClickTransferBeneficiaryCount;


    @JsonProperty("oneClickValidations")
    private OneClickValidations oneClickValidations;


    public OneClickWelcomeStrings getOneClickWelcome() {
        return oneClickWelcome;
    }

    public OneClickWizardStrings getOneClickWizard() {
        return oneClickWizard;
    }

    public int getOneClickTransferBeneficiaryCount() {
        return oneClickTransferBeneficiaryCount;
    }

    public OneClickValidations getOneClickValidations() {return oneClickValidations;}
}
