/*
 * Carries a beneficiary's bank, branch and account numbers with request and sub-request serial ids
 * in public fields; the constructor fills all of them except eventSerialId, which is supplied
 * later through its setter.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

public class CheckDepositBodyObject {
    /**
     * Public like the other fields, so it can also be written directly without going through the
     * setter.
     */
    public String eventSerialId;
    public String beneficiaryBankNumber;
    public String beneficiaryBranchNumber;
    public String beneficiaryAccountNumber;

    public String requestSerialId;
    public String subRequestSerialNumber;

    public CheckDepositBodyObject(String beneficiaryBankNumber, String beneficiaryBranchNumber, String beneficiaryAccountNumber,
                                  String requestSerialId,
                                  String subRequestSerialNumber) {
        this.beneficiaryBankNumber = beneficiaryBankNumber;
        this.beneficiaryBranchNumber = beneficiaryBranchNumber;
        this.beneficiaryAccountNumber = beneficiaryAccountNumber;
        this.requestSerialId = requestSerialId;
        this.subRequestSerialNumber = subRequestSerialNumber;
    }

    /**
     * Until this is called eventSerialId stays null, so callers that need it must set it after
     * construction.
     */
    public void setEventSerialId(String eventSerialId) {
        this.eventSerialId = eventSerialId;
    }

    public String getBeneficiaryBankNumber() {
        return beneficiaryBankNumber;
    }

    public String getBeneficiaryBranchNumber() {
        return beneficiaryBranchNumber;
    }

    public String getBeneficiaryAccountNumber() {
        return beneficiaryAccountNumber;
    }
}
