/*
 * A plain data holder for one account row: the account's identifiers, display and status fields,
 * and two quick-glance flags, each read and written through getters and setters. Nothing here
 * checks or links the values. Several fields are declared without accessors in this class, so only
 * the ones with getters or setters can be reached from outside.
 */
package com.branotec.networkmanager.model;

public class AllAccounts {

    private String productLabel;
    /**
     * Stored as its own string. Nothing here builds it from branchNumber and accountNumber, so
     * callers must keep the three consistent themselves.
     */
    private String branchNumberaccountNumber;
    private String branchNumber;
    private String accountNumber;
    /**
     * A boxed Boolean, so getDefaultSwitch returns null until a value is set. The two quick-glance
     * flags below are primitives and start as false instead.
     */
    private Boolean defaultSwitch;
    private String genderCode;
    private String bankNumber;
    private String extendedBankNumber;
    private String branchTypeCode;
    private String partyPreferredIndication;
    private String accountDealDate;
    private String accountUpdateDate;
    private String serviceAuthorizationDesc;
    private String accountAgreementOpeningDate;
    private String accountClosingReasonCode;
    private String mymailEntitlementSwitch;
    private String metegDoarNet;
    private String kodHarshaatPeilu;
    private String partyAccountInvolvementCode;
    private boolean registeredToQuickGlance = false;
    private boolean currentQuickGlanceStatus = false;


    public String getPartyAccountInvolvementCode() {
        return partyAccountInvolvementCode;
    }

    public void setPartyAccountInvolvementCode(String partyAccountInvolvementCode) {
        this.partyAccountInvolvementCode = partyAccountInvolvementCode;
    }

    public String getAccountNumber(){
        return accountNumber;
    }

    public String getBankNumber(){
        return bankNumber;
    }

    public String getBranchNumber(){
        return branchNumber;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws a
     * NullPointerException. setCurrentQuickGlanceStatus behaves the same way.
     */
    public void setRegisteredToQuickGlance(Boolean registerdTOPFM){
        this.registeredToQuickGlance = registerdTOPFM;
    }

    public boolean getRegisteredToQuickGlance(){
        return registeredToQuickGlance;
    }

    public void setCurrentQuickGlanceStatus(Boolean currentQuickGlanceStatus){
        this.currentQuickGlanceStatus = currentQuickGlanceStatus;
    }

    public boolean getCurrentQuickGlanceStatus(){
        return currentQuickGlanceStatus;
    }

    public String getExtendedBankNumber() {
        return extendedBankNumber;
    }

    public void setExtendedBankNumber(String extendedBankNumber) {
        this.extendedBankNumber = extendedBankNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public Boolean getDefaultSwitch() {
        return defaultSwitch;
    }

    public void setDefaultSwitch(Boolean defaultSwitch) {
        this.defaultSwitch = defaultSwitch;
    }

    public String getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }


    public String getBranchNumberaccountNumber() {
        return branchNumberaccountNumber;
    }

    public void setBranchNumberaccountNumber(String branchNumberaccountNumber) {
        this.branchNumberaccountNumber = branchNumberaccountNumber;
    }


}
