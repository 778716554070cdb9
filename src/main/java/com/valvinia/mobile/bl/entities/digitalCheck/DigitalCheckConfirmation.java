/*
 * Data holder that Gson fills from, or writes to, JSON using the @SerializedName keys: limits,
 * amounts, beneficiary details, payoff dates, a per-cheque list, print data and message blocks for
 * a digital cheque request. Every field is a boxed number, String or object reference, so any
 * value that was never set reads back as null from its getter. The three list fields instead start
 * as empty ArrayLists when the object is created with its constructor. Getters return the stored
 * lists and objects themselves, not copies. Several formatted-text fields and the metadata have
 * getters but no setters.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson's reflective mapping also covers fields inherited from BnhpWizardRestResponseEntity, so the
 * JSON for this class includes the superclass's keys as well as these.
 */
public class DigitalCheckConfirmation extends BnhpWizardRestResponseEntity {

    /**
     * Boxed Double, so it may be null; unboxing it into a double without a null check throws
     * NullPointerException.
     */
    @SerializedName("maxChequeAmount")
    @Expose
    private Double maxChequeAmount;

    /**
     * The allowed payoff-date bounds are Integers, while firstChequePayoffDate and
     * lastChequePayoffDate are Strings, so comparing a chosen date with these bounds needs a
     * conversion that this class does not do.
     */
    @SerializedName("maxPayoffDate")
    @Expose
    private Integer maxPayoffDate;

    @SerializedName("minPayoffDate")
    @Expose
    private Integer minPayoffDate;

    /**
     * Pairs with requestChequesQuantity further down; nothing in this class checks one against the
     * other.
     */
    @SerializedName("requestMaxChequesQuantity")
    @Expose
    private Integer requestMaxChequesQuantity;

    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    @SerializedName("requesterNickname")
    @Expose
    private String requesterNickname;

    @SerializedName("subRequestAmount")
    @Expose
    private Double subRequestAmount;

    @SerializedName("totalRequestAmount")
    @Expose
    private Double totalRequestAmount;

    /**
     * Formatted text is stored separately from the numeric totalRequestAmount, and no code here
     * derives one from the other, so a setter change to the number leaves this text as it was.
     */
    @SerializedName("totalRequestAmountFormatted")
    @Expose
    private String totalRequestAmountFormatted;

    /**
     * Integer, not int, so an unset currency code is null rather than 0.
     */
    @SerializedName("currencyCode")
    @Expose
    private Integer currencyCode;

    @SerializedName("beneficiaryName")
    @Expose
    private String beneficiaryName;

    /**
     * The beneficiary phone is kept as two strings, prefix and number, and nothing here joins
     * them.
     */
    @SerializedName("beneficiaryPhoneNumberPrefix")
    @Expose
    private String beneficiaryPhoneNumberPrefix;

    @SerializedName("beneficiaryPhoneNumber")
    @Expose
    private String beneficiaryPhoneNumber;

    @SerializedName("firstChequePayoffDate")
    @Expose
    private String firstChequePayoffDate;

    @SerializedName("lastChequePayoffDate")
    @Expose
    private String lastChequePayoffDate;

    @SerializedName("requestChequesQuantity")
    @Expose
    private Integer requestChequesQuantity;

    @SerializedName("requestSubjectDescription")
    @Expose
    private String requestSubjectDescription;

    @SerializedName("signatureImageId")
    @Expose
    private String signatureImageId;

    /**
     * eventNumber, executingDate and executingTime are separate Integers; each may be null
     * independently of the others.
     */
    @SerializedName("eventNumber")
    @Expose
    private Integer eventNumber;

    @SerializedName("executingDate")
    @Expose
    private Integer executingDate;

    @SerializedName("executingTime")
    @Expose
    private Integer executingTime;

    /**
     * Starts as an empty list, so a new instance can be iterated without a null check; a setter or
     * the JSON payload can still replace it with null.
     */
    @SerializedName("otpPhoneNumberMessages")
    @Expose
    private List<BnhpRestRegularMessageEntity> otpPhoneNumberMessages = new ArrayList<BnhpRestRegularMessageEntity>();

