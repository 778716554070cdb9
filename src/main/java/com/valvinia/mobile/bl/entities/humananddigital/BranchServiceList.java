/*
 * Holds one service row of a branch decoded from JSON: a text description and a numeric
 * indication, read back through two getters.
 */
package com.valvinia.mobile.bl.entities.humananddigital;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BranchServiceList {

    /**
     * Primitive long, so a response without this key reads as 0.
     */
    @SerializedName("branchServiceExistanceIndication")
    @Expose
    private long mBranchServiceExistanceIndication;
    @SerializedName("branchServiceDescription")
    @Expose
    private String mBranchServiceDescription;

    public long getBranchServiceExistanceIndication() {
        return mBranchServiceExistanceIndication;
    }

    public String getBranchServiceDescription() {
        return mBranchServiceDescription;
    }
}
