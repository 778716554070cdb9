/*
 * Extends ServiceResponse with loan summary strings: monthName, schumTashlumKarov, yomAsakimMF and
 * balance, the last two also in a 2ndGen form. It also holds two comment strings and a LoanItem
 * list, each reached through a plain getter and setter.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

/**
 * Summary of account loans.
 *
 */

public class LoansSummary extends ServiceResponse {
    private String monthName;
    private String schumTashlumKarov;
    private String yomAsakimMF;
   
    /**
     * Each 2ndGen field is separate from its base field. Nothing copies or converts between them,
     * so both must be set.
     */
    private String balance2ndGen;
    private String balance;
    private String yomAsakimMF2ndGen;
    /**
     * The setter keeps the caller's ArrayList itself and the getter returns it, so changes made by
     * either side are shared. The list is null until set.
     */
    private ArrayList<LoanItem> loanItems;
    /**
     * loanComment and comment are distinct fields that are never merged here.
     */
    private String loanComment;
    private String comment;
    
    
    public String getBalance2ndGen() {
        return balance2ndGen;
    }

    public void setBalance2ndGen(String balance2ndGen) {
        this.balance2ndGen = balance2ndGen;
    }
    
    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getYomAsakimMF2ndGen() {
        return yomAsakimMF2ndGen;
    }

    public void setYomAsakimMF2ndGen(String yomAsakimMF2ndGen) {
        this.yomAsakimMF2ndGen = yomAsakimMF2ndGen;
    }

    public String getSchumTashlumKarov() {
        return schumTashlumKarov;
    }

    public void setSchumTashlumKarov(String schumTashlumKarov) {
        this.schumTashlumKarov = schumTashlumKarov;
    }

    public String getYomAsakimMF() {
        return yomAsakimMF;
    }

    public void setYomAsakimMF(String yomAsakimMF) {
        this.yomAsakimMF = yomAsakimMF;
    }   

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
    
    public String getLoanComment() {
        return loanComment;
    }

    public void setLoanComment(String loanComment) {
        this.loanComment = loanComment;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<LoanItem> getLoanItems() {
        return loanItems;
    }

    public void setLoanItems(ArrayList<LoanItem> loanItems) {
        this.loanItems = loanItems;
    }

    


}
