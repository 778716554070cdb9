package com.valvinia.mobile.bl.entities.transfers;

import java.util.List;

/**
 * The beneficiaries the customer transferred to before, offered for a new transfer.
 */
public class BeneficiariesList {

    private List<Beneficiary> list;

    public List<Beneficiary> getList() {
        return list;
    }

    public void setList(List<Beneficiary> list) {
        this.list = list;
    }
}
