/*
 * Models one account row of the DoarNet list as Gson maps it: bank, branch and account numbers,
 * two int flags and a label. Identity for equals and hashCode rests on bank and account number
 * alone, so rows that differ only by branch, flags or label count as equal in sets and maps. The
 * natural order sorts by myMailEntitlementSwitch, highest first, and does not depend on that
 * identity.
 */
package com.valvinia.mobile.bl.entities.doarnet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoarNetDataItem implements Comparable<DoarNetDataItem> {
    @Expose
    @SerializedName("branchNumber")
    private int branchNumber;
    @Expose
    @SerializedName("accountNumber")
    private int accountNumber;
    @Expose
    @SerializedName("bankNumber")
    private int bankNumber;
    @Expose
    @SerializedName("netMailSubscriptionIndication")
    private int netMailSubscriptionIndication;
    /**
     * Read from the JSON key "mymailEntitlementSwitch", whose case differs from the field name;
     * DoarNetDataObject treats the value 1 as enabled.
     */
    @Expose
    @SerializedName("mymailEntitlementSwitch")
    private int myMailEntitlementSwitch;
    @Expose
    @SerializedName("productLabel")
    private String productLabel;

    public int getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(int branchNumber) {
        this.branchNumber = branchNumber;
    }

    public int getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(int accountNumber) {
        this.accountNumber = accountNumber;
    }

    public int getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(int bankNumber) {
        this.bankNumber = bankNumber;
    }

    public int getNetMailSubscriptionIndication() {
        return netMailSubscriptionIndication;
    }

    public void setNetMailSubscriptionIndication(int netMailSubscriptionIndication) {
        this.netMailSubscriptionIndication = netMailSubscriptionIndication;
    }

    public int getMyMailEntitlementSwitch() {
        return myMailEntitlementSwitch;
    }

    public void setMyMailEntitlementSwitch(int myMailEntitlementSwitch) {
        this.myMailEntitlementSwitch = myMailEntitlementSwitch;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    @Override
    public int hashCode() {
        // This combines the bank and account numbers, the same fields equals compares, so
        // different accounts can still share a hash.
        return 31*bankNumber+accountNumber;
    }

    /**
     * Example: rows with bank 12 and account 345 are equal even if their branches differ, and both
     * hash to 31*12+345 = 717.
     */
    @Override
    public boolean equals(Object o){
        DoarNetDataItem other=(DoarNetDataItem)o;
        return  other!=null && other.bankNumber==bankNumber &&other.accountNumber==accountNumber;
    }

    // Orders items with a higher entitlement switch first
    @Override
    public int compareTo(DoarNetDataItem o) {
        // Example: this switch 1 and the other 0 give 0 - 1 = -1, so this row sorts first; equal
        // switches give 0, so a stable sort keeps their order.
        return o.getMyMailEntitlementSwitch()-this.getMyMailEntitlementSwitch();
    }
}
