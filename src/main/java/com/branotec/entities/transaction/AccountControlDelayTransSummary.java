/*
 * Holds the data of one summary view as a mutable bean with no logic. It carries text and amount
 * fields, two lists of SelectBean choices for start and end dates, a list of
 * OshTransactionDetailsItem rows, and two paging values. Every field is a String or an ArrayList
 * stored by reference. Each setter only replaces its field, so nothing is parsed, checked or
 * derived here, and any field that is not set stays null. Callers fill it through the setters in
 * any order and read it back through the getters, since no call depends on another having run
 * first.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class AccountControlDelayTransSummary{

    private String comment;

    /**
     * The setter keeps the list passed in rather than a copy, so later changes the caller makes
     * through its own reference show up in getDatesFrom. The same holds for datesTo and
     * transactions.
     */
    private ArrayList<SelectBean> datesFrom;

    private String   nameMisgeret;

    private String schumMisgeret;

    private String   teurStatus;

    /**
     * Each calendar value and its Display twin are separate fields. Setting fromDateCalander
     * leaves fromDateCalanderDisplay as it was, so code that changes one must set the other to
     * keep them matching; the toDateCalander pair works the same way.
     */
    private String fromDateCalander;

    private String toDateCalander;

    private String fromDateCalanderDisplay;

    private String toDateCalanderDisplay;

    private String   taarichNechonot;

    private String kodKiyumMisgarot;

    private String noMisgarotMessage;

    /**
     * Amount fields such as schumChiuv, schumMisgeret and schumNitzulMisgeret are kept as text
     * exactly as given, so any arithmetic or formatting must happen outside this class.
     */
    private String schumChiuv;

    private String schumNitzulMisgeret;

    private String   taarichChiuv;

    private String   taarichStatus;

    private String   kodStatus;

    private String nitzulName;

    private String                        cheshbonShlitaDisclaimerText;

    private ArrayList <SelectBean> datesTo;

    private ArrayList <OshTransactionDetailsItem> transactions;

    /**
     * goNext and nextPageNum are plain strings that nothing here ties together or converts. A
     * caller that reads nextPageNum as a number must handle null or non-numeric text itself.
     */
    private String goNext;

    private String nextPageNum;

    public void setDatesFrom(ArrayList<SelectBean> datesFrom) {
        this.datesFrom = datesFrom;
    }

    public String getFromDateCalanderDisplay() {
        return fromDateCalanderDisplay;
    }

    public void setFromDateCalanderDisplay(String fromDateCalanderDisplay) {
        this.fromDateCalanderDisplay = fromDateCalanderDisplay;
    }

    public String getToDateCalanderDisplay() {
        return toDateCalanderDisplay;
    }

    public void setToDateCalanderDisplay(String toDateCalanderDisplay) {
        this.toDateCalanderDisplay = toDateCalanderDisplay;
    }

    public String getGoNext() {
        return goNext;
    }

    public void setGoNext(String goNext) {
        this.goNext = goNext;
    }

    public String getNextPageNum() {
        return nextPageNum;
    }

    public void setNextPageNum(String nextPageNum) {
        this.nextPageNum = nextPageNum;
    }

    public ArrayList<SelectBean> getDatesFrom() {
        return datesFrom;
    }

    public void setDatesTo(ArrayList<SelectBean> datesTo) {
        this.datesTo = datesTo;
    }

    public ArrayList<SelectBean> getDatesTo() {
        return datesTo;
    }

    public void setSchumNitzulMisgeret(String schumNitzulMisgeret) {
        this.schumNitzulMisgeret = schumNitzulMisgeret;
    }

    public String getSchumNitzulMisgeret() {
        return schumNitzulMisgeret;
    }

    public String getTaarichChiuv() {
        return taarichChiuv;
    }

    public void setTaarichChiuv(String taarichChiuv) {
        this.taarichChiuv = taarichChiuv;
    }

    /**
     * Returns the stored list itself, or null if setTransactions was never called, so code that
     * loops over it must check for null first.
     */
    public ArrayList<OshTransactionDetailsItem> getTransactions() {
        return transactions;
    }

    public void setTransactions(ArrayList<OshTransactionDetailsItem> transactions) {
        this.transactions = transactions;
    }

    public void setTaarichNechonot(String taarichNechonot) {
        this.taarichNechonot = taarichNechonot;
    }

    public String getTaarichNechonot() {
        return taarichNechonot;
    }

    public void setNameMisgeret(String nameMisgeret) {
        this.nameMisgeret = nameMisgeret;
    }

    public String getNameMisgeret() {
        return nameMisgeret;
    }

    public void setSchumMisgeret(String schumMisgeret) {
        this.schumMisgeret = schumMisgeret;
    }

    public String getSchumMisgeret() {
        return schumMisgeret;
    }

    /**
     * The parameter is named status, but it sets teurStatus only. kodStatus and taarichStatus have
     * their own setters and are not changed here.
     */
    public void setTeurStatus(String status) {
        this.teurStatus = status;
    }

    public String getTeurStatus() {
        return teurStatus;
    }

    public String getFromDateCalander() {
        return fromDateCalander;
    }

    public void setFromDateCalander(String fromDateCalander) {
        this.fromDateCalander = fromDateCalander;
    }

    public String getToDateCalander() {
        return toDateCalander;
    }

    public void setToDateCalander(String toDateCalander) {
        this.toDateCalander = toDateCalander;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setKodKiyumMisgarot(String kodKiyumMisgarot) {
        this.kodKiyumMisgarot = kodKiyumMisgarot;
    }

    public String getKodKiyumMisgarot() {
        return kodKiyumMisgarot;
    }


    public void setNoMisgarotMessage(String noMisgarotMessage) {
        this.noMisgarotMessage = noMisgarotMessage;
    }

    public String getNoMisgarotMessage() {
        return noMisgarotMessage;
    }

    public void setSchumChiuv(String schumChiuv) {
        this.schumChiuv = schumChiuv;
    }

    public String getSchumChiuv() {
        return schumChiuv;
    }

    public void setTaarichStatus(String taarichStatus) {
        this.taarichStatus = taarichStatus;
    }

    public String getTaarichStatus() {
        return taarichStatus;
    }

    public void setKodStatus(String kodStatus) {
        this.kodStatus = kodStatus;
    }

    public String getKodStatus() {
        return kodStatus;
    }


    public void setNitzulName(String nitzulName) {
        this.nitzulName = nitzulName;
    }

    public String getNitzulName() {
        return nitzulName;
    }

    public void setCheshbonShlitaDisclaimerText(String cheshbonShlitaDisclaimerText) {
        this.cheshbonShlitaDisclaimerText = cheshbonShlitaDisclaimerText;
    }

    public String getCheshbonShlitaDisclaimerText() {
        return cheshbonShlitaDisclaimerText;
    }

}
