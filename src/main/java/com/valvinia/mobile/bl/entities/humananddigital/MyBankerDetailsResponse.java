/*
 * Carries the details of an assigned employee returned by a REST call, on top of
 * BnhpRestBaseResponseEntity: bank, branch and account numbers, the employee's name, number and
 * work phone, and an image display indication. Unlike the branch classes, every field has both a
 * getter and a setter, so values can be replaced after decoding.
 */
package com.valvinia.mobile.bl.entities.humananddigital;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyBankerDetailsResponse extends BnhpRestBaseResponseEntity {

    /**
     * Numbers use the Integer wrapper, so a missing key stays null. Unboxing one to an int, for
     * example by comparing it with == against an int literal, throws NullPointerException when it
     * is null.
     */
    @SerializedName("bankNumber")
    @Expose
    private Integer bankNumber;
    @SerializedName("branchNumber")
    @Expose
    private Integer branchNumber;
    @SerializedName("accountNumber")
    @Expose
    private Integer accountNumber;
    @SerializedName("employeeName")
    @Expose
    private String employeeName;
    @SerializedName("workPhoneNumber")
    @Expose
    private String workPhoneNumber;
    /**
     * The employee number is a String, unlike the numeric bank, branch and account fields, so it
     * is held exactly as the response text gives it.
     */
    @SerializedName("employeeNumber")
    @Expose
    private String employeeNumber;
    /**
     * An Integer like the numbers above; no getter turns it into a boolean, so callers test its
     * value themselves and must allow for null.
     */
    @SerializedName("imageDisplayingIndication")
    @Expose
    private Integer imageDisplayingIndication;

    public Integer getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(Integer bankNumber) {
        this.bankNumber = bankNumber;
    }

    public Integer getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(Integer branchNumber) {
        this.branchNumber = branchNumber;
    }

    public Integer getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(Integer accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getWorkPhoneNumber() {
        return workPhoneNumber;
    }

    public void setWorkPhoneNumber(String workPhoneNumber) {
        this.workPhoneNumber = workPhoneNumber;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public Integer getImageDisplayingIndication() {
        return imageDisplayingIndication;
    }

    public void setImageDisplayingIndication(Integer imageDisplayingIndication) {
        this.imageDisplayingIndication = imageDisplayingIndication;
    }

}
