/*
 * Maps a JSON payload through Gson into a list of digital cheques, metadata, request quantity and
 * status, an event serial id, the first payoff date, beneficiary bank details and name, currency,
 * total and sub-request amounts, two message lists and a formatted list, on top of
 * BnhpWizardRestResponseEntity. Amounts, dates and quantities arrive as strings, raw beside
 * formatted versions, so no number or date parsing happens in this class. isSingle and
 * getDigitalCheckList both read the cheque list, which has no default value.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckDepositStep1Object extends BnhpWizardRestResponseEntity {
    /**
     * Left null when the JSON lacks digitalChequeList, since unlike the message lists it has no
     * initializer.
     */
    @Expose
    @SerializedName("digitalChequeList")
    private List<DigitalCheck> digitalCheckList;
    @Expose
    @SerializedName("metadata")
    private DigitalCheckMetadata digitalCheckMetadata;

    @Expose
    @SerializedName("requestChequesQuantity")
    private String requestChequesQuantity;
    @Expose
    @SerializedName("eventSerialId")
    private String eventSerialId;
    @Expose
    @SerializedName("requestStatusDescription")
    private String requestStatusDescription;
    @Expose
    @SerializedName("requestStatusCode")
    private String requestStatusCode;
    @Expose
    @SerializedName("firstChequePayoffDate")
    private String firstChequePayoffDate;
    /**
     * Public while most fields are private, so it can be read or changed directly as well as
     * through its getter; the same holds for the other formatted fields, the message lists and
     * formattedList.
     */
    @Expose
    @SerializedName("firstChequePayoffDateFormatted")
    public String firstChequePayoffDateFormatted;

    @Expose
    @SerializedName("beneficiaryAccountNumber")
    private String beneficiaryAccountNumber;
    @Expose
    @SerializedName("beneficiaryBranchNumber")
    private String beneficiaryBranchNumber;
    @Expose
    @SerializedName("beneficiaryBankNumber")
    private String beneficiaryBankNumber;
    @Expose
    @SerializedName("beneficiaryName")
    private String beneficiaryName;
    @Expose
    @SerializedName("detailedRequestDescription")
    private String detailedRequestDescription;
    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;
    @Expose
    @SerializedName("totalRequestAmount")
    private String totalRequestAmount;
    @Expose
    @SerializedName("totalRequestAmountFormatted")
    public String totalRequestAmountFormatted;
    @Expose
    @SerializedName("subRequestAmount")
    private String subRequestAmount;

    @Expose
    @SerializedName("subRequestAmountFormatted")
    public String subRequestAmountFormatted;

    /**
     * Typed as List<Object>, so Gson builds each element from its JSON shape: objects become maps,
     * arrays lists, numbers Double, strings String and booleans Boolean; callers must check
     * element types before casting.
     */
    @Expose
    @SerializedName("fyiMessages")
    public List<Object>fyiMessages=new ArrayList<>();
    @Expose
    @SerializedName("sixThousandAmountMessages")
    public List<Object>sixThousandAmountMessages=new ArrayList<>();
    @Expose
    @SerializedName("formattedList")
    public String formattedList;

    public DigitalCheckMetadata getDigitalCheckMetadata() {
        return digitalCheckMetadata;
    }

    /**
     * Returns true only for exactly one cheque, e.g. a list of 1 gives true while 0 or 2 give
     * false; a missing cheque list makes this throw NullPointerException.
     */
    public boolean isSingle() {
        return digitalCheckList.size() == 1 ? true : false;
    }

    public String getSubRequestAmount() {
        return subRequestAmount;
    }

    /**
     * Event serial id exactly as received; no conversion is done, and an absent key yields null.
     */
    public String getEventSerialId() {
        return eventSerialId;
    }

    public String getTotalRequestAmount() {
        return totalRequestAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDetailedRequestDescription() {
        return detailedRequestDescription;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getBeneficiaryBankNumber() {
        return beneficiaryBankNumber;
    }

    public String getBeneficiaryBranchNumber() {
        return beneficiaryBranchNumber;
    }

    public String getBeneficiaryAccountNumber() {
        return beneficiaryAccountNumber;
    }

    public String getFirstChequePayoffDate() {
        return firstChequePayoffDate;
    }

    public String getRequestChequesQuantity() {
        return requestChequesQuantity;
    }

    public String getRequestStatusCode() {
        return requestStatusCode;
    }

    public String getRequestStatusDescription() {
        return requestStatusDescription;
    }

    public List<DigitalCheck> getDigitalCheckList() {
        return digitalCheckList;
    }

    public List<Object> getFyiMessages() {
        return fyiMessages;
    }

    public List<Object> getSixThousandAmountMessages() {
        return sixThousandAmountMessages;
    }

    public String getFirstChequePayoffDateFormatted() {
        return firstChequePayoffDateFormatted;
    }


    public String getSubRequestAmountFormatted() {
        return subRequestAmountFormatted;
    }

    public String getTotalRequestAmountFormatted() {
        return totalRequestAmountFormatted;
    }

    public String getFormattedList() {
        return formattedList;
    }


}
