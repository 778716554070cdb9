/*
 * Maps a JSON object onto typed fields with Gson: each @SerializedName names the JSON key a field
 * is read from or written to, and each field also carries @Expose. The class has no logic of its
 * own. Callers read decoded values through getters, and most fields also have setters that
 * overwrite them directly. Amounts and dates each appear twice, as a raw value and as a separate
 * "Formatted" string, and nothing here keeps the two in step. All fields use boxed or reference
 * types, so a key missing from the JSON leaves its field null, except the two lists, which start
 * empty.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson's reflective mapping also walks superclasses, so any fields BnhpWizardRestResponseEntity
 * declares are decoded from the same JSON object as these.
 */
public class DigitalCheckCancel extends BnhpWizardRestResponseEntity {
    @Expose
    @SerializedName("beneficiaryName")
    private String beneficiaryName;
    @Expose
    @SerializedName("beneficiaryPhoneNumber")
    private String beneficiaryPhoneNumber;
    @Expose
    @SerializedName("beneficiaryPhoneNumberPrefix")
    private String beneficiaryPhoneNumberPrefix;
    /**
     * Boxed Integer: if "currencyCode" was absent, this is null, and assigning getCurrencyCode()
     * to an int throws NullPointerException on unboxing.
     */
    @Expose
    @SerializedName("currencyCode")
    private Integer currencyCode;
    @Expose
    @SerializedName("detailedRequestDescription")
    private String detailedRequestDescription;
    @Expose
    @SerializedName("firstChequePayoffDate")
    private String firstChequePayoffDate;
    @Expose
    @SerializedName("firstChequePayoffDateFormatted")
    private String firstChequePayoffDateFormatted;
    @Expose
    @SerializedName("lastChequePayoffDate")
    private String lastChequePayoffDate;
    @Expose
    @SerializedName("lastChequePayoffDateFormatted")
    private String lastChequePayoffDateFormatted;
    /**
     * The cheque count arrives as its own value, and nothing here checks that it equals
     * digitalChequeList.size().
     */
    @Expose
    @SerializedName("requestChequesQuantity")
    private Integer requestChequesQuantity;
    /**
     * Null when the key is missing; unboxing it into an int would throw.
     */
    @Expose
    @SerializedName("requestSerialId")
    private Integer requestSerialId;
    @Expose
    @SerializedName("requestStatusCode")
    private Integer requestStatusCode;
    @Expose
    @SerializedName("requestStatusDescription")
    private String requestStatusDescription;
    @Expose
    @SerializedName("requestSubjectDescription")
    private String requestSubjectDescription;
    @Expose
    @SerializedName("requesterNickname")
    private String requesterNickname;
    /**
     * Raw amount. subRequestAmountFormatted is decoded separately and is not recomputed when this
     * value changes through its setter.
     */
    @Expose
    @SerializedName("subRequestAmount")
    private Double subRequestAmount;
    @Expose
    @SerializedName("subRequestAmountFormatted")
    private String subRequestAmountFormatted;
    @Expose
    @SerializedName("totalRequestAmount")
    private Double totalRequestAmount;
    @Expose
    @SerializedName("totalRequestAmountFormatted")
    private String totalRequestAmountFormatted;
    /**
     * The JSON key is "metadata", not the field name. Renaming the field is harmless, but changing
     * the annotation stops it from being filled. This field has only a getter.
     */
    @Expose
    @SerializedName("metadata")
    private DigitalCheckMetadata digitalCheckMetadata;
    /**
     * Starts as an empty list, so a new instance returns a non-null list. setFyiMessages(null) can
     * still make it null.
     */
    @Expose
    @SerializedName("fyiMessages")
    private List<BnhpRestRegularMessageEntity> fyiMessages = new ArrayList<>();
    /**
     * Starts empty for the same reason as fyiMessages. The count in requestChequesQuantity is not
     * tied to its size.
     */
    @Expose
    @SerializedName("digitalChequeList")
    private List<DigitalChequeList> digitalChequeList = new ArrayList<>();

