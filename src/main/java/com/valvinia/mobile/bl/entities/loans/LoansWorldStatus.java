/*
 * Gson-mapped summary of one existing loan, parsed from JSON whose keys match the field names
 * exactly. Most amounts and dates come in two forms: a raw value such as debtAmount or
 * loanEndDate, and a ready-to-show formatted one such as formattedDeptAmount or
 * formattedLoanEndDate. All values are strings, so any arithmetic or date comparison needs the
 * caller to parse them. Getters return the stored value as is, which is null when a key is absent.
 * Setters let code replace values after parsing.
 */
package com.valvinia.mobile.bl.entities.loans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike the wizard response classes in this package, this class extends nothing, so it gets only
 * the fields declared here.
 */
public class LoansWorldStatus {

    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;
    @SerializedName("creditTypeDescription")
    @Expose
    private String creditTypeDescription;
    @SerializedName("productNickName")
    @Expose
    private String productNickName;
    /**
     * The raw principal amount. formattedOriginalLoanPrincipalAmount below carries the display
     * form of the same figure.
     */
    @SerializedName("originalLoanPrincipalAmount")
    @Expose
    private String originalLoanPrincipalAmount;
    /**
     * The raw debt amount, paired with formattedDeptAmount for display.
     */
    @SerializedName("debtAmount")
    @Expose
    private String debtAmount;
    @SerializedName("nextPaymentAmount")
    @Expose
    private String nextPaymentAmount;
    /**
     * The raw next-payment date; formattedNextPaymentDate holds the display text. The two are
     * parsed independently, so one can be present without the other.
     */
    @SerializedName("nextPaymentDate")
    @Expose
    private String nextPaymentDate;
    @SerializedName("formattedNextPaymentDate")
    @Expose
    private String formattedNextPaymentDate;
    @SerializedName("unitedCreditTypeCode")
    @Expose
    private String unitedCreditTypeCode;
    @SerializedName("creditSerialNumber")
    @Expose
    private String creditSerialNumber;
    @SerializedName("partyCatenatedLoanId")
    @Expose
    private String partyCatenatedLoanId;
    @SerializedName("productLabel")
    @Expose
    private String productLabel;
    @SerializedName("arrearTotalAmount")
    @Expose
    private String arrearTotalAmount;
    @SerializedName("detailedAccountTypeCode")
    @Expose
    private String detailedAccountTypeCode;
    @SerializedName("creditCurrencyCode")
    @Expose
    private String creditCurrencyCode;
    @SerializedName("executingPartyId")
    @Expose
    private String executingPartyId;
    /**
     * The raw end date, paired with formattedLoanEndDate further down.
     */
    @SerializedName("loanEndDate")
    @Expose
    private String loanEndDate;


    /**
     * The formatted counterparts start here. Each is filled only from its own formatted... key and
     * is never derived from the raw field, so a response that omits it leaves null even when the
     * raw value is present.
     */
    @SerializedName("formattedOriginalLoanPrincipalAmount")
    @Expose
    private String formattedOriginalLoanPrincipalAmount;
    /**
     * The key "formattedDeptAmount" must match the server's spelling exactly. Renaming the field
     * is harmless, but changing this string stops the value from being read.
     */
    @SerializedName("formattedDeptAmount")
    @Expose
    private String formattedDeptAmount;
    @SerializedName("formattedNextPaymentAmount")
    @Expose
    private String formattedNextPaymentAmount;
    @SerializedName("formattedLoanEndDate")
    @Expose
    private String formattedLoanEndDate;

    /**
     * No getter in this class substitutes a default, so code that binds these values to views
     * should expect null for any key the response lacks.
     */
    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * Setters overwrite parsed values in place. A raw field and its formatted partner are not kept
     * in step, so updating one leaves the other unchanged.
     */
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getCreditTypeDescription() {
        return creditTypeDescription;
    }

    public void setCreditTypeDescription(String creditTypeDescription) {
        this.creditTypeDescription = creditTypeDescription;
    }

