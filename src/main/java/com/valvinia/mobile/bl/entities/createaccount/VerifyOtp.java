/*
 * OTP verification response in the join flow. Gson fills a private nested ResponseContent whose
 * fields are all strings, including numeric-looking ones such as account and branch numbers, and
 * the outer getters pass them through unchanged. Only getServiceResponseCode converts a value and
 * guards against missing data; the other getters assume responseContent is present.
 */
package com.valvinia.mobile.bl.entities.createaccount;

import com.valvinia.mobile.bl.entities.rest.BnhpJoinBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOtp extends BnhpJoinBaseResponseEntity {

    /**
     * The returned type is private to this class, so outside callers can hold the result only as
     * an object of an inaccessible type, which makes it useful mainly for a null check.
     */
    public ResponseContent getResponseContent() {
        return responseContent;
    }
    /**
     * Parses the code string to an int: a code of "0" gives 0, a missing responseContent or
     * missing serviceResponseCode gives -1, and a value that is not a valid integer makes
     * Integer.parseInt throw NumberFormatException. A server code of -1 cannot be told apart from
     * the missing case.
     */
    public int getServiceResponseCode() {
        return (responseContent != null && responseContent.serviceResponseCode != null) ? Integer.parseInt(responseContent.serviceResponseCode) : -1;
    }
    @Expose
    @SerializedName("responseContent")
    private ResponseContent responseContent;

    private class ResponseContent {

        @Expose
        @SerializedName("errorMsg")
        private String errorMsg;
        /**
         * Kept as a string and converted only inside getServiceResponseCode.
         */
        @Expose
        @SerializedName("serviceResponseCode")
        private String serviceResponseCode;



        @Expose
        @SerializedName("errorTitle")
        private String errorTitle;

        /**
         * Kept as the raw string from the server; nothing here parses it into a date or time.
         */
        @Expose
        @SerializedName("responseDateTime")
        private String responseDateTime;

        @Expose
        @SerializedName("messages")
        private String messages;

        @Expose
        @SerializedName("applicationReturnCode")
        private String applicationReturnCode;

        @Expose
        @SerializedName("updatedAccountSwitch")
        private String updatedAccountSwitch;

        @Expose
        @SerializedName("accountNumber")
        private String accountNumber;

        @Expose
        @SerializedName("accountOwnersQuantity")
        private String accountOwnersQuantity;

        @Expose
        @SerializedName("processId")
        private String processId;

        @Expose
        @SerializedName("branchNumber")
        private String branchNumber;

        @Expose
        @SerializedName("branchCityName")
        private String branchCityName;

        @Expose
        @SerializedName("partyId")
        private String partyId;

        @Expose
        @SerializedName("bankId")
        private String bankId;

        @Expose
        @SerializedName("branchId")
        private String branchId;

        @Expose
        @SerializedName("firstName")
        private String firstName;

        @Expose
        @SerializedName("lastName")
        private String lastName;

        @Expose
        @SerializedName("idNumber")
        private String idNumber;

        @Expose
        @SerializedName("maavirAccountId")
        private String maavirAccountId;

        @Expose
        @SerializedName("maavirBankId")
        private String maavirBankId;

        @Expose
        @SerializedName("maavirBranchId")
        private String maavirBranchId;

        @Expose
        @SerializedName("fyimessages")
        private String fyimessages;
    }

    /**
     * Unlike getServiceResponseCode, this and every getter below have no null check and throw
     * NullPointerException when the response had no responseContent key.
     */
    public String getErrorTitle() {
        return responseContent.errorTitle;
    }
    public String getErrorMessage() {
        return responseContent.errorMsg;
    }

    public String getResponseDateTime() {
        return responseContent.responseDateTime;
    }

    public String getMessages() {
        return responseContent.messages;
    }

    public String getApplicationReturnCode() {
        return responseContent.applicationReturnCode;
    }

    public String getUpdatedAccountSwitch() {
        return responseContent.updatedAccountSwitch;
    }

    public String getAccountNumber() {
        return responseContent.accountNumber;
    }

    public String getAccountOwnersQuantity() {
        return responseContent.accountOwnersQuantity;
    }

    public String getProcessId() {
        return responseContent.processId;
    }

    public String getBranchNumber() {
        return responseContent.branchNumber;
    }

    public String getBranchCityName() {
        return responseContent.branchCityName;
    }

    public String getPartyId() {
        return responseContent.partyId;
    }

    public String getBankId() {
        return responseContent.bankId;
    }

    public String getBranchId() {
        return responseContent.branchId;
    }

    public String getFirstName() {
        return responseContent.firstName;
    }

    public String getLastName() {
        return responseContent.lastName;
    }

    public String getMaavirAccountId() {
        return responseContent.maavirAccountId;
    }

    public String getMaavirBankId() {
        return responseContent.maavirBankId;
    }

    public String getMaavirBranchId() {
        return responseContent.maavirBranchId;
    }

    public String getIdNumber() {
        return responseContent.idNumber;
    }

    public String getFyimessages() {
        return responseContent.fyimessages;
    }
}
