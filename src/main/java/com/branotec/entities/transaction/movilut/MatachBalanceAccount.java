/*
 * Groups an account type and its description with a list of MatachBalanceCurrency entries. It
 * forms the middle level of the tree whose top is MatachBalanceSummary, and its empty constructor
 * leaves every field null.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class MatachBalanceAccount {

    private String sugCheshbon;
    private String teurSugCheshbonMkzr;
    /**
     * sugAndTeurCheshbonFormatted is its own field and is not built from sugCheshbon and
     * teurSugCheshbonMkzr here. A change to either of those needs a matching call to its setter.
     */
    private String sugAndTeurCheshbonFormatted;
    /**
     * The setter stores the given list reference and the getter returns it, so the list is null
     * until set and is shared with the caller afterwards.
     */
    private List<MatachBalanceCurrency> matachBalanceCurrencies;
    public MatachBalanceAccount() {
    }

    public String getSugCheshbon() {
        return sugCheshbon;
    }

    public void setSugCheshbon(String sugCheshbon) {
        this.sugCheshbon = sugCheshbon;
    }

    public String getTeurSugCheshbonMkzr() {
        return teurSugCheshbonMkzr;
    }

    public void setTeurSugCheshbonMkzr(String teurSugCheshbonMkzr) {
        this.teurSugCheshbonMkzr = teurSugCheshbonMkzr;
    }

    public String getSugAndTeurCheshbonFormatted() {
        return sugAndTeurCheshbonFormatted;
    }

    public void setSugAndTeurCheshbonFormatted(String sugAndTeurCheshbonFormatted) {
        this.sugAndTeurCheshbonFormatted = sugAndTeurCheshbonFormatted;
    }

    public List<MatachBalanceCurrency> getMatachBalanceCurrencies() {
        return matachBalanceCurrencies;
    }

    public void setMatachBalanceCurrencies(List<MatachBalanceCurrency> matachBalanceCurrencies) {
        this.matachBalanceCurrencies = matachBalanceCurrencies;
    }
}
