/*
 * Maps a JSON payload through Gson into the same shape as CheckDepositStep1Object, but with an
 * event number and executing date and time in place of an event serial id, and with string-typed
 * message lists. It holds the digital cheque list, metadata, request quantity and status, first
 * payoff date, beneficiary bank details and name, currency, raw and formatted amounts and a
 * formatted list, on top of BnhpWizardRestResponseEntity. isSingle and getNumberOfChecks both
 * depend on the cheque list, which has no default value.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckDepositStep2Object extends BnhpWizardRestResponseEntity {
    /**
     * Null when the JSON lacks digitalChequeList, since no initializer is given; both size-based
     * methods below then throw NullPointerException.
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
    @SerializedName("eventNumber")
    private String eventNumber;
    /**
     * Kept as the raw string received, as is executingTime; no date or time parsing happens in
     * this class.
     */
    @Expose
    @SerializedName("executingDate")
    private String executingDate;
    @Expose
    @SerializedName("executingTime")
    private String executingTime;
    @Expose
    @SerializedName("requestStatusDescription")
    private String requestStatusDescription;
    @Expose
    @SerializedName("requestStatusCode")
    private String requestStatusCode;
    @Expose
    @SerializedName("firstChequePayoffDate")
    private String firstChequePayoffDate;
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
     * Element type is String, so each JSON element must be a string; an object element, which the
     * List<Object> in CheckDepositStep1Object accepts, makes Gson fail while parsing here.
     */
    @Expose
    @SerializedName("fyiMessages")
    public List<String>fyiMessages=new ArrayList<>();
    @Expose
    @SerializedName("sixThousandAmountMessages")
    public List<String>sixThousandAmountMessages=new ArrayList<>();
    @Expose
    @SerializedName("formattedList")
    public String formattedList;

    public DigitalCheckMetadata getDigitalCheckMetadata() {
        return digitalCheckMetadata;
    }

    /**
     * Equivalent to getNumberOfChecks() == 1, e.g. 1 cheque gives true while 0 or 4 give false.
     */
    public boolean isSingle() {
        return digitalCheckList.size() == 1 ? true : false;
    }

    /**
     * Counts the parsed cheques directly and is not cross-checked against the
     * requestChequesQuantity string, which is read separately.
     */
    public int getNumberOfChecks(){return digitalCheckList.size();}

    public String getSubRequestAmount() {
        return subRequestAmount;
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

    public String getEventNumber() {
        return eventNumber;
    }

    public String getExecutingDate() {
        return executingDate;
    }

    public String getExecutingTime() {
        return executingTime;
    }

    /**
     * Returns the live list, not a copy, so callers that modify it also change what isSingle and
     * getNumberOfChecks report.
     */
    public List<DigitalCheck> getDigitalCheckList() {
        return digitalCheckList;
    }

    public List<String> getFyiMessages() {
        return fyiMessages;
    }

    public List<String> getSixThousandAmountMessages() {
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
