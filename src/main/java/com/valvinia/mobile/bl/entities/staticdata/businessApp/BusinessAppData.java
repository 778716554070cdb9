/*
 * Nine strings bound by Jackson to private fields whose names mostly differ from their JSON keys,
 * so only the annotation strings decide which key fills each field. Getters return the raw value,
 * or null when a key is absent.
 */
package com.valvinia.mobile.bl.entities.staticdata.businessApp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BusinessAppData implements Serializable {

    /**
     * The key creditDealsAttentionText fills creditText, which is read through getCreditText.
     */
    @JsonProperty("creditDealsAttentionText")
    private String creditText;
    @JsonProperty("businessTermsSource")
    private String mBusinessTermsSource;
    @JsonProperty("businessSecurityTermsSource")
    private String mBusinessSecurityTermsSource;
    @JsonProperty("businessYoutubeURL")
    private String mBusinessYoutubeURL;
    @JsonProperty("businessForeignDealCancelText")
    private String mBusinessForeignDealCancelText;
    @JsonProperty("creditSignDealAgreementCheckboxText")
    private String mCreditSignDealAgreementCheckboxText;
    @JsonProperty("creditSignDealAgreementTitle")
    private String mCreditSignDealAgreementTitle;
    @JsonProperty("businessBranchApprove")
    private String mBusinessBranchApprove;
    /**
     * The key surplusesWorldNotification fills this field, and the getter
     * getSurplessesWorldNotification spells it yet another way, so search by the key when tracing
     * this value.
     */
    @JsonProperty("surplusesWorldNotification")
    private String mSurplussesWorldNotification;


    public String getCreditText() {
        return creditText;
    }

    public String getBusinessTermsSource() {
        return mBusinessTermsSource;
    }

    public String getBusinessSecurityTermsSource() {
        return mBusinessSecurityTermsSource;
    }

    public String getBusinessForeignDealCancelText() {
        return mBusinessForeignDealCancelText;
    }

    public String getCreditSignDealAgreementCheckboxText() {
        return mCreditSignDealAgreementCheckboxText;
    }

    public String getCreditSignDealAgreementTitle() {
        return mCreditSignDealAgreementTitle;
    }

    public String getBusinessBranchApprove() {
        return mBusinessBranchApprove;
    }

    public String getSurplessesWorldNotification() {
        return mSurplussesWorldNotification;
    }

    /**
     * Unlike the other getters here, this one keeps the m prefix in its name.
     */
    public String getmBusinessYoutubeURL() {
        return mBusinessYoutubeURL;
    }
}
