/*
 * Adds a completed transfer's values to TransactionSummary, all held as plain strings. Each member
 * is a getter or setter that stores or returns its field unchanged, with no parsing, formatting or
 * checks. Amounts, balances and the ...ForTransfer fields therefore stay in whatever text form the
 * code that fills them supplied. A field that is never set reads back as null, and nothing here
 * requires the setters to be called in any order.
 */
package com.branotec.entities.transaction;

public class TransferBetweenAccountsEnding extends  TransactionSummary{

    /**
     * Kept apart from amount; neither setter derives one from the other, so setting only one
     * leaves the other null.
     */
    private String amountWithCurrency;
    private String balance;
    private String misgeret;
    /**
     * Set independently of nameBankForTransfer; nothing here links the number to the name.
     */
    private String noBankForTransfer;
    private String nameBankForTransfer;
    private String balancetoday;
    private String shemMutav;
    private String prtimdata;
    private String noSnifForTransfer;
    /**
     * Holds the amount as text; nothing here checks that it parses as a number.
     */
    private String amount;
    private String noAccountForTransfer;
    private String kodamla;
    private String blocked;
    private String actionCompletedDisplayDate;

    public String getAmountWithCurrency() {
        return amountWithCurrency;
    }

    public void setAmountWithCurrency(String amountWithCurrency) {
        this.amountWithCurrency = amountWithCurrency;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMisgeret() {
        return misgeret;
    }

    public void setMisgeret(String misgeret) {
        this.misgeret = misgeret;
    }

    public String getNoBankForTransfer() {
        return noBankForTransfer;
    }

    public void setNoBankForTransfer(String noBankForTransfer) {
        this.noBankForTransfer = noBankForTransfer;
    }

    public String getBalancetoday() {
        return balancetoday;
    }

    public void setBalancetoday(String balancetoday) {
        this.balancetoday = balancetoday;
    }

    public String getShemMutav() {
        return shemMutav;
    }

    public void setShemMutav(String shemMutav) {
        this.shemMutav = shemMutav;
    }

    public String getPrtimdata() {
        return prtimdata;
    }

    public void setPrtimdata(String prtimdata) {
        this.prtimdata = prtimdata;
    }

    public String getNoSnifForTransfer() {
        return noSnifForTransfer;
    }

    public void setNoSnifForTransfer(String noSnifForTransfer) {
        this.noSnifForTransfer = noSnifForTransfer;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNoAccountForTransfer() {
        return noAccountForTransfer;
    }

    public void setNoAccountForTransfer(String noAccountForTransfer) {
        this.noAccountForTransfer = noAccountForTransfer;
    }

    public String getKodamla() {
        return kodamla;
    }

    public void setKodamla(String kodamla) {
        this.kodamla = kodamla;
    }

    public String getBlocked() {
        return blocked;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    /**
     * Overrides the TransactionSummary accessor pair to use this class's own field, so by dynamic
     * dispatch a value set through either a subclass or a TransactionSummary reference is read
     * back from this field.
     */
    @Override
    public String getActionCompletedDisplayDate() {
        return actionCompletedDisplayDate;
    }

    @Override
    public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
        this.actionCompletedDisplayDate = actionCompletedDisplayDate;
    }

    public String getNameBankForTransfer() {
        return nameBankForTransfer;
    }

    public void setNameBankForTransfer(String nameBankForTransfer) {
        this.nameBankForTransfer = nameBankForTransfer;
    }
}
