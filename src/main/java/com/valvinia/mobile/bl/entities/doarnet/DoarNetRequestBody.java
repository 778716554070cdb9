/*
 * Builds the JSON body for an update: a list of DoarNetRequestBodyItem under "accounts" plus
 * virtualBranchIndication.
 */
package com.valvinia.mobile.bl.entities.doarnet;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoarNetRequestBody extends BnhpRestBaseResponseEntity {
    /**
     * No setter exists, so every body created here serializes this as 0.
     */
    @Expose
    @SerializedName("virtualBranchIndication")
    private int virtualBranchIndication=0;
    @Expose
    @SerializedName("accounts")
    private List<DoarNetRequestBodyItem> accounts;

    /**
     * Keeps the caller's list itself, so later changes to it show in the body.
     */
    public DoarNetRequestBody(List<DoarNetRequestBodyItem> doarNetUpdateDataList) {
        this.accounts = doarNetUpdateDataList;
    }

    public List<DoarNetRequestBodyItem> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<DoarNetRequestBodyItem> accounts) {
        this.accounts = accounts;
    }
}
