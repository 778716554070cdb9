/*
 * Gson model of a branch list response: a service code and a list of BranchesList.Branch entries.
 */
package com.valvinia.mobile.bl.entities.onelick;

import com.valvinia.mobile.bl.entities.generalData.BranchesList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OneClickBranchesResponse {

    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;

    /**
     * Starts as an empty list, so a response object built through its constructor but lacking the
     * key still iterates without a null check.
     */
    @SerializedName("branches")
    @Expose
    private List<BranchesList.Branch> branches = new ArrayList<BranchesList.Branch>();

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public List<BranchesList.Branch> getBranches() {
        return branches;
    }

    public void setBranches(List<BranchesList.Branch> branches) {
        this.branches = branches;
    }
}
