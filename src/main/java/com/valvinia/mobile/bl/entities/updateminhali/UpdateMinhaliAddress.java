/*
 * Holds one address entry as Gson-bound fields: street, building, entrance, apartment, city, zip
 * and post-office-box parts, plus phone and e-mail details and several numeric codes. Each field
 * maps to the JSON key in its @SerializedName, and every accessor returns or stores the field
 * unchanged, with no defaults, validation or formatting. Fields use three kinds of type, String,
 * Integer and Object, and that choice decides what Java value a caller gets back for the same JSON
 * input, so changing a field's type changes what callers receive.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMinhaliAddress {

    /**
     * Declared as Object, like emailAddress, entranceNumber, phoneNumber and fullPhoneNumber: Gson
     * keeps a JSON string as String but turns a JSON number into a Double, so a prefix sent as the
     * number 3 comes back as 3.0, and a caller must check the runtime type before casting.
     */
    @SerializedName("phoneNumberPrefix")
    @Expose
    private Object phoneNumberPrefix;
    /**
     * Integer codes are boxed, so a key absent from the reply stays null, and unboxing such a
     * value into an int throws NullPointerException.
     */
    @SerializedName("cityToStreetsDivisionCode")
    @Expose
    private Integer cityToStreetsDivisionCode;
    @SerializedName("addressSubTypeCode")
    @Expose
    private Integer addressSubTypeCode;
    @SerializedName("emailAddress")
    @Expose
    private Object emailAddress;
    @SerializedName("detailsTypeCode")
    @Expose
    private Integer detailsTypeCode;
    @SerializedName("buildingNumber")
    @Expose
    private Integer buildingNumber;
    @SerializedName("addressId")
    @Expose
    private Integer addressId;
    @SerializedName("cityCode")
    @Expose
    private Integer cityCode;
    @SerializedName("apartmentNumber")
    @Expose
    private Integer apartmentNumber;
    @SerializedName("entranceNumber")
    @Expose
    private Object entranceNumber;
    @SerializedName("telephoneTypeCode")
    @Expose
    private Integer telephoneTypeCode;
    @SerializedName("postOfficeBox")
    @Expose
    private Integer postOfficeBox;
    /**
     * As an Integer, leading zeros do not survive: a key sent as the string "01234" is parsed by
     * Gson and held as 1234, while a non-numeric string fails the whole parse.
     */
    @SerializedName("zipCode")
    @Expose
    private Integer zipCode;
    @SerializedName("phoneNumber")
    @Expose
    private Object phoneNumber;
    @SerializedName("variousAddressCode")
    @Expose
    private Integer variousAddressCode;
    @SerializedName("fullPhoneNumber")
    @Expose
    private Object fullPhoneNumber;
    @SerializedName("streetName")
    @Expose
    private String streetName;
    /**
     * streetCode is a String while cityCode is an Integer, so the street code keeps its text
     * exactly as sent, leading zeros included, whereas the city code does not.
     */
    @SerializedName("streetCode")
    @Expose
    private String streetCode;
    @SerializedName("faultyAddressIndication")
    @Expose
    private Integer faultyAddressIndication;
    @SerializedName("selectedRowSwitch")
    @Expose
    private Integer selectedRowSwitch;
    @SerializedName("actionCode")
    @Expose
    private Integer actionCode;
    @SerializedName("cityName")
    @Expose
    private String cityName;
    /**
     * Stored on its own, apart from the street, building and city parts; nothing in this class
     * builds it from them or keeps them in step.
     */
    @SerializedName("accountAddress")
    @Expose
    private String accountAddress;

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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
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

    public String getAccountAddress() {
        return accountAddress;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }

    public Object getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public void setPhoneNumberPrefix(Object phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public Object getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(Object phoneNumber) {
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

    public String getStreetCode() {
        return streetCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }
}