    public String getProductNickName() {
        return productNickName;
    }

    public void setProductNickName(String productNickName) {
        this.productNickName = productNickName;
    }

    public String getOriginalLoanPrincipalAmount() {
        return originalLoanPrincipalAmount;
    }

    public void setOriginalLoanPrincipalAmount(String originalLoanPrincipalAmount) {
        this.originalLoanPrincipalAmount = originalLoanPrincipalAmount;
    }

    public String getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(String debtAmount) {
        this.debtAmount = debtAmount;
    }

    public String getNextPaymentAmount() {
        return nextPaymentAmount;
    }

    public void setNextPaymentAmount(String nextPaymentAmount) {
        this.nextPaymentAmount = nextPaymentAmount;
    }

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public void setNextPaymentDate(String nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }

    public String getFormattedNextPaymentDate() {
        return formattedNextPaymentDate;
    }

    public void setFormattedNextPaymentDate(String formattedNextPaymentDate) {
        this.formattedNextPaymentDate = formattedNextPaymentDate;
    }

    public String getUnitedCreditTypeCode() {
        return unitedCreditTypeCode;
    }

    public void setUnitedCreditTypeCode(String unitedCreditTypeCode) {
        this.unitedCreditTypeCode = unitedCreditTypeCode;
    }

    public String getCreditSerialNumber() {
        return creditSerialNumber;
    }

    public void setCreditSerialNumber(String creditSerialNumber) {
        this.creditSerialNumber = creditSerialNumber;
    }

    public String getPartyCatenatedLoanId() {
        return partyCatenatedLoanId;
    }

    public void setPartyCatenatedLoanId(String partyCatenatedLoanId) {
        this.partyCatenatedLoanId = partyCatenatedLoanId;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public String getArrearTotalAmount() {
        return arrearTotalAmount;
    }

    public void setArrearTotalAmount(String arrearTotalAmount) {
        this.arrearTotalAmount = arrearTotalAmount;
    }


    public String getDetailedAccountTypeCode() {
        return detailedAccountTypeCode;
    }

    public void setDetailedAccountTypeCode(String detailedAccountTypeCode) {
        this.detailedAccountTypeCode = detailedAccountTypeCode;
    }

    public String getCreditCurrencyCode() {
        return creditCurrencyCode;
    }

    public void setCreditCurrencyCode(String creditCurrencyCode) {
        this.creditCurrencyCode = creditCurrencyCode;
    }

    public String getExecutingPartyId() {
        return executingPartyId;
    }

    public void setExecutingPartyId(String executingPartyId) {
        this.executingPartyId = executingPartyId;
    }

    public String getLoanEndDate() {
        return loanEndDate;
    }

    public void setLoanEndDate(String loanEndDate) {
        this.loanEndDate = loanEndDate;
    }

    public String getFormattedOriginalLoanPrincipalAmount() {
        return formattedOriginalLoanPrincipalAmount;
    }

    public void setFormattedOriginalLoanPrincipalAmount(String formattedOriginalLoanPrincipalAmount) {
        this.formattedOriginalLoanPrincipalAmount = formattedOriginalLoanPrincipalAmount;
    }

    public String getFormattedDeptAmount() {
        return formattedDeptAmount;
    }

    public void setFormattedDeptAmount(String formattedDeptAmount) {
        this.formattedDeptAmount = formattedDeptAmount;
    }

    public String getFormattedNextPaymentAmount() {
        return formattedNextPaymentAmount;
    }

    public void setFormattedNextPaymentAmount(String formattedNextPaymentAmount) {
        this.formattedNextPaymentAmount = formattedNextPaymentAmount;
    }

    /**
     * Returns the display form of the end date. It is null when only loanEndDate was sent, because
     * nothing here formats the raw value.
     */
    public String getFormattedLoanEndDate() {
        return formattedLoanEndDate;
    }

    public void setFormattedLoanEndDate(String formattedLoanEndDate) {
        this.formattedLoanEndDate = formattedLoanEndDate;
    }
}
