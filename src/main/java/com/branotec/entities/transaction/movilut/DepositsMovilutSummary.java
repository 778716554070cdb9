/*
 * Collects two groups of Deposit entries, each paired with its own total and estimate strings,
 * plus further strings, on top of the state TransactionSummary provides. Every accessor stores or
 * returns a field unchanged. No method computes the totals from the entries, so whoever fills this
 * object must keep them consistent.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.Deposit;

import java.util.ArrayList;

public class DepositsMovilutSummary extends TransactionSummary {

    private String totalSavingsAmount = null;
    private String estimatedSavingsWithdrawlAmount = null;
    private String totalDepositAmount = null;
    private String estimatedDepositWithdrawlAmount = null;
    private String dateCorrectTo = null;
    /**
     * Declared as ArrayList rather than List, so the setters accept only ArrayList instances and
     * the getters expose ArrayList methods. Both start null.
     */
    private ArrayList<Deposit> depositsEntries = null;
    private ArrayList<Deposit> savingsEntries = null;
    /**
     * schumYitratPeri and its Formatted partner below are set separately, and neither setter
     * updates the other.
     */
    private String schumYitratPeri;
    private String schumYitratPeriFormatted;
    /**
     * ContactTransferStart declares a field of the same name, but the two are separate fields with
     * no link between them.
     */
    private String yitraAdkanit;
    /**
     * Starts null like the other fields, so a header that is never set reaches callers as null.
     */
    private String headerText;



    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * summary.
     */
    public ArrayList<Deposit> getSavingsEntries() {
        return savingsEntries;
    }

    public void setSavingsEntries(ArrayList<Deposit> savingsEntries) {
        this.savingsEntries = savingsEntries;
    }

    public String getTotalSavingsAmount() {
        return totalSavingsAmount;
    }

    public void setTotalSavingsAmount(String totalSavingsAmount) {
        this.totalSavingsAmount = totalSavingsAmount;
    }

    public String getEstimatedSavingsWithdrawlAmount() {
        return estimatedSavingsWithdrawlAmount;
    }

    public void setEstimatedSavingsWithdrawlAmount(String estimatedSavingsWithdrawlAmount) {
        this.estimatedSavingsWithdrawlAmount = estimatedSavingsWithdrawlAmount;
    }

    public String getTotalDepositAmount() {
        return totalDepositAmount;
    }

    public void setTotalDepositAmount(String totalDepositAmount) {
        this.totalDepositAmount = totalDepositAmount;
    }

    public String getEstimatedDepositWithdrawlAmount() {
        return estimatedDepositWithdrawlAmount;
    }

    public void setEstimatedDepositWithdrawlAmount(String estimatedDepositWithdrawlAmount) {
        this.estimatedDepositWithdrawlAmount = estimatedDepositWithdrawlAmount;
    }

    public ArrayList<Deposit> getDepositsEntries() {
        return depositsEntries;
    }

    public void setDepositsEntries(ArrayList<Deposit> depositsEntries) {
        this.depositsEntries = depositsEntries;
    }

    public String getDateCorrectTo() {
        return dateCorrectTo;
    }

    public void setDateCorrectTo(String dateCorrectTo) {
        this.dateCorrectTo = dateCorrectTo;
    }

    public String getSchumYitratPeri() {
        return schumYitratPeri;
    }

    public void setSchumYitratPeri(String schumYitratPeri) {
        this.schumYitratPeri = schumYitratPeri;
    }

    public String getYitraAdkanit() {
        return yitraAdkanit;
    }

    public void setYitraAdkanit(String yitraAdkanit) {
        this.yitraAdkanit = yitraAdkanit;
    }

    public String getSchumYitratPeriFormatted() {
        return schumYitratPeriFormatted;
    }

    public void setSchumYitratPeriFormatted(String schumYitratPeriFormatted) {
        this.schumYitratPeriFormatted = schumYitratPeriFormatted;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
}
