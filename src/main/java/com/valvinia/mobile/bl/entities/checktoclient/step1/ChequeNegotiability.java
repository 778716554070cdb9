/*
 * Models one cheque negotiability option as four String fields that Gson maps from JSON keys, and
 * OrderChequeBooksStep1 holds a list of them under chequeNegotiability. Three of these keys also
 * appear on Chequebook, whose getters trim them, while the getters here return them unchanged.
 * Values read from the two classes can therefore differ by surrounding spaces.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChequeNegotiability {
    /**
     * Every field is null until Gson or a setter fills it, and a key missing from the JSON leaves
     * it null.
     */
    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;
    @SerializedName("chequeNegotiabilityTypeDescription")
    @Expose
    private String chequeNegotiabilityTypeDescription;
    @SerializedName("chequeNegotiabilityTypeCode")
    @Expose
    private String chequeNegotiabilityTypeCode;
    @SerializedName("chequeNegotiabilityLimitationUpdatingIndication")
    @Expose
    private String chequeNegotiabilityLimitationUpdatingIndication;

    /**
     *
     * @return
     * The serviceCode
     */
    public String getServiceCode() {
        return serviceCode;
    }

    /**
     *
     * @param serviceCode
     * The serviceCode
     */
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     *
     * @return
     * The chequeNegotiabilityTypeDescription
     */
    public String getChequeNegotiabilityTypeDescription() {
        return chequeNegotiabilityTypeDescription;
    }

    /**
     *
     * @param chequeNegotiabilityTypeDescription
     * The chequeNegotiabilityTypeDescription
     */
    public void setChequeNegotiabilityTypeDescription(String chequeNegotiabilityTypeDescription) {
        this.chequeNegotiabilityTypeDescription = chequeNegotiabilityTypeDescription;
    }

    /**
     *
     * @return
     * The chequeNegotiabilityTypeCode
     */
    public String getChequeNegotiabilityTypeCode() {
        // Returned untrimmed. Comparing it with Chequebook.getChequeNegotiabilityTypeCode, which
        // trims, needs this side trimmed too, since " 1" and "1" are not equal.
        return chequeNegotiabilityTypeCode;
    }

    /**
     *
     * @param chequeNegotiabilityTypeCode
     * The chequeNegotiabilityTypeCode
     */
    public void setChequeNegotiabilityTypeCode(String chequeNegotiabilityTypeCode) {
        this.chequeNegotiabilityTypeCode = chequeNegotiabilityTypeCode;
    }

    /**
     *
     * @return
     * The chequeNegotiabilityLimitationUpdatingIndication
     */
    public String getChequeNegotiabilityLimitationUpdatingIndication() {
        return chequeNegotiabilityLimitationUpdatingIndication;
    }

    /**
     *
     * @param chequeNegotiabilityLimitationUpdatingIndication
     * The chequeNegotiabilityLimitationUpdatingIndication
     */
    public void setChequeNegotiabilityLimitationUpdatingIndication(String chequeNegotiabilityLimitationUpdatingIndication) {
        // Stores the argument exactly as given, null and padding included.
        this.chequeNegotiabilityLimitationUpdatingIndication = chequeNegotiabilityLimitationUpdatingIndication;
    }

}
