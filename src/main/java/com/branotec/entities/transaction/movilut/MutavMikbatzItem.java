/*
 * Carries eight string fields for one row, with getters and setters only.
 */
package com.branotec.entities.transaction.movilut;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Jackson skips JSON properties that have no matching field instead of failing. When writing, it
 * leaves out any field that is still null, so a partly filled item serializes to only the fields
 * that were set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MutavMikbatzItem {

    private String mutavName;
    /**
     * mutavNameEng is stored apart from mutavName, and neither is filled from the other.
     */
    private String mutavNameEng;
    private String iban;
    private String snif;
    /**
     * sum is text, so "5" and "5.00" stay distinct strings.
     */
    private String sum;
    private String bank;
    private String account;
    private String pratim;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMutavName() {
        return mutavName;
    }

    public void setMutavName(String mutavName) {
        this.mutavName = mutavName;
    }

    public String getMutavNameEng() {
        return mutavNameEng;
    }

    public void setMutavNameEng(String mutavNameEng) {
        this.mutavNameEng = mutavNameEng;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getSnif() {
        return snif;
    }

    public void setSnif(String snif) {
        this.snif = snif;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getPratim() {
        return pratim;
    }

    public void setPratim(String pratim) {
        this.pratim = pratim;
    }
}
