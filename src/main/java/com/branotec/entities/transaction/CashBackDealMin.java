/*
 * Holds one company's cashback deal data: an id and name, a discount, and two parallel sets of
 * deal fields, fixed and casual. Each set has a name, an image string, and a from date and a to
 * date. Unlike the other cashback classes here it does not extend ServiceResponse. It has no
 * logic, and every accessor reads or writes exactly one field.
 */
package com.branotec.entities.transaction;

public class CashBackDealMin {
    /**
     * The id is a boxed Integer, so an unset id reads back as null, and unboxing it into an int
     * would then throw NullPointerException.
     */
    private Integer companyID;
    private String companyName;
    private String fixedDealName;
    private String fixedDealImg;
    /**
     * Dates are plain strings; nothing checks their format or that a from date comes before its to
     * date.
     */
    private String fixedFromDate;
    private String fixedToDate;
    private String discount;
    private String casualDealName;
    private String casualDealImg;
    private String casualFromDate;
    private String casualToDate;

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFixedDealName() {
        return fixedDealName;
    }

    public void setFixedDealName(String fixedDealName) {
        this.fixedDealName = fixedDealName;
    }

    public String getFixedDealImg() {
        return fixedDealImg;
    }

    public void setFixedDealImg(String fixedDealImg) {
        this.fixedDealImg = fixedDealImg;
    }

    public String getFixedFromDate() {
        return fixedFromDate;
    }

    public void setFixedFromDate(String fixedFromDate) {
        this.fixedFromDate = fixedFromDate;
    }

    public String getFixedToDate() {
        return fixedToDate;
    }

    public void setFixedToDate(String fixedToDate) {
        this.fixedToDate = fixedToDate;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCasualDealName() {
        return casualDealName;
    }

    public void setCasualDealName(String casualDealName) {
        this.casualDealName = casualDealName;
    }

    public String getCasualDealImg() {
        return casualDealImg;
    }

    public void setCasualDealImg(String casualDealImg) {
        this.casualDealImg = casualDealImg;
    }

    public String getCasualFromDate() {
        return casualFromDate;
    }

    public void setCasualFromDate(String casualFromDate) {
        this.casualFromDate = casualFromDate;
    }

    public String getCasualToDate() {
        return casualToDate;
    }

    public void setCasualToDate(String casualToDate) {
        this.casualToDate = casualToDate;
    }
}
