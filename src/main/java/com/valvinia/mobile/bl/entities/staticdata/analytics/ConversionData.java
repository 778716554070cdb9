/*
 * Mutable serializable bean of five string fields, each with a plain getter and setter and each
 * null until set. Instances make up the list held by AnalyticsSDKData.
 */
package com.valvinia.mobile.bl.entities.staticdata.analytics;

import java.io.Serializable;

public class ConversionData implements Serializable {
    /**
     * The price is kept as text, not a number, so any arithmetic or formatting is up to the
     * caller, which must also cope with null or non-numeric text.
     */
    private String totalPrice;
    private String conversionClass;
    private String conversionNumber;
    private String conversionString;
    /**
     * This is also a string, not a boolean, so a caller that treats it as a flag has to parse it.
     */
    private String conversionMultipleSending;

    public String getConversionClass() {
        return conversionClass;
    }

    public void setConversionClass(String conversionClass) {
        this.conversionClass = conversionClass;
    }

    public String getConversionNumber() {
        return conversionNumber;
    }

    public void setConversionNumber(String conversionNumber) {
        this.conversionNumber = conversionNumber;
    }

    public String getConversionString() {
        return conversionString;
    }

    public void setConversionString(String conversionString) {
        this.conversionString = conversionString;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getConversionMultipleSending() {
        return conversionMultipleSending;
    }

    public void setConversionMultipleSending(String conversionMultipleSending) {
        this.conversionMultipleSending = conversionMultipleSending;
    }
}
