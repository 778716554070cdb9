/*
 * Data holder that Gson maps to and from JSON by the @SerializedName keys, with the same limit,
 * amount, beneficiary, payoff-date, cheque-list, print-data and metadata fields as the
 * confirmation class. It also adds requestSerialId, isSaved and processId, and it has no message
 * lists. All fields are boxed or references, so unset values read as null. The one list starts
 * empty on construction, and getters return stored objects, not copies.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits BnhpWizardRestResponseEntity, so Gson also handles that superclass's fields along with
 * these.
 */
public class DigitalCheckCreation extends BnhpWizardRestResponseEntity {


    /**
     * Boxed Double, so it can be null; unbox it only after a null check.
     */
    @SerializedName("maxChequeAmount")
    @Expose
    private Double maxChequeAmount;

    /**
     * The payoff bounds are Integers, while the chosen payoff dates below are Strings, so
     * comparing them requires a conversion done elsewhere.
     */
    @SerializedName("maxPayoffDate")
    @Expose
    private Integer maxPayoffDate;

    @SerializedName("minPayoffDate")
    @Expose
    private Integer minPayoffDate;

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
     * Formatted text, stored independently of totalRequestAmount and never computed from it here.
     */
    @SerializedName("totalRequestAmountFormatted")
    @Expose
    private String totalRequestAmountFormatted;

    @SerializedName("currencyCode")
    @Expose
    private Integer currencyCode;

    @SerializedName("beneficiaryName")
    @Expose
    private String beneficiaryName;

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
     * Integer, so an unset serial id is null, not 0.
     */
    @SerializedName("requestSerialId")
    @Expose
    private Integer requestSerialId;

    /**
     * Boxed Boolean with three states: true, false and null when unset.
     */
    @SerializedName("isSaved")
    @Expose
    private Boolean isSaved;

    /**
     * Integer, so it may be null as well.
     */
    @SerializedName("processId")
    @Expose
    private Integer processId;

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
     * Starts as an empty ArrayList on construction; setChequeList can replace it with any list,
     * null included.
     */
    @SerializedName("chequeList")
    @Expose
    private List<ChequeList> chequeList = new ArrayList<ChequeList>();

    /**
     * Maps the JSON key "metadata" onto a field with a different Java name; the annotation value
     * is what the mapping depends on.
     */
    @SerializedName("metadata")
    @Expose
    private DigitalCheckMetadata digitalCheckMetadata;

    @SerializedName("chequePrintData")
    @Expose
    private ChequePrintData chequePrintData;


    /**
     * Getter only, with no setter, so callers can read the metadata but cannot replace it.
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


    /**
     * Has no setter; setTotalRequestAmount updates only the number, not this text.
     */
    public String getTotalRequestAmountFormatted() {
        return totalRequestAmountFormatted;
    }

    public Double getTotalRequestAmount() {
        return totalRequestAmount;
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

    public Integer getRequestSerialId() {
        return requestSerialId;
    }

    public void setRequestSerialId(Integer requestSerialId) {
        this.requestSerialId = requestSerialId;
    }

    /**
     * Returns the boxed value, so writing if (getIsSaved()) throws NullPointerException when the
     * value is null; test it with Boolean.TRUE.equals(...) instead.
     */
    public Boolean getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(Boolean isSaved) {
        this.isSaved = isSaved;
    }

    public Integer getProcessId() {
        return processId;
    }

    public void setProcessId(Integer processId) {
        this.processId = processId;
    }

    /**
     * Returns the live list, so changes made through the result change this object.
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
     * The three formatted getters at the end have no setters; their values come only from the
     * mapped data.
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
