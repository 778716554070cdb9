/*
 * Holds one phone row that Gson maps to and from JSON, using the same keys as UpdateMinhaliEmail.
 * Here phoneNumberPrefix and phoneNumber are typed String, while emailAddress, fullPhoneNumber and
 * several address fields stay Object. UpdateMinhaliInput carries a list of these under
 * "phoneNumbers", and each accessor stores or returns its value unchanged, with no checks or
 * defaults.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMinhaliPhoneNumber {

    /**
     * Each Integer field is boxed, so a key absent from the JSON leaves it null, which differs
     * from 0. A number outside the int range, a non-whole number such as 2.5, or non-numeric text
     * makes Gson fail the parse.
     */
    @SerializedName("selectedRowSwitch")
    @Expose
    private Integer selectedRowSwitch;
    @SerializedName("addressId")
    @Expose
    private Integer addressId;
    @SerializedName("detailsTypeCode")
    @Expose
    private Integer detailsTypeCode;
    @SerializedName("variousAddressCode")
    @Expose
    private Integer variousAddressCode;
    @SerializedName("faultyAddressIndication")
    @Expose
    private Integer faultyAddressIndication;
    /**
     * Fields typed Object keep whatever JSON shape arrives: a String for a string, a Double for a
     * number, a map for an object and a list for an array. Callers must test the runtime type
     * before casting.
     */
    @SerializedName("cityName")
    @Expose
    private Object cityName;
    @SerializedName("streetName")
    @Expose
    private Object streetName;
    @SerializedName("buildingNumber")
    @Expose
    private Integer buildingNumber;
    /**
     * Read as an int, so a quoted zip with leading zeros loses them: "0123456" becomes 123456 and
     * is written back as the bare number 123456.
     */
    @SerializedName("zipCode")
    @Expose
    private Integer zipCode;
    @SerializedName("entranceNumber")
    @Expose
    private Object entranceNumber;
    @SerializedName("apartmentNumber")
    @Expose
    private Integer apartmentNumber;
    @SerializedName("postOfficeBox")
    @Expose
    private Integer postOfficeBox;
    @SerializedName("cityToStreetsDivisionCode")
    @Expose
    private Integer cityToStreetsDivisionCode;
    @SerializedName("cityCode")
    @Expose
    private Integer cityCode;
    @SerializedName("accountAddress")
    @Expose
    private Object accountAddress;
    /**
     * Typed String, unlike in UpdateMinhaliEmail, so a quoted prefix keeps its leading zeros, e.g.
     * "050" stays "050". A bare JSON number is stored as its text, so 50 becomes "50".
     */
    @SerializedName("phoneNumberPrefix")
    @Expose
    private String phoneNumberPrefix;
    /**
     * Held apart from the prefix. The class never joins the two, and fullPhoneNumber is set or
     * read independently of them.
     */
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("telephoneTypeCode")
    @Expose
    private Integer telephoneTypeCode;
    @SerializedName("addressSubTypeCode")
    @Expose
    private Integer addressSubTypeCode;
    @SerializedName("fullPhoneNumber")
    @Expose
    private Object fullPhoneNumber;
    /**
     * Object here though String in UpdateMinhaliEmail, so a string value arrives as a String but
     * must be checked with instanceof before use as one.
     */
    @SerializedName("emailAddress")
    @Expose
    private Object emailAddress;
    /**
     * Like every field here, it is left out of Gson's output while null unless Gson was built with
     * serializeNulls.
     */
    @SerializedName("actionCode")
    @Expose
    private Integer actionCode;

    /**
     * Returns the stored value directly, so a null read from JSON reaches the caller unchanged.
     */
    public Integer getSelectedRowSwitch() {
        return selectedRowSwitch;
    }

    public void setSelectedRowSwitch(Integer selectedRowSwitch) {
        this.selectedRowSwitch = selectedRowSwitch;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public Integer getDetailsTypeCode() {
        return detailsTypeCode;
    }

    public void setDetailsTypeCode(Integer detailsTypeCode) {
        this.detailsTypeCode = detailsTypeCode;
    }

    public Integer getVariousAddressCode() {
        return variousAddressCode;
    }

    public void setVariousAddressCode(Integer variousAddressCode) {
        this.variousAddressCode = variousAddressCode;
    }

    public Integer getFaultyAddressIndication() {
        return faultyAddressIndication;
    }

    public void setFaultyAddressIndication(Integer faultyAddressIndication) {
        this.faultyAddressIndication = faultyAddressIndication;
    }

    public Object getCityName() {
        return cityName;
    }

    public void setCityName(Object cityName) {
        this.cityName = cityName;
    }

    public Object getStreetName() {
        return streetName;
    }

    public void setStreetName(Object streetName) {
        this.streetName = streetName;
    }

    public Integer getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(Integer buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public Integer getZipCode() {
        return zipCode;
    }

    public void setZipCode(Integer zipCode) {
        this.zipCode = zipCode;
    }

    public Object getEntranceNumber() {
        return entranceNumber;
    }

    public void setEntranceNumber(Object entranceNumber) {
        this.entranceNumber = entranceNumber;
    }

    public Integer getApartmentNumber() {
        return apartmentNumber;
    }

    public void setApartmentNumber(Integer apartmentNumber) {
        this.apartmentNumber = apartmentNumber;
    }

    public Integer getPostOfficeBox() {
        return postOfficeBox;
    }

    public void setPostOfficeBox(Integer postOfficeBox) {
        this.postOfficeBox = postOfficeBox;
    }

    public Integer getCityToStreetsDivisionCode() {
        return cityToStreetsDivisionCode;
    }

    public void setCityToStreetsDivisionCode(Integer cityToStreetsDivisionCode) {
        this.cityToStreetsDivisionCode = cityToStreetsDivisionCode;
    }

    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public Object getAccountAddress() {
        return accountAddress;
    }

    public void setAccountAddress(Object accountAddress) {
        this.accountAddress = accountAddress;
    }

    /**
     * Returns exactly the text Gson read, with no trimming or padding.
     */
    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public void setPhoneNumberPrefix(String phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Integer getTelephoneTypeCode() {
        return telephoneTypeCode;
    }

    public void setTelephoneTypeCode(Integer telephoneTypeCode) {
        this.telephoneTypeCode = telephoneTypeCode;
    }

    public Integer getAddressSubTypeCode() {
        return addressSubTypeCode;
    }

    public void setAddressSubTypeCode(Integer addressSubTypeCode) {
        this.addressSubTypeCode = addressSubTypeCode;
    }

    public Object getFullPhoneNumber() {
        return fullPhoneNumber;
    }

    public void setFullPhoneNumber(Object fullPhoneNumber) {
        this.fullPhoneNumber = fullPhoneNumber;
    }

    public Object getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(Object emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Integer getActionCode() {
        return actionCode;
    }

    public void setActionCode(Integer actionCode) {
        this.actionCode = actionCode;
    }

}