    @SerializedName("smsMessage")
    @Expose
    private BnhpRestRegularMessageEntity smsMessage;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items changes this
     * object's contents.
     */
    public List<BnhpRestRegularMessageEntity> getFyiMessages() {
        return fyiMessages;
    }

    public void setFyiMessages(List<BnhpRestRegularMessageEntity> fyiMessages) {
        this.fyiMessages = fyiMessages;
    }

    public BnhpRestRegularMessageEntity getSmsMessage() {
        return smsMessage;
    }

    public void setSmsMessage(BnhpRestRegularMessageEntity smsMessage) {
        this.smsMessage = smsMessage;
    }

    public Integer getRequestSerialId() {
        return requestSerialId;
    }

    public void setRequestSerialId(Integer requestSerialId) {
        this.requestSerialId = requestSerialId;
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

    public void setTotalRequestAmount(Double totalRequestAmount) {
        this.totalRequestAmount = totalRequestAmount;
    }

    public Integer getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(Integer currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getRequestSubjectDescription() {
        return requestSubjectDescription;
    }

    public void setRequestSubjectDescription(String requestSubjectDescription) {
        this.requestSubjectDescription = requestSubjectDescription;
    }

    public String getDetailedRequestDescription() {
        return detailedRequestDescription;
    }

    public void setDetailedRequestDescription(String detailedRequestDescription) {
        this.detailedRequestDescription = detailedRequestDescription;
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


    public Integer getRequestStatusCode() {
        return requestStatusCode;
    }

    public void setRequestStatusCode(Integer requestStatusCode) {
        this.requestStatusCode = requestStatusCode;
    }

    public String getRequestStatusDescription() {
        return requestStatusDescription;
    }

    public void setRequestStatusDescription(String requestStatusDescription) {
        this.requestStatusDescription = requestStatusDescription;
    }

    /**
     * Returns the live list. Changes made by callers show up in this object, and in any JSON
     * written from it afterwards.
     */
    public List<DigitalChequeList> getDigitalChequeList() {
        return digitalChequeList;
    }

    /**
     * Replaces the list reference outright. Passing null undoes the empty-list default, and later
     * getDigitalChequeList() calls return null.
     */
    public void setDigitalChequeList(List<DigitalChequeList> digitalChequeList) {
        this.digitalChequeList = digitalChequeList;
    }

    /**
     * None of the four "Formatted" strings has a setter in this class, so they hold only what was
     * decoded. They go stale if setTotalRequestAmount, setSubRequestAmount or a date setter
     * changes the raw value.
     */
    public String getTotalRequestAmountFormatted() {
        return totalRequestAmountFormatted;
    }

    public String getSubRequestAmountFormatted() {
        return subRequestAmountFormatted;
    }

    public String getFirstChequePayoffDateFormatted() {
        return firstChequePayoffDateFormatted;
    }

    public String getLastChequePayoffDateFormatted() {
        return lastChequePayoffDateFormatted;
    }

    public String getBeneficiaryPhoneNumber() {
        return beneficiaryPhoneNumber;
    }

    public void setBeneficiaryPhoneNumber(String beneficiaryPhoneNumber) {
        this.beneficiaryPhoneNumber = beneficiaryPhoneNumber;
    }

    public String getBeneficiaryPhoneNumberPrefix() {
        return beneficiaryPhoneNumberPrefix;
    }

    public void setBeneficiaryPhoneNumberPrefix(String beneficiaryPhoneNumberPrefix) {
        this.beneficiaryPhoneNumberPrefix = beneficiaryPhoneNumberPrefix;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    /**
     * Getter only, with no setter. It is null when the JSON had no "metadata" key.
     */
    public DigitalCheckMetadata getDigitalCheckMetadata() {
        return digitalCheckMetadata;
    }
}
