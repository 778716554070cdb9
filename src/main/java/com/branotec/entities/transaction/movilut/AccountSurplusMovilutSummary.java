/*
 * Carries the data for an account-surplus summary: three redirect URLs, a user name and last entry
 * date, deal figures, and lists of surplus, section and transaction items, plus a checks status
 * and three deal flags. It extends TransactionSummary and adds only stored fields with plain
 * accessors. Nothing is computed, validated or defaulted, so each field declared here reads null
 * until its setter runs.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.AccountSurplusItem;
import com.branotec.entities.transaction.AccountSurplusSectionItem;
import com.branotec.entities.transaction.AccountSurplusTransactionItem;

import java.util.ArrayList;
import java.util.List;

public class AccountSurplusMovilutSummary extends TransactionSummary {

    private String walletRedirectUrl;
    private String applicationRedirectUrl;
    private String marketRedirectUrl;

    /**
     * Typed as ArrayList rather than List, so its setter accepts only ArrayList instances.
     * accountSurplusTransactionItems, by contrast, takes any List.
     */
    private ArrayList<AccountSurplusItem> accountSurplusItems;


    private String userName;
    private String lastEntryDate;
    /**
     * The deal count is held as text, not a number, and nothing here checks its format.
     */
    private String numDeals;
    private String sachach;

    private ArrayList<AccountSurplusSectionItem> accountSurplusSectionItems;
    private List<AccountSurplusTransactionItem> accountSurplusTransactionItems;

    private String checksStatus;
    /**
     * These flags are boxed Booleans, so each has three states: true, false, or null when never
     * set. Unboxing a null flag in a condition throws NullPointerException.
     */
    private Boolean hasShachDeals;
    private Boolean hasMatachDeals;
    private Boolean hasAshraiDeals;

    public String getWalletRedirectUrl() {
        return walletRedirectUrl;
    }

    public void setWalletRedirectUrl(String walletRedirectUrl) {
        this.walletRedirectUrl = walletRedirectUrl;
    }
    public String getApplicationRedirectUrl() {
        return applicationRedirectUrl;
    }
    public void setApplicationRedirectUrl(String applicationRedirectUrl) {
        this.applicationRedirectUrl = applicationRedirectUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this summary's contents.
     */
    public ArrayList<AccountSurplusItem> getAccountSurplusItems() {
        return accountSurplusItems;
    }
    public void setAccountSurplusItems(ArrayList<AccountSurplusItem> accountSurplusItems) {
        this.accountSurplusItems = accountSurplusItems;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getLastEntryDate() {
        return lastEntryDate;
    }
    /**
     * The parameter name differs from the field, but the value goes into lastEntryDate and
     * getLastEntryDate returns it.
     */
    public void setLastEntryDate(String lastEntranceDate) {
        this.lastEntryDate = lastEntranceDate;
    }

    public String getMarketRedirectUrl() {
        return marketRedirectUrl;
    }
    public void setMarketRedirectUrl(String marketRedirectUrl) {
        this.marketRedirectUrl = marketRedirectUrl;
    }

    public String getNumDeals() {
        return numDeals;
    }

    public void setNumDeals(String numDeals) {
        this.numDeals = numDeals;
    }

    public String getSachach() {
        return sachach;
    }

    public void setSachach(String sachach) {
        this.sachach = sachach;
    }

    public ArrayList<AccountSurplusSectionItem> getAccountSurplusSectionItems() {
        return accountSurplusSectionItems;
    }

    public void setAccountSurplusSectionItems(ArrayList<AccountSurplusSectionItem> accountSurplusSectionItems) {
        this.accountSurplusSectionItems = accountSurplusSectionItems;
    }

    public List<AccountSurplusTransactionItem> getAccountSurplusTransactionItems() {
        return accountSurplusTransactionItems;
    }

    public void setAccountSurplusTransactionItems(List<AccountSurplusTransactionItem> accountSurplusTransactionItems) {
        this.accountSurplusTransactionItems = accountSurplusTransactionItems;
    }

    /**
     * The checks status is free text; no allowed values are enforced here.
     */
    public void setChecksStatus(String checksStatus) { this.checksStatus = checksStatus; }

    public String getChecksStatus() { return checksStatus; }

    public Boolean getHasShachDeals() { return hasShachDeals; }

    public void setHasShachDeals(Boolean hasShachDeals) { this.hasShachDeals = hasShachDeals; }

    public Boolean getHasMatachDeals() { return hasMatachDeals; }

    public void setHasMatachDeals(Boolean hasMatachDeals) { this.hasMatachDeals = hasMatachDeals; }

    public Boolean getHasAshraiDeals() { return hasAshraiDeals; }

    public void setHasAshraiDeals(Boolean hasAshraiDeals) { this.hasAshraiDeals = hasAshraiDeals; }
}
