/*
 * Holds one digital-cheque request response as Gson reads it from JSON: the requester and
 * beneficiary details, the cheque count, per-cheque and total amounts, payoff date limits,
 * balances, per-field message lists, the cheque list and print data. Each field maps to the JSON
 * key in its @SerializedName. The getters and setters only read and write fields, with no checks
 * and no derived values. The Formatted strings sit beside their raw numbers or dates and have
 * getters only.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DigitalCheckInitiate extends BnhpWizardRestResponseEntity {

    @SerializedName("requesterNickname")
    @Expose
    private String requesterNickname;
    @SerializedName("beneficiaryName")
    @Expose
    private String beneficiaryName;
    @SerializedName("firstChequePayoffDate")
    @Expose
    private String firstChequePayoffDate;
    @SerializedName("requestChequesQuantity")
    @Expose
    private int requestChequesQuantity;
    /**
     * Amounts are doubles, so arithmetic on them is binary floating point: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    @SerializedName("subRequestAmount")
    @Expose
    private double subRequestAmount;
    /**
     * Stored as received and not computed from subRequestAmount and requestChequesQuantity, so
     * changing one of the three through a setter leaves the other two as they were.
     */
    @SerializedName("totalRequestAmount")
    @Expose
    private double totalRequestAmount;

    /**
     * The limits on quantity, per-cheque amount and payoff dates are only stored. Nothing in this
     * class compares requestChequesQuantity, subRequestAmount or firstChequePayoffDate against
     * them.
     */
    @SerializedName("requestMaxChequesQuantity")
    @Expose
    private int requestMaxChequesQuantity;
    @SerializedName("maxChequeAmount")
    @Expose
    private double maxChequeAmount;
    /**
     * Dates are plain strings in whatever layout the JSON uses. Comparing them as strings orders
     * them correctly only if that layout puts the year first and uses fixed widths.
     */
    @SerializedName("maxPayoffDate")
    @Expose
    private String maxPayoffDate;
    /**
     * Each Formatted field is its own JSON key and has only a getter. It changes only through
     * deserialization and does not follow setMaxPayoffDate or the other setters.
     */
    @SerializedName("maxPayoffDateFormatted")
    @Expose
    private String maxPayoffDateFormatted;
    @SerializedName("minPayoffDate")
    @Expose
    private String minPayoffDate;
    @SerializedName("minPayoffDateFormatted")
    @Expose
    private String minPayoffDateFormatted;
    /**
     * currentBalance and withdrawalBalance are separate values from the JSON, and neither is
     * derived from the other here.
     */
    @SerializedName("currentBalance")
    @Expose
    private double currentBalance;
    @SerializedName("currentBalanceFormatted")
    @Expose
    private String currentBalanceFormatted;
    @SerializedName("withdrawalBalance")
    @Expose
    private double withdrawalBalance;
    @SerializedName("withdrawalBalanceFormatted")
    @Expose
    private String withdrawalBalanceFormatted;

    /**
     * The requester's phone number is kept as a String, unlike the beneficiary's int number below,
     * so its digits, including any leading zero, stay as given.
     */
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("phoneNumberPrefix")
    @Expose
    private PhoneNumberPrefix phoneNumberPrefix;
    /**
     * The beneficiary prefix and number are ints. If the JSON gives one as a string such as
     * "0501", Gson reads it as 501, and a value above 2147483647 cannot be read into them.
     */
    @SerializedName("beneficiaryPhoneNumberPrefix")
    @Expose
    private int beneficiaryPhoneNumberPrefix;
    @SerializedName("beneficiaryPhoneNumber")
    @Expose
    private int beneficiaryPhoneNumber;

    @SerializedName("currencyCode")
    @Expose
    private int currencyCode;

    @SerializedName("signatureImageId")
    @Expose
    private String signatureImageId;

    /**
     * The four message lists start empty when the object is created with new, so a getter returns
     * an empty list rather than null until a setter or the JSON replaces it. The getters return
     * the list object itself, so adding to it changes this entity.
     */
    @SerializedName("beneficiaryNameMessages")
    @Expose
    private List<BnhpRestRegularMessageEntity> beneficiaryNameMessages = new ArrayList<>();

    @SerializedName("requestChequesQuantityMessages")
    @Expose
    private List<BnhpRestRegularMessageEntity> requestChequesQuantityMessages = new ArrayList<>();

    @SerializedName("subRequestAmountMessages")
    @Expose
    private List<BnhpRestRegularMessageEntity> subRequestAmountMessages = new ArrayList<>();

    @SerializedName("beneficiaryPhoneNumberMessages")
    @Expose
    private List<BnhpRestRegularMessageEntity> beneficiaryPhoneNumberMessages = new ArrayList<>();
    
    /**
     * The elements are ChequeList, a different type from DigitalChequeList. The list starts empty
     * in the same way as the message lists.
     */
    @SerializedName("chequeList")
    @Expose
    private List<ChequeList> chequeList = new ArrayList<>();

    /**
     * Unlike the lists, this field has no initial value, so it is null when the JSON lacks the
     * key.
     */
    @SerializedName("chequePrintData")
    @Expose
    private ChequePrintData chequePrintData;

    public double getMaxChequeAmount() {
        return maxChequeAmount;
    }

    public void setMaxChequeAmount(double maxChequeAmount) {
        this.maxChequeAmount = maxChequeAmount;
    }

    public String getMaxPayoffDate() {
        return maxPayoffDate;
    }

    public void setMaxPayoffDate(String maxPayoffDate) {
        this.maxPayoffDate = maxPayoffDate;
    }

    public String getMinPayoffDate() {
        return minPayoffDate;
    }

    public void setMinPayoffDate(String minPayoffDate) {
        this.minPayoffDate = minPayoffDate;
    }

    public int getRequestMaxChequesQuantity() {
        return requestMaxChequesQuantity;
    }

    public void setRequestMaxChequesQuantity(int requestMaxChequesQuantity) {
        this.requestMaxChequesQuantity = requestMaxChequesQuantity;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public double getWithdrawalBalance() {
        return withdrawalBalance;
    }

    public void setWithdrawalBalance(double withdrawalBalance) {
        this.withdrawalBalance = withdrawalBalance;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRequesterNickname() {
        return requesterNickname;
    }

    public void setRequesterNickname(String requesterNickname) {
        this.requesterNickname = requesterNickname;
    }

    public double getSubRequestAmount() {
        return subRequestAmount;
    }

    public void setSubRequestAmount(double subRequestAmount) {
        this.subRequestAmount = subRequestAmount;
    }

    public double getTotalRequestAmount() {
        return totalRequestAmount;
    }

    public void setTotalRequestAmount(double totalRequestAmount) {
        this.totalRequestAmount = totalRequestAmount;
    }

    public int getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public int getBeneficiaryPhoneNumberPrefix() {
        return beneficiaryPhoneNumberPrefix;
    }

    public void setBeneficiaryPhoneNumberPrefix(int beneficiaryPhoneNumberPrefix) {
        this.beneficiaryPhoneNumberPrefix = beneficiaryPhoneNumberPrefix;
    }

    public int getBeneficiaryPhoneNumber() {
        return beneficiaryPhoneNumber;
    }

    public void setBeneficiaryPhoneNumber(int beneficiaryPhoneNumber) {
        this.beneficiaryPhoneNumber = beneficiaryPhoneNumber;
    }

    public String getFirstChequePayoffDate() {
        return firstChequePayoffDate;
    }

    public void setFirstChequePayoffDate(String firstChequePayoffDate) {
        this.firstChequePayoffDate = firstChequePayoffDate;
    }

    public int getRequestChequesQuantity() {
        return requestChequesQuantity;
    }

    public void setRequestChequesQuantity(int requestChequesQuantity) {
        this.requestChequesQuantity = requestChequesQuantity;
    }

    public String getSignatureImageId() {
        return signatureImageId;
    }

    public void setSignatureImageId(String signatureImageId) {
        this.signatureImageId = signatureImageId;
    }

    public List<BnhpRestRegularMessageEntity> getBeneficiaryNameMessages() {
        return beneficiaryNameMessages;
    }

    public void setBeneficiaryNameMessages(List<BnhpRestRegularMessageEntity> beneficiaryNameMessages) {
        this.beneficiaryNameMessages = beneficiaryNameMessages;
    }

    public List<BnhpRestRegularMessageEntity> getRequestChequesQuantityMessages() {
        return requestChequesQuantityMessages;
    }

    public void setRequestChequesQuantityMessages(List<BnhpRestRegularMessageEntity> requestChequesQuantityMessages) {
        this.requestChequesQuantityMessages = requestChequesQuantityMessages;
    }

    public List<BnhpRestRegularMessageEntity> getSubRequestAmountMessages() {
        return subRequestAmountMessages;
    }

    /**
     * A null argument makes later getSubRequestAmountMessages calls return null.
     */
    public void seSsubRequestAmountMessages(List<BnhpRestRegularMessageEntity> subRequestAmountMessages) {
        this.subRequestAmountMessages = subRequestAmountMessages;
    }

    public List<BnhpRestRegularMessageEntity> getBeneficiaryPhoneNumberMessages() {
        return beneficiaryPhoneNumberMessages;
    }

    public void setBeneficiaryPhoneNumberMessages(List<BnhpRestRegularMessageEntity> beneficiaryPhoneNumberMessages) {
        this.beneficiaryPhoneNumberMessages = beneficiaryPhoneNumberMessages;
    }

    public List<ChequeList> getChequeList() {
        return chequeList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show here
     * too.
     */
    public void setChequeList(List<ChequeList> chequeList) {
        this.chequeList = chequeList;
    }

    public ChequePrintData getChequePrintData() {
        return chequePrintData;
    }

    public void setChequePrintData(ChequePrintData chequePrintData) {
        this.chequePrintData = chequePrintData;
    }

    public PhoneNumberPrefix getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public void setPhoneNumberPrefix(PhoneNumberPrefix phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public String getMaxPayoffDateFormatted() {
        return maxPayoffDateFormatted;
    }

    public String getMinPayoffDateFormatted() {
        return minPayoffDateFormatted;
    }

    public String getCurrentBalanceFormatted() {
        return currentBalanceFormatted;
    }

    public String getWithdrawalBalanceFormatted() {
        return withdrawalBalanceFormatted;
    }
}
