/*
 * Gson model of the beneficiaries response: a string switch and a list of Beneficiary entries.
 */
package com.valvinia.mobile.bl.entities.onelick;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OneClickBeneficiariesResponse extends BnhpWizardRestResponseEntity {

    /**
     * Kept as the raw server string; no values are checked or converted here.
     */
    @SerializedName("beneficiaryExistenceSwitch")
    @Expose
    private String beneficiaryExistenceSwitch;
    /**
     * Starts empty, so when the key is absent and the constructor ran, callers get an empty list
     * rather than null.
     */
    @SerializedName("list")
    @Expose
    private List<Beneficiary> list = new ArrayList<Beneficiary>();

    public String getBeneficiaryExistenceSwitch() {
        return beneficiaryExistenceSwitch;
    }

    public void setBeneficiaryExistenceSwitch(String beneficiaryExistenceSwitch) {
        this.beneficiaryExistenceSwitch = beneficiaryExistenceSwitch;
    }

    public List<Beneficiary> getList() {
        return list;
    }

    public void setList(List<Beneficiary> list) {
        this.list = list;
    }
}
