/*
 * Holds one email row that Gson maps to and from JSON. Each field is bound through @SerializedName
 * to a key of the same name, and @Expose keeps it when Gson is built to skip unannotated fields.
 * It uses the same keys as UpdateMinhaliPhoneNumber but types them differently: emailAddress is a
 * String and the phone fields are Object. UpdateMinhaliInput carries a list of these under
 * "emails", and the accessors store and return values without checks or defaults.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMinhaliEmail {

    /**
     * Every Integer field here is boxed, so a key missing from the JSON leaves it null and "not
     * sent" stays distinct from 0. A value too large for an int, a non-whole number such as 1.5,
     * or non-numeric text makes Gson reject the whole parse.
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
     * Read as an int, so a quoted value loses its leading zeros: "0123456" is parsed to 123456 and
     * written back as the bare number 123456.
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
     * Object here, while UpdateMinhaliPhoneNumber types the same key as String. A bare number
     * therefore comes back as a Double, e.g. 50 is read as 50.0 and written back as 50.0, whereas
     * a quoted "050" stays the String "050".
     */
    @SerializedName("phoneNumberPrefix")
    @Expose
    private Object phoneNumberPrefix;
    @SerializedName("phoneNumber")
    @Expose
    private Object phoneNumber;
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
     * The only String field in this class: Gson also accepts a bare number or boolean and stores
     * its text, e.g. true becomes "true", but a JSON object or array here fails the parse.
     */
    @SerializedName("emailAddress")
    @Expose
    private String emailAddress;
    /**
     * Gson omits null fields when writing unless it was built with serializeNulls, so each field
     * of this class appears in the output only once it holds a value.
     */
    @SerializedName("actionCode")
    @Expose
    private Integer actionCode;

    /**
     * Getters return the stored value as it is, so a null read from JSON reaches the caller
     * unchanged.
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

    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Setters accept null and do no trimming or validation, so the value set here is exactly what
     * Gson writes out.
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Integer getActionCode() {
        return actionCode;
    }

    public void setActionCode(Integer actionCode) {
        this.actionCode = actionCode;
    }

}
