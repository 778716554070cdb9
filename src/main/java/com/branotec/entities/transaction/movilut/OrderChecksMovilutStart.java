/*
 * Extends TransactionSummary with nine fields and plain accessors. OrderChecksMovilutConfirm
 * extends this class and OrderChecksMovilutEnd extends that one, so fields added here appear on
 * all three.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.ActionDataItem;

import java.util.List;

public class OrderChecksMovilutStart extends TransactionSummary {

    /**
     * Boxed Integer fields are null until set, and assigning a getter result to an int in that
     * state throws NullPointerException.
     */
    private Integer booksQuantity;
    private Integer minBooksQuantity;
    /**
     * The limits are stored next to booksQuantity, but setBooksQuantity never compares against
     * them, so a value of 7 with a max of 5 is kept as 7.
     */
    private Integer maxBooksQuantity;
    /**
     * This is Boolean, not boolean, so it has three states: true, false and null when unset.
     * Boolean.TRUE.equals treats null as false.
     */
    private Boolean isBranchEditabel;
    private String branchCollectionNum;
    /**
     * tradabilityRestriction holds a number while the options are ActionDataItem entries; nothing
     * here checks that the number matches one of the options.
     */
    private Integer tradabilityRestriction;
    private List<ActionDataItem> tradabilityRestrictionOptions;
    private String checksType;
    private String checkbookNumText;

    public Integer getBooksQuantity() {
        return booksQuantity;
    }

    public void setBooksQuantity(Integer booksQuantity) {
        this.booksQuantity = booksQuantity;
    }

    public Integer getMinBooksQuantity() {
        return minBooksQuantity;
    }

    public void setMinBooksQuantity(Integer minBooksQuantity) {
        this.minBooksQuantity = minBooksQuantity;
    }

    public Integer getMaxBooksQuantity() {
        return maxBooksQuantity;
    }

    public void setMaxBooksQuantity(Integer maxBooksQuantity) {
        this.maxBooksQuantity = maxBooksQuantity;
    }

    public Boolean getIsBranchEditabel() {
        return isBranchEditabel;
    }

    public void setIsBranchEditabel(Boolean isBranchEditabel) {
        this.isBranchEditabel = isBranchEditabel;
    }

    public String getBranchCollectionNum() {
        return branchCollectionNum;
    }

    public void setBranchCollectionNum(String branchCollectionNum) {
        this.branchCollectionNum = branchCollectionNum;
    }

    public Integer getTradabilityRestriction() {
        return tradabilityRestriction;
    }

    public void setTradabilityRestriction(Integer tradabilityRestriction) {
        this.tradabilityRestriction = tradabilityRestriction;
    }

    public List<ActionDataItem> getTradabilityRestrictionOptions() {
        return tradabilityRestrictionOptions;
    }

    public void setTradabilityRestrictionOptions(List<ActionDataItem> tradabilityRestrictionOptions) {
        this.tradabilityRestrictionOptions = tradabilityRestrictionOptions;
    }

    public String getChecksType() {
        return checksType;
    }

    public void setChecksType(String checksType) {
        this.checksType = checksType;
    }

    public String getCheckbookNumText() {
        return checkbookNumText;
    }

    public void setCheckbookNumText(String checkbookNumText) {
        this.checkbookNumText = checkbookNumText;
    }
}
