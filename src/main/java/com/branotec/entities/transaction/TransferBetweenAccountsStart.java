/*
 * Holds the data for the start of a transfer between accounts: balance-related strings plus two
 * lists of selectable items, BankItem and KrovimSelect. Each accessor stores or returns its field
 * as is. The lists are kept by reference, so a caller that changes a list it passed in or got back
 * changes this object too. Both lists stay null until set.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class TransferBetweenAccountsStart extends TransactionSummary{

    private String prtimdata;
    private String shemMutav;
    private String balancetoday;
    private String misgeret;
    /**
     * Backs the placeholder accessors below, which override the inherited ones, so reads and
     * writes through any reference to this object use this field.
     */
    private String mPlaceHolder;
    private String blocked;
    private String balance;
    private String noBankForTransfer;
    private ArrayList<BankItem> bankItems;
    private ArrayList<KrovimSelect> krovimSelectItems;
    /**
     * Stored separately from balancetoday; the setters never derive one from the other.
     */
    private String balancetodayWithCurrency;

    public String getBalancetodayWithCurrency() {
        return balancetodayWithCurrency;
    }

    public void setBalancetodayWithCurrency(String balancetodayWithCurrency) {
        this.balancetodayWithCurrency = balancetodayWithCurrency;
    }

    @Override
    public String getPlaceHolder() {
        return mPlaceHolder;
    }

    @Override
    public void setPlaceHolder(String placeHolder) {
        mPlaceHolder = placeHolder;
    }

    public String getMisgeret() {
        return misgeret;
    }

    public void setMisgeret(String misgeret) {
        this.misgeret = misgeret;
    }

    public String getBlocked() {
        return blocked;
    }


    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }


    public String getBalancetoday() {
        return balancetoday;
    }

    public void setBalancetoday(String balancetoday) {
        this.balancetoday = balancetoday;
    }

    public String getPrtimdata() {
        return prtimdata;
    }

    public void setPrtimdata(String prtimdata) {
        this.prtimdata = prtimdata;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public ArrayList<BankItem> getBankItems() {
        return bankItems;
    }

    /**
     * Keeps the given list itself, not a copy; passing null clears it.
     */
    public void setBankItems(ArrayList<BankItem> bankItems) {
        this.bankItems = bankItems;
    }

    public String getNoBankForTransfer() {
        return noBankForTransfer;
    }

    public void setNoBankForTransfer(String noBankForTransfer) {
        this.noBankForTransfer = noBankForTransfer;
    }

    public ArrayList<KrovimSelect> getKrovimSelectItems() {
        return krovimSelectItems;
    }

    public void setKrovimSelectItems(ArrayList<KrovimSelect> aKrovimSelectItems) {
        this.krovimSelectItems = aKrovimSelectItems;
    }

    public String getShemMutav() {
        return shemMutav;
    }

    public void setShemMutav(String shemMutav) {
        this.shemMutav = shemMutav;
    }
}
