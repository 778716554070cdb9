/*
 * Holds five Gson-mapped values: executing bank and branch numbers, the beneficiary's first and
 * last name, and partyShortId. It can be built either by the five-argument constructor or by the
 * empty constructor followed by setters. No value is checked, and any may be null.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DigitalCheckCancelVerificationInput {

    @Expose
    @SerializedName("executingBankNumber")
    private Integer executingBankNumber;
    @Expose
    @SerializedName("executingBranchNumber")
    private Integer executingBranchNumber;
    @Expose
    @SerializedName("beneficiaryFirstName")
    private String beneficiaryFirstName;
    @Expose
    @SerializedName("beneficiaryLastName")
    private String beneficiaryLastName;

    /**
     * Boxed Integer with the JSON key "partyShortId". It is null unless it is set through the
     * constructor or setPartyShortId.
     */
    @Expose
    @SerializedName("partyShortId")
    private Integer partyShortId;

    /**
     * Leaves every field null. Gson or a caller must fill them afterwards through setters or
     * reflection.
     */
    public DigitalCheckCancelVerificationInput() {
    }

    /**
     * Parameter order is bank, branch, first name, last name, partyShortId. Bank and branch are
     * both Integer and the names both String, so swapped arguments compile silently and send
     * values under the wrong JSON keys.
     */
    public DigitalCheckCancelVerificationInput(Integer executingBankNumber, Integer executingBranchNumber,
                                               String beneficiaryFirstName, String beneficiaryLastName, Integer partyShortId) {
        this.executingBankNumber = executingBankNumber;
        this.executingBranchNumber = executingBranchNumber;
        this.beneficiaryFirstName = beneficiaryFirstName;
        this.beneficiaryLastName = beneficiaryLastName;
        this.partyShortId = partyShortId;
    }

    public Integer getExecutingBranchNumber() {
        return executingBranchNumber;
    }

    public void setExecutingBranchNumber(Integer executingBranchNumber) {
        this.executingBranchNumber = executingBranchNumber;
    }

    public String getBeneficiaryFirstName() {
        return beneficiaryFirstName;
    }

    public void setBeneficiaryFirstName(String beneficiaryFirstName) {
        this.beneficiaryFirstName = beneficiaryFirstName;
    }

    public String getBeneficiaryLastName() {
        return beneficiaryLastName;
    }

    public void setBeneficiaryLastName(String beneficiaryLastName) {
        this.beneficiaryLastName = beneficiaryLastName;
    }

    public Integer getExecutingBankNumber() {
        return executingBankNumber;
    }

    public void setExecutingBankNumber(Integer executingBankNumber) {
        this.executingBankNumber = executingBankNumber;
    }

    public Integer getPartyShortId() {
        return partyShortId;
    }

    public void setPartyShortId(Integer partyShortId) {
        this.partyShortId = partyShortId;
    }

}
