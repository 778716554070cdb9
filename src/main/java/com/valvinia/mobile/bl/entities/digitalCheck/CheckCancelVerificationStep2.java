/*
 * Holds a JSON payload read by Gson, adding to the fields inherited from
 * BnhpWizardRestResponseEntity a what's-now message and list, a reference-number message,
 * execution date and time strings, status text, numeric ids and beneficiary name and phone
 * details. Each field is bound to its JSON key by @SerializedName and marked @Expose, so it still
 * takes part when Gson is built to skip unexposed fields. The class offers getters only, so values
 * are set by parsing and stay as parsed unless a caller alters the returned list.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckCancelVerificationStep2 extends BnhpWizardRestResponseEntity {
    /**
     * An explicit no-argument constructor lets Gson create the instance through it, so field
     * initializers such as the empty whatsNowMessageList run before JSON values are applied.
     */
    public  CheckCancelVerificationStep2(){

    }
    @Expose
    @SerializedName("whatsNowMessage")
    private WhatsNowMesssage whatsNowMessage;
    /**
     * Starts empty so a payload without this key yields an empty list rather than null; a key
     * present with an array replaces it.
     */
    @Expose
    @SerializedName("whatsNowMessageList")
    private List<WhatsNowMesssage> whatsNowMessageList=new ArrayList<>();
    @Expose
    @SerializedName("referenceNumberMessage")
    private BnhpRestRegularMessageEntity referenceNumberMessage;


    @Expose
    @SerializedName("executingDateFormatted")
    private String executingDateFormatted;
    @Expose
    @SerializedName("executingTimeFormatted")
    private String executingTimeFormatted;
    @Expose
    @SerializedName("responseDateTime")
    private String responseDateTime;
    @Expose
    @SerializedName("requestStatusDescription")
    private String requestStatusDescription;
    /**
     * Boxed Integer, so an absent key leaves null rather than 0, and unboxing it without a check
     * throws NullPointerException; partyShortId below behaves the same way.
     */
    @Expose
    @SerializedName("referenceNumber")
    private Integer referenceNumber;
    @Expose
    @SerializedName("partyShortId")
    private Integer partyShortId;


    @Expose
    @SerializedName("beneficiaryLastName")
    private String beneficiaryLastName;
    @Expose
    @SerializedName("beneficiaryFirstName")
    private String beneficiaryFirstName;

    @Expose
    @SerializedName("beneficiaryPhoneNumber")
    private String beneficiaryPhoneNumber;
    @Expose
    @SerializedName("beneficiaryPhoneNumberPrefix")
    private String beneficiaryPhoneNumberPrefix;
    @Expose
    @SerializedName("detailedRequestDescription")
    private String detailedRequestDescription;


    public WhatsNowMesssage getWhatsNowMessage() {
        return whatsNowMessage;
    }

    public List<WhatsNowMesssage> getWhatsNowMessageList() {
        // Returns the live list, not a copy, so changes made by one caller are seen by every later
        // reader.
        return whatsNowMessageList;
    }

    public BnhpRestRegularMessageEntity getReferenceNumberMessage() {
        return referenceNumberMessage;
    }

    public String getDetailedRequestDescription() {
        return detailedRequestDescription;
    }

    public String getBeneficiaryPhoneNumberPrefix() {
        return beneficiaryPhoneNumberPrefix;
    }

    public String getBeneficiaryPhoneNumber() {
        return beneficiaryPhoneNumber;
    }

    public String getBeneficiaryFirstName() {
        return beneficiaryFirstName;
    }

    public String getBeneficiaryLastName() {
        return beneficiaryLastName;
    }



    public Integer getPartyShortId() {
        return partyShortId;
    }

    public Integer getReferenceNumber() {
        return referenceNumber;
    }

    public String getRequestStatusDescription() {
        return requestStatusDescription;
    }

    public String getResponseDateTime() {
        return responseDateTime;
    }

    public String getExecutingTimeFormatted() {
        return executingTimeFormatted;
    }

    public String getExecutingDateFormatted() {
        return executingDateFormatted;
    }
}
