/*
 * One business entry of the cash-back list, filled by Jackson from keys of the same name. It holds
 * the company's identity, two deal sets, "fixed" and "casual", each with a name, an image and a
 * from/to date pair, plus a discount, a location, an address and a logo. Every field is a boxed
 * type, so any key the JSON leaves out stays null.
 */
package com.valvinia.mobile.bl.entities.locationbasednotifications;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CashBackBusinessList {

    /**
     * companyID is an Integer here but a String in CreditBusinessList, and a JSON value that
     * Jackson can't convert to Integer makes reading the whole response fail.
     */
    @JsonProperty("companyID")
    private Integer companyID;
    @JsonProperty("companyName")
    private String companyName;
    @JsonProperty("fixedDealName")
    private String fixedDealName;
    @JsonProperty("fixedDealImg")
    private String fixedDealImg;
    /**
     * Dates are kept as the raw strings from the JSON. No format is parsed or checked here, so
     * comparing them needs parsing by the caller.
     */
    @JsonProperty("fixedFromDate")
    private String fixedFromDate;
    @JsonProperty("fixedToDate")
    private String fixedToDate;
    /**
     * discount is declared as a String, so Jackson's default coercion turns a numeric JSON value
     * into its text form instead of keeping it as a number.
     */
    @JsonProperty("discount")
    private String discount;
    @JsonProperty("casualDealName")
    private String casualDealName;
    /**
     * The casual deal fields mirror the fixed set with their own date range, and nothing here
     * requires one set to be present when the other is.
     */
    @JsonProperty("casualDealImg")
    private String casualDealImg;
    @JsonProperty("casualFromDate")
    private String casualFromDate;
    @JsonProperty("casualToDate")
    private String casualToDate;
    /**
     * distance is a Double here, unlike the Integer distance in CreditBusinessList, and the code
     * gives no unit for it.
     */
    @JsonProperty("distance")
    private Double distance;
    /**
     * Latitude and longitude are nullable Doubles, and unboxing a null from either one into a
     * double throws NullPointerException.
     */
    @JsonProperty("latitude")
    private Double latitude;
    @JsonProperty("longitude")
    private Double longitude;
    @JsonProperty("address")
    private String address;

    @JsonProperty("companyLogo")
    private String companyLogo;


    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFixedDealName() {
        return fixedDealName;
    }

    public void setFixedDealName(String fixedDealName) {
        this.fixedDealName = fixedDealName;
    }

    public String getFixedDealImg() {
        return fixedDealImg;
    }

    public void setFixedDealImg(String fixedDealImg) {
        this.fixedDealImg = fixedDealImg;
    }

    public String getFixedFromDate() {
        return fixedFromDate;
    }

    public void setFixedFromDate(String fixedFromDate) {
        this.fixedFromDate = fixedFromDate;
    }

    public String getFixedToDate() {
        return fixedToDate;
    }

    public void setFixedToDate(String fixedToDate) {
        this.fixedToDate = fixedToDate;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCasualDealName() {
        return casualDealName;
    }

    public void setCasualDealName(String casualDealName) {
        this.casualDealName = casualDealName;
    }

    public String getCasualDealImg() {
        return casualDealImg;
    }

    public void setCasualDealImg(String casualDealImg) {
        this.casualDealImg = casualDealImg;
    }

    public String getCasualFromDate() {
        return casualFromDate;
    }

    public void setCasualFromDate(String casualFromDate) {
        this.casualFromDate = casualFromDate;
    }

    public String getCasualToDate() {
        return casualToDate;
    }

    public void setCasualToDate(String casualToDate) {
        this.casualToDate = casualToDate;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

}
