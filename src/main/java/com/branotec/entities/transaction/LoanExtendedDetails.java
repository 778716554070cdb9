/*
 * Serializable holder of eight strings (siduri, sugCredit, itra, creditNumber, pageActive,
 * showSelected, orderField, orderBy) and one int. Each has a plain getter and setter with no
 * checks.
 */
package com.branotec.entities.transaction;

import java.io.Serializable;

/**
 * With this warning suppressed and no serialVersionUID declared, Java derives the id from the
 * class shape. Adding or removing fields therefore makes previously serialized instances
 * unreadable.
 */
@SuppressWarnings("serial")
public class LoanExtendedDetails implements Serializable{

    private String siduri;
    private String sugCredit;
    /**
     * Defaults to 0 until setDupEmpty is called.
     */
    private int mDupEmpty;
    private String itra;  
    private String creditNumber;
    /**
     * pageActive, showSelected, orderField and orderBy are plain strings; nothing here parses or
     * restricts their values.
     */
    private String pageActive;
    private String showSelected;
    private String orderField;
    private String orderBy;
    
    public int getDupEmpty() {
        return mDupEmpty;
    }
    public void setDupEmpty(int dupEmpty) {
        this.mDupEmpty = dupEmpty;
    }    
    public String getShowSelected() {
        return showSelected;
    }    
    public void setShowSelected(String showSelected) {
        this.showSelected = showSelected;
    }    
    public String getPageActive() {
        return pageActive;
    }   
    public void setPageActive(String pageActive) {
        this.pageActive = pageActive;
    }
    public String getCreditNumber() {
        return creditNumber;
    }    
    public void setCreditNumber(String creditNumber) {
        this.creditNumber = creditNumber;
    } 
    public String getSugCredit() {
        return sugCredit;
    }
    public void setSugCredit(String sugCredit) {
        this.sugCredit = sugCredit;
    }    
    public String getSiduri() {
        return siduri;
    }
    public void setSiduri(String siduri) {
        this.siduri = siduri;
    }        
    public String getOrderField() {
        return orderField;
    }  
    public void setOrderField(String orderField) {
        this.orderField = orderField;
    } 
    public String getOrderBy() {
        return orderBy;
    }   
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }    
    public String getItra() {
        return itra;
    }    
    public void setItra(String itra) {
        this.itra = itra;
    }
}
