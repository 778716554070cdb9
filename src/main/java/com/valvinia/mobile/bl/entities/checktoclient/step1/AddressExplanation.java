/*
 * Carries one explanatory message entry that Gson reads from JSON, with six String fields each
 * bound to its SerializedName key. OrderChequeBooksStep1 holds a list of these under
 * addressExplanation, and NegotiabilityExplanation uses the same six keys for its own list. The
 * getters return fields untrimmed and unchecked, so unlike Chequebook, any padding or null from
 * the JSON reaches the caller.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so every field is null until Gson or a setter assigns it.
 */
public class AddressExplanation {

    @SerializedName("messageCode")
    @Expose
    private String messageCode;
    @SerializedName("bankFromBnhpGroupSwitch")
    @Expose
    private String bankFromBnhpGroupSwitch;
    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;
    @SerializedName("messageTypeCode")
    @Expose
    private String messageTypeCode;
    @SerializedName("messageDescription")
    @Expose
    private String messageDescription;
    @SerializedName("projectMessageCode")
    @Expose
    private String projectMessageCode;

    /**
     *
     * @return
     * The serviceCode
     */
    public String getServiceCode() {
        // Returns the raw value with no trim applied, so a padded code needs trimming by the
        // caller before it is compared with equals.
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
     *
     * The messageCode
     */
    public String getMessageCode() {
        return messageCode;
    }

    /**
     *
     * @param messageCode
     * The messageCode
     */
    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    /**
     *
     * @return
     * The bankFromBnhpGroupSwitch
     */
    public String getBankFromBnhpGroupSwitch() {
        return bankFromBnhpGroupSwitch;
    }

    /**
     *
     * @param bankFromBnhpGroupSwitch
     * The bankFromBnhpGroupSwitch
     */
    public void setBankFromBnhpGroupSwitch(String bankFromBnhpGroupSwitch) {
        this.bankFromBnhpGroupSwitch = bankFromBnhpGroupSwitch;
    }

    /**
     *
     * @return
     * The messageTypeCode
     */
    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    /**
     *
     * @param messageTypeCode
     * The messageTypeCode
     */
    public void setMessageTypeCode(String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }

    /**
     *
     * @return
     * The messageDescription
     */
    public String getMessageDescription() {
        return messageDescription;
    }

    /**
     *
     * @param messageDescription
     * The messageDescription
     */
    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    /**
     *
     * @return
     * The projectMessageCode
     */
    public String getProjectMessageCode() {
        // Returns null when the key was missing or sent as JSON null.
        return projectMessageCode;
    }

    /**
     *
     * @param projectMessageCode
     * The projectMessageCode
     */
    public void setProjectMessageCode(String projectMessageCode) {
        // Setters overwrite the field without checks, so null is accepted here and later returned
        // by the getter.
        this.projectMessageCode = projectMessageCode;
    }

}
