/*
 * Describes one cheque to send in the first return step, as an element of the
 * ReturnCheckDetailsToSendStep1 list. Gson writes each @Expose field under the key named in its
 * @SerializedName. The only constructor takes all eleven values in a fixed order and assigns them
 * one to one, so the class has no no-argument constructor. Setters allow later changes without
 * checks.
 */
package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnCheckObjectToSendStep1 {
    /**
     * Account, branch and reference numbers are Java ints, so they cannot hold values above
     * 2147483647 and they drop leading zeros; a number written 0042 is stored and sent as 42.
     */
    @Expose
    @SerializedName("payingAccountNumber")
    private int payingAccountNumber;

    /**
     * Sent as a JSON number taken from a double, so 150 goes out as 150.0, and fractional amounts
     * carry binary floating-point rounding.
     */
    @Expose
    @SerializedName("chequeAmount")
    private double chequeAmount;

    @Expose
    @SerializedName("chequeDepositOriginCode")
    private int chequeDepositOriginCode;

    /**
     * If imageId is null, Gson leaves the key out of the JSON unless the Gson instance was built
     * with serializeNulls.
     */
    @Expose
    @SerializedName("imageId")
    private String imageId;

    @Expose
    @SerializedName("chequeCreditedCode")
    private int chequeCreditedCode;

    @Expose
    @SerializedName("referenceNumber")
    private int referenceNumber;

    /**
     * Unlike the branch and account numbers, the bank number is a String, so it keeps any leading
     * zeros exactly as given.
     */
    @Expose
    @SerializedName("payingBankNumber")
    private String payingBankNumber;

    @Expose
    @SerializedName("actionCode")
    private int actionCode;

    @Expose
    @SerializedName("payingBranchNumber")
    private int payingBranchNumber;

    /**
     * valueDate and paymentDate are carried as plain ints, matching the int date fields of
     * ResponseReturnCheck, with no date checking done here.
     */
    @Expose
    @SerializedName("valueDate")
    private int valueDate;

    @Expose
    @SerializedName("paymentDate")
    private int paymentDate;

    public void setPayingAccountNumber(int payingAccountNumber) {
        this.payingAccountNumber = payingAccountNumber;
    }

    public int getPayingAccountNumber() {
        return payingAccountNumber;
    }

    public void setChequeAmount(double chequeAmount) {
        this.chequeAmount = chequeAmount;
    }

    public double getChequeAmount() {
        return chequeAmount;
    }

    public void setChequeDepositOriginCode(int chequeDepositOriginCode) {
        this.chequeDepositOriginCode = chequeDepositOriginCode;
    }

    public int getChequeDepositOriginCode() {
        return chequeDepositOriginCode;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setChequeCreditedCode(int chequeCreditedCode) {
        this.chequeCreditedCode = chequeCreditedCode;
    }

    public int getChequeCreditedCode() {
        return chequeCreditedCode;
    }

    public void setReferenceNumber(int referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public int getReferenceNumber() {
        return referenceNumber;
    }

    public void setPayingBankNumber(String payingBankNumber) {
        this.payingBankNumber = payingBankNumber;
    }

    public String getPayingBankNumber() {
        return payingBankNumber;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setPayingBranchNumber(int payingBranchNumber) {
        this.payingBranchNumber = payingBranchNumber;
    }

    public int getPayingBranchNumber() {
        return payingBranchNumber;
    }

    public void setValueDate(int valueDate) {
        this.valueDate = valueDate;
    }

    public int getValueDate() {
        return valueDate;
    }

    public void setPaymentDate(int paymentDate) {
        this.paymentDate = paymentDate;
    }

    public int getPaymentDate() {
        return paymentDate;
    }

    /**
     * Several neighbouring parameters are ints, so swapping two of them still compiles. For
     * example, passing valueDate where payingBranchNumber goes sends both values under the wrong
     * keys.
     */
    public ReturnCheckObjectToSendStep1(int payingAccountNumber, double chequeAmount,
                                        int chequeDepositOriginCode, String imageId,
                                        int chequeCreditedCode, int referenceNumber,
                                        String payingBankNumber, int actionCode,
                                        int payingBranchNumber, int valueDate, int paymentDate) {
        this.payingAccountNumber = payingAccountNumber;
        this.chequeAmount = chequeAmount;
        this.chequeDepositOriginCode = chequeDepositOriginCode;
        this.imageId = imageId;
        this.chequeCreditedCode = chequeCreditedCode;
        this.referenceNumber = referenceNumber;
        this.payingBankNumber = payingBankNumber;
        this.actionCode = actionCode;
        this.payingBranchNumber = payingBranchNumber;
        this.valueDate = valueDate;
        this.paymentDate = paymentDate;
    }
}