    /**
     * Three fixed fields rather than a list, each mapped to its own JSON key and each null when
     * its key is absent.
     */
    @SerializedName("whatsNowMessage1")
    @Expose
    private WhatsNowMesssage whatsNowMessage1;

    @SerializedName("whatsNowMessage2")
    @Expose
    private WhatsNowMesssage whatsNowMessage2;

    @SerializedName("whatsNowMessage3")
    @Expose
    private WhatsNowMesssage whatsNowMessage3;

    @SerializedName("firstPayoffDateFormatted")
    @Expose
    private String firstPayoffDateFormatted;

    @SerializedName("lastPayoffDateFormatted")
    @Expose
    private String lastPayoffDateFormatted;

    @SerializedName("subRequestAmountFormatted")
    @Expose
    private String subRequestAmountFormatted;

    /**
     * Same empty-list starting value as otpPhoneNumberMessages, held in a separate list.
     */
    @SerializedName("amountMessages")
    @Expose
    private List<BnhpRestRegularMessageEntity> amountMessages = new ArrayList<BnhpRestRegularMessageEntity>();

    @SerializedName("chequeList")
    @Expose
    private List<ChequeList> chequeList = new ArrayList<ChequeList>();

    /**
     * The JSON key is "metadata" while the Java field is digitalCheckMetadata; the field can be
     * renamed without effect, but the annotation value must stay "metadata" for the mapping to
     * hold.
     */
    @SerializedName("metadata")
    @Expose
    private DigitalCheckMetadata digitalCheckMetadata;

    @SerializedName("chequePrintData")
    @Expose
    private ChequePrintData chequePrintData;


    /**
     * No setter exists for the metadata, so code using this class can read it but cannot replace
     * it.
     */
    public DigitalCheckMetadata getDigitalCheckMetadata() {
        return digitalCheckMetadata;
    }

    public Double getMaxChequeAmount() {
        return maxChequeAmount;
    }

    public void setMaxChequeAmount(Double maxChequeAmount) {
        this.maxChequeAmount = maxChequeAmount;
    }

    public Integer getMaxPayoffDate() {
        return maxPayoffDate;
    }

    public void setMaxPayoffDate(Integer maxPayoffDate) {
        this.maxPayoffDate = maxPayoffDate;
    }

    public Integer getMinPayoffDate() {
        return minPayoffDate;
    }

    public void setMinPayoffDate(Integer minPayoffDate) {
        this.minPayoffDate = minPayoffDate;
    }

    public Integer getRequestMaxChequesQuantity() {
        return requestMaxChequesQuantity;
    }

