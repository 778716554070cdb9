/*
 * Carries an outgoing message as six Gson-serialized strings: account, content, subject,
 * information area code, an internet-bank flag and a phone number. The constructor passes every
 * value through its setter, so all six are set at creation. The setters let a caller change any
 * field before serialization. No value is checked or converted, and a null is stored as given.
 */
package com.valvinia.mobile.bl.entities.webmail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutMail {

    @Expose
    @SerializedName("account")
    private String account;

    @Expose
    @SerializedName("emailContent")
    private String emailContent;

    @Expose
    @SerializedName("emailSubject")
    private String emailSubject;

    @Expose
    @SerializedName("informationAreaCode")
    private String informationAreaCode;

    /**
     * Kept as a String rather than a boolean, so whatever text the caller supplies is sent
     * unchanged under "isInternetBank".
     */
    @Expose
    @SerializedName("isInternetBank")
    private String isInternetBank;

    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    /**
     * The parameters follow the field order. Since all six are Strings, swapping two arguments
     * still compiles and sends the values under the wrong keys.
     */
    public OutMail(String account, String emailContent, String emailSubject, String informationAreaCode,
                   String isInternetBank, String phoneNumber) {
        setAccount(account);
        setEmailContent(emailContent);
        setEmailSubject(emailSubject);
        setInformationAreaCode(informationAreaCode);
        setIsInternetBank(isInternetBank);
        setPhoneNumber(phoneNumber);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmailContent() {
        return emailContent;
    }

    public void setEmailContent(String emailContent) {
        this.emailContent = emailContent;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public String getInformationAreaCode() {
        return informationAreaCode;
    }

    public void setInformationAreaCode(String informationAreaCode) {
        this.informationAreaCode = informationAreaCode;
    }

    public String getIsInternetBank() {
        return isInternetBank;
    }

    public void setIsInternetBank(String isInternetBank) {
        this.isInternetBank = isInternetBank;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
