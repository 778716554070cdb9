/*
 * Carries the user's loan-request inputs between wizard steps as plain strings, without Gson
 * annotations. Which fields are set depends on the constructor used. The seven-argument form
 * leaves endDate and the spread, frequency and credit-type fields null, while the
 * thirteen-argument form fills every field. Setters or direct writes to the public fields can
 * change values afterwards. Getters return whatever is stored, including null.
 */
package com.valvinia.mobile.bl.entities.loans;

public class LoanRequestStepsInputData {
    /**
     * Field visibility is mixed: requestedLoanAmount, firstPaymentDate, endDate and the three code
     * fields are reachable only through accessors, while the others can also be read and written
     * directly.
     */
    private String requestedLoanAmount;
    private String firstPaymentDate;
    public String requestedLoanPeriod;
    public String creditProductId;
    public String partyAcceptationExistanceSwitch;
    public String loanPurpose;
    public String loanRequestedPurposeDescription;
    private String endDate;
    public String paymentsSpreadMethodDescription;
    public String principalPaymentFrequencyDescription;
    private String paymentsSpreadMethodCode;
    private String principalPaymentFrequencyCode;
    private String creditTypeCode;


    /**
     * Leaves every field null, so each value must be filled in through setters or the public
     * fields.
     */
    public LoanRequestStepsInputData() {
    }

    /**
     * endDate, paymentsSpreadMethodDescription, principalPaymentFrequencyDescription,
     * paymentsSpreadMethodCode, principalPaymentFrequencyCode and creditTypeCode stay null with
     * this constructor.
     */
    public LoanRequestStepsInputData(String requestedLoanAmount, String firstPaymentDate, String requestedLoanPeriod, String creditProductId, String partyAcceptationExistanceSwitch, String loanPurpose, String loanRequestedPurposeDescription) {
        this.requestedLoanAmount = requestedLoanAmount;
        this.firstPaymentDate = firstPaymentDate;
        this.requestedLoanPeriod = requestedLoanPeriod;
        this.creditProductId = creditProductId;
        this.partyAcceptationExistanceSwitch = partyAcceptationExistanceSwitch;
        this.loanPurpose = loanPurpose;
        this.loanRequestedPurposeDescription = loanRequestedPurposeDescription;

    }
    /**
     * Every parameter is a String, and endDate sits third, between firstPaymentDate and
     * requestedLoanPeriod, unlike the shorter constructor. Passing arguments in the shorter
     * constructor's order still compiles but stores values in the wrong fields.
     */
    public LoanRequestStepsInputData(String requestedLoanAmount, String firstPaymentDate, String endDate, String requestedLoanPeriod, String creditProductId, String partyAcceptationExistanceSwitch, String loanPurpose, String loanRequestedPurposeDescription,String paymentsSpreadMethodDescription,String principalPaymentFrequencyDescription,String paymentsSpreadMethodCode,String principalPaymentFrequencyCode,String creditTypeCode) {
        this.requestedLoanAmount = requestedLoanAmount;
        this.firstPaymentDate = firstPaymentDate;
        this.endDate = endDate;
        this.requestedLoanPeriod = requestedLoanPeriod;
        this.creditProductId = creditProductId;
        this.partyAcceptationExistanceSwitch = partyAcceptationExistanceSwitch;
        this.loanPurpose = loanPurpose;
        this.loanRequestedPurposeDescription = loanRequestedPurposeDescription;
        this.paymentsSpreadMethodDescription=paymentsSpreadMethodDescription;
        this.principalPaymentFrequencyDescription=principalPaymentFrequencyDescription;
        this.paymentsSpreadMethodCode = paymentsSpreadMethodCode;
        this.principalPaymentFrequencyCode = principalPaymentFrequencyCode;
        this.creditTypeCode = creditTypeCode;

    }

    /**
     * None of the getters default null to "", so callers that need text must handle null
     * themselves.
     */
    public String getRequestedLoanAmount() {
        return requestedLoanAmount;
    }

    public void setRequestedLoanAmount(String requestedLoanAmount) {
        this.requestedLoanAmount = requestedLoanAmount;
    }

    public String getFirstPaymentDate() {
        return firstPaymentDate;
    }

    public void setFirstPaymentDate(String firstPaymentDate) {
        this.firstPaymentDate = firstPaymentDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRequestedLoanPeriod() {
        return requestedLoanPeriod;
    }

    public void setRequestedLoanPeriod(String requestedLoanPeriod) {
        this.requestedLoanPeriod = requestedLoanPeriod;
    }

    public String getCreditProductId() {
        return creditProductId;
    }

    public void setCreditProductId(String creditProductId) {
        this.creditProductId = creditProductId;
    }

    public String getPartyAcceptationExistanceSwitch() {
        return partyAcceptationExistanceSwitch;
    }

    public void setPartyAcceptationExistanceSwitch(String partyAcceptationExistanceSwitch) {
        this.partyAcceptationExistanceSwitch = partyAcceptationExistanceSwitch;
    }

    public String getLoanPurpose() {
        return loanPurpose;
    }

    public void setLoanPurpose(String loanPurpose) {
        this.loanPurpose = loanPurpose;
    }

    public String getLoanRequestedPurposeDescription() {
        return loanRequestedPurposeDescription;
    }

    public void setLoanRequestedPurposeDescription(String loanRequestedPurposeDescription) {
        this.loanRequestedPurposeDescription = loanRequestedPurposeDescription;
    }

    public String getPaymentsSpreadMethodDescription() {
        return paymentsSpreadMethodDescription;
    }

    public void setPaymentsSpreadMethodDescription(String paymentsSpreadMethodDescription) {
        this.paymentsSpreadMethodDescription = paymentsSpreadMethodDescription;
    }

    public String getPrincipalPaymentFrequencyDescription() {
        return principalPaymentFrequencyDescription;
    }

    public void setPrincipalPaymentFrequencyDescription(String principalPaymentFrequencyDescription) {
        this.principalPaymentFrequencyDescription = principalPaymentFrequencyDescription;
    }

    public String getPaymentsSpreadMethodCode() {
        return paymentsSpreadMethodCode;
    }

    public void setPaymentsSpreadMethodCode(String paymentsSpreadMethodCode) {
        this.paymentsSpreadMethodCode = paymentsSpreadMethodCode;
    }

    public String getPrincipalPaymentFrequencyCode() {
        return principalPaymentFrequencyCode;
    }

    public void setPrincipalPaymentFrequencyCode(String principalPaymentFrequencyCode) {
        this.principalPaymentFrequencyCode = principalPaymentFrequencyCode;
    }

    public String getCreditTypeCode() {
        return creditTypeCode;
    }

    public void setCreditTypeCode(String creditTypeCode) {
        this.creditTypeCode = creditTypeCode;
    }
}