    public void setRequestMaxChequesQuantity(Integer requestMaxChequesQuantity) {
        this.requestMaxChequesQuantity = requestMaxChequesQuantity;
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

    public Double getSubRequestAmount() {
        return subRequestAmount;
    }

    public void setSubRequestAmount(Double subRequestAmount) {
        this.subRequestAmount = subRequestAmount;
    }

    public Double getTotalRequestAmount() {
        return totalRequestAmount;
    }

    /**
     * This getter has no matching setter, so setTotalRequestAmount below updates only the number,
     * never this text.
     */
    public String getTotalRequestAmountFormatted() {
        return totalRequestAmountFormatted;
    }

    public void setTotalRequestAmount(Double totalRequestAmount) {
        this.totalRequestAmount = totalRequestAmount;
    }

    public Integer getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(Integer currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryPhoneNumberPrefix() {
        return beneficiaryPhoneNumberPrefix;
    }

    public void setBeneficiaryPhoneNumberPrefix(String beneficiaryPhoneNumberPrefix) {
        this.beneficiaryPhoneNumberPrefix = beneficiaryPhoneNumberPrefix;
    }

    public String getBeneficiaryPhoneNumber() {
        return beneficiaryPhoneNumber;
    }

    public void setBeneficiaryPhoneNumber(String beneficiaryPhoneNumber) {
        this.beneficiaryPhoneNumber = beneficiaryPhoneNumber;
    }

    public String getFirstChequePayoffDate() {
        return firstChequePayoffDate;
    }

    public void setFirstChequePayoffDate(String firstChequePayoffDate) {
        this.firstChequePayoffDate = firstChequePayoffDate;
    }

    public String getLastChequePayoffDate() {
        return lastChequePayoffDate;
    }

    public void setLastChequePayoffDate(String lastChequePayoffDate) {
        this.lastChequePayoffDate = lastChequePayoffDate;
    }

    public Integer getRequestChequesQuantity() {
        return requestChequesQuantity;
    }

    public void setRequestChequesQuantity(Integer requestChequesQuantity) {
        this.requestChequesQuantity = requestChequesQuantity;
    }

    public String getRequestSubjectDescription() {
        return requestSubjectDescription;
    }

    public void setRequestSubjectDescription(String requestSubjectDescription) {
        this.requestSubjectDescription = requestSubjectDescription;
    }


    public String getSignatureImageId() {
        return signatureImageId;
    }

    public void setSignatureImageId(String signatureImageId) {
        this.signatureImageId = signatureImageId;
    }

    public Integer getEventNumber() {
        return eventNumber;
    }

    public void setEventNumber(Integer eventNumber) {
        this.eventNumber = eventNumber;
    }

    public Integer getExecutingDate() {
        return executingDate;
    }

    public void setExecutingDate(Integer executingDate) {
        this.executingDate = executingDate;
    }

    public Integer getExecutingTime() {
        return executingTime;
    }

    public void setExecutingTime(Integer executingTime) {
        this.executingTime = executingTime;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's contents.
     */
    public List<BnhpRestRegularMessageEntity> getOtpPhoneNumberMessages() {
        return otpPhoneNumberMessages;
    }

    /**
     * Stores the given reference as is, with no copy and no null check.
     */
    public void setOtpPhoneNumberMessages(List<BnhpRestRegularMessageEntity> otpPhoneNumberMessages) {
        this.otpPhoneNumberMessages = otpPhoneNumberMessages;
    }


    public WhatsNowMesssage getWhatsNowMessage1() {
        return whatsNowMessage1;
    }

    public void setWhatsNowMessage1(WhatsNowMesssage whatsNowMessage1) {
        this.whatsNowMessage1 = whatsNowMessage1;
    }

    public WhatsNowMesssage getWhatsNowMessage2() {
        return whatsNowMessage2;
    }

    public void setWhatsNowMessage2(WhatsNowMesssage whatsNowMessage2) {
        this.whatsNowMessage2 = whatsNowMessage2;
    }

    public WhatsNowMesssage getWhatsNowMessage3() {
        return whatsNowMessage3;
    }

    public void setWhatsNowMessage3(WhatsNowMesssage whatsNowMessage3) {
        this.whatsNowMessage3 = whatsNowMessage3;
    }

    public List<BnhpRestRegularMessageEntity> getAmountMessages() {
        return amountMessages;
    }

    public void setAmountMessages(List<BnhpRestRegularMessageEntity> amountMessages) {
        this.amountMessages = amountMessages;
    }

    /**
     * Returns the live chequeList; callers that must not alter this object should copy it first.
     */
    public List<ChequeList> getChequeList() {
        return chequeList;
    }

    public void setChequeList(List<ChequeList> chequeList) {
        this.chequeList = chequeList;
    }

    public ChequePrintData getChequePrintData() {
        return chequePrintData;
    }

    public void setChequePrintData(ChequePrintData chequePrintData) {
        this.chequePrintData = chequePrintData;
    }

    /**
     * The three formatted getters that end the class have no setters, so their values can only
     * come from the data mapped into the object.
     */
    public String getFirstPayoffDateFormatted() {
        return firstPayoffDateFormatted;
    }

    public String getLastPayoffDateFormatted() {
        return lastPayoffDateFormatted;
    }

    public String getSubRequestAmountFormatted() {
        return subRequestAmountFormatted;
    }
}
