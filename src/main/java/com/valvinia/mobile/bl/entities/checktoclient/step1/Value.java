package com.valvinia.mobile.bl.entities.checktoclient.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one delivery address type entry. Keys missing from the JSON leave their fields
 * null.
 */
public class Value {

    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;
    @SerializedName("deliveryAddressTypeCode")
    @Expose
    private String deliveryAddressTypeCode;
    @SerializedName("deliveryAddressTypeDescription")
    @Expose
    private String deliveryAddressTypeDescription;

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
     * The deliveryAddressTypeCode
     */
    public String getDeliveryAddressTypeCode() {
        return deliveryAddressTypeCode;
    }

    /**
     *
     * @param deliveryAddressTypeCode
     * The deliveryAddressTypeCode
     */
    public void setDeliveryAddressTypeCode(String deliveryAddressTypeCode) {
        this.deliveryAddressTypeCode = deliveryAddressTypeCode;
    }

    /**
     *
     * @return
     * The trimmed deliveryAddressTypeDescription
     */
    public String getDeliveryAddressTypeDescription() {
        // Returns null when the description is null, otherwise the trimmed value.
        // The other two getters return their values untrimmed.
        return deliveryAddressTypeDescription == null ? null : deliveryAddressTypeDescription.trim();
    }

    /**
     *
     * @param deliveryAddressTypeDescription
     * The deliveryAddressTypeDescription
     */
    public void setDeliveryAddressTypeDescription(String deliveryAddressTypeDescription) {
        this.deliveryAddressTypeDescription = deliveryAddressTypeDescription;
    }

}
