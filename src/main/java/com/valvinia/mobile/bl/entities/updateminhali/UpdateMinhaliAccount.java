/*
 * Holds one account record as Gson-bound fields, each mapped to the JSON key in its
 * @SerializedName, with a nested UpdateMinhaliMetadata object read from the metadata key. The
 * accessors only store and return values, with no checks or conversions.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMinhaliAccount {

    @SerializedName("metadata")
    @Expose
    private UpdateMinhaliMetadata metadata;
    @SerializedName("accountName")
    @Expose
    private String accountName;
    /**
     * Numeric keys are boxed Integers, so an absent key reads back as null and unboxing it into an
     * int throws NullPointerException; Gson also rejects a value outside the int range here,
     * failing the whole parse.
     */
    @SerializedName("bankNumber")
    @Expose
    private Integer bankNumber;
    @SerializedName("addressUpdateEntitlementSwitch")
    @Expose
    private Integer addressUpdateEntitlementSwitch;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a string becomes String, a
     * number Double, an object a Map and an array a List.
     */
    @SerializedName("comment")
    @Expose
    private Object comment;
    @SerializedName("branchNumber")
    @Expose
    private Integer branchNumber;
    @SerializedName("accountNumber")
    @Expose
    private Integer accountNumber;


    public UpdateMinhaliMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(UpdateMinhaliMetadata metadata) {
        this.metadata = metadata;
    }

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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Integer getAddressUpdateEntitlementSwitch() {
        return addressUpdateEntitlementSwitch;
    }

    public void setAddressUpdateEntitlementSwitch(Integer addressUpdateEntitlementSwitch) {
        this.addressUpdateEntitlementSwitch = addressUpdateEntitlementSwitch;
    }

    public Object getComment() {
        return comment;
    }

    public void setComment(Object comment) {
        this.comment = comment;
    }
}
