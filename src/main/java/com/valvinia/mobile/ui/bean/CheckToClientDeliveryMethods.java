/*
 * Immutable value holding a delivery address type code, its description and optional extra data.
 */
package com.valvinia.mobile.ui.bean;

public class CheckToClientDeliveryMethods {

    private String deliveryAddressTypeCode, deliveryAddressTypeDescription, deliveryExtraData;

    /**
     * Leaves deliveryExtraData null, so callers of getDeliveryExtraData must handle that case.
     */
    public CheckToClientDeliveryMethods(String deliveryAddressTypeCode, String deliveryAddressTypeDescription) {
        this.deliveryAddressTypeCode = deliveryAddressTypeCode;
        this.deliveryAddressTypeDescription = deliveryAddressTypeDescription;
    }

    public CheckToClientDeliveryMethods(String deliveryAddressTypeCode, String deliveryAddressTypeDescription, String deliveryExtraData) {
        this.deliveryAddressTypeCode = deliveryAddressTypeCode;
        this.deliveryAddressTypeDescription = deliveryAddressTypeDescription;
        this.deliveryExtraData = deliveryExtraData;
    }

    public String getDeliveryAddressTypeCode() {
        return deliveryAddressTypeCode;
    }

    public String getDeliveryAddressTypeDescription() {
        return deliveryAddressTypeDescription;
    }

    public String getDeliveryExtraData() {
        return deliveryExtraData;
    }

    /**
     * Returns only the description, so any widget that labels items by toString, such as an
     * ArrayAdapter-backed spinner, shows the description rather than the code; a null description
     * yields null.
     */
    @Override
    public String toString() {
        return deliveryAddressTypeDescription;
    }
}
