package com.valvinia.mobile.bl.entities.business;

/**
 * One beneficiary of a salary payment, as sent in the body of the salary steps 3 and 4.
 */
public class Beneficiary {

    private String id;
    private String name;
    private String bank;
    private String snif;
    private String account;
    private String sum;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setSnif(String snif) {
        this.snif = snif;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
