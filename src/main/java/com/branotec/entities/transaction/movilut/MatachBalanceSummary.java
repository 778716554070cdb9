/*
 * Forms the top of a three-level tree returned as a ServiceResponse: summary Strings plus a list
 * of MatachBalanceAccount, each of which holds its own list of MatachBalanceCurrency. Every field
 * across the three classes is set independently through plain accessors. No method in them
 * computes a parent value from its children, so the code that builds the tree decides every value
 * at each level.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class MatachBalanceSummary extends ServiceResponse {

    /**
     * No method here derives sachYitraAdkanitMsr or sachYitraAdkanitMsrAndCurrencySign from the
     * nested lists. Both are stored as given, and the second must be set separately from the
     * first.
     */
    private String sachYitraAdkanitMsr;
    private String sachYitraAdkanitMsrAndCurrencySign;
    /**
     * taarich8Nechonut and summaryKodMatShiaruchSwift are plain Strings with no format check.
     */
    private String taarich8Nechonut;
    private String summaryKodMatShiaruchSwift;
    private String iconText;
    /**
     * The account list reference is stored as passed, so it stays null until set, and changes the
     * caller makes through that reference appear in this object.
     */
    private List<MatachBalanceAccount> matachBalanceAccounts;


    public MatachBalanceSummary() {
    }

    public String getTaarich8Nechonut() {
        return taarich8Nechonut;
    }

    public void setTaarich8Nechonut(String taarich8Nechonut) {
        this.taarich8Nechonut = taarich8Nechonut;
    }

    public String getSachYitraAdkanitMsr() {
        return sachYitraAdkanitMsr;
    }

    public void setSachYitraAdkanitMsr(String sachYitraAdkanitMsr) {
        this.sachYitraAdkanitMsr = sachYitraAdkanitMsr;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public String getIconText() {
        return iconText;
    }

    public List<MatachBalanceAccount> getMatachBalanceAccounts() {
        return matachBalanceAccounts;
    }

    public void setMatachBalanceAccounts(List<MatachBalanceAccount> matachBalanceAccounts) {
        this.matachBalanceAccounts = matachBalanceAccounts;
    }

    public String getSummaryKodMatShiaruchSwift() {
        return summaryKodMatShiaruchSwift;
    }

    public void setSummaryKodMatShiaruchSwift(String summaryKodMatShiaruchSwift) {
        this.summaryKodMatShiaruchSwift = summaryKodMatShiaruchSwift;
    }

    public String getSachYitraAdkanitMsrAndCurrencySign() {
        return sachYitraAdkanitMsrAndCurrencySign;
    }

    public void setSachYitraAdkanitMsrAndCurrencySign(String sachYitraAdkanitMsrAndCurrencySign) {
        this.sachYitraAdkanitMsrAndCurrencySign = sachYitraAdkanitMsrAndCurrencySign;
    }
}
