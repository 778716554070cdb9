/*
 * Carries one row of transaction details as a mutable bean: text for amounts, dates, identifiers
 * and names, an int color, two paging flags, and an item count with its caption, each behind a
 * getter/setter pair that stores the argument unchanged. No field has an initializer, so strings
 * read as null, ints as 0 and booleans as false until set. Related values such as operationDate
 * and operationDateFormatted, or executerName and executerNameFormatted, are separate fields.
 * Setting one leaves the other as it was, so whoever fills the item must set both.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class OshTransactionDetailsItem implements ConnectorDataType {

    /**
     * Java serialization checks this constant against the stream's recorded version; changing it
     * breaks reading instances saved earlier.
     */
    private static final long serialVersionUID = 1L;

    private String mPlaceHolder;

    private String mAmount;
    private String mDetails;
    private String mValue;
    /**
     * hasMultipleChecksDeposits, like isSummary, is held as a String rather than a boolean.
     * Nothing here parses or validates it, so any text or null is stored as is.
     */
    private String hasMultipleChecksDeposits;
    private int mAmountColor;
    /**
     * Both flags default to false, so an item whose flags are never set returns false from
     * isHasPrev and isHasNext.
     */
    private boolean mHasPrev;
    private boolean mHasNext;
    private String mNumberOfItemsCaption;

    private String isSummary;
    /**
     * The count and mNumberOfItemsCaption are independent: setting the number to 3 leaves the
     * caption null or at its previous text until it is set too.
     */
    private int mNumberOfItems;
    private String balanace;

    /**
     * Defaults to 0 when never set, which is indistinguishable from an explicit 0.
     */
    private int mDupEmpty;
    private String operationId;
    private String paperName;
    private String creditOrDebit;
    private String operationDate;
    private String valueDate;
    private String fullValueDate;
    private String urlForCheckImage;
    private String transactionId;
    private String executerName;
    private String executerNameFormatted;
    private String today;
    private String operationDateFormatted;
    private String mAmountFormatted;


    public String getOperationDateFormatted() {
        return operationDateFormatted;
    }

    public void setOperationDateFormatted(String operationDateFormatted) {
        this.operationDateFormatted = operationDateFormatted;
    }


    public String getToday() {
        return today;
    }

    public String getIsSummary() {
        return isSummary;
    }

    public void setIsSummary(String isSummary) {
        this.isSummary = isSummary;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getHasMultipleChecksDeposits() {
        return hasMultipleChecksDeposits;
    }

    public void setHasMultipleChecksDeposits(String hasMultipleChecksDeposits) {
        this.hasMultipleChecksDeposits = hasMultipleChecksDeposits;
    }

    /**
     * The placeholder key starts as null in this class and is returned exactly as last stored.
     */
    @Override
    public String getPlaceHolder() {
        return mPlaceHolder;
    }

    @Override
    public void setPlaceHolder(String aPlaceHolder) {
        mPlaceHolder = aPlaceHolder;
    }

    public int getNumberOfItems() {
        return mNumberOfItems;
    }

    public void setNumberOfItems(int aNumberOfItems) {
        mNumberOfItems = aNumberOfItems;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String aAmount) {
        mAmount = aAmount;
    }

    public String getDetails() {
        return mDetails;
    }

    public void setDetails(String aDetails) {
        mDetails = aDetails;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String aValue) {
        mValue = aValue;
    }

    public int getAmountColor() {
        return mAmountColor;
    }

    public void setAmountColor(int aAmountColor) {
        mAmountColor = aAmountColor;
    }

    public boolean isHasPrev() {
        return mHasPrev;
    }

    public void setHasPrev(boolean aHasPrev) {
        mHasPrev = aHasPrev;
    }

    public boolean isHasNext() {
        return mHasNext;
    }

    public void setHasNext(boolean aHasNext) {
        mHasNext = aHasNext;
    }

    public void setNumberOfItemsCaption(
        String numberOfItemsCaption) {
        this.mNumberOfItemsCaption = numberOfItemsCaption;
    }

    public String getNumberOfItemsCaption() {
        return mNumberOfItemsCaption;
    }

    public int getDupEmpty() {
        return mDupEmpty;
    }

    public void setDupEmpty(int dupEmpty) {
        this.mDupEmpty = dupEmpty;
    }

    public String getBalanace() {
        return balanace;
    }

    public void setBalanace(String balanace) {
        this.balanace = balanace;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getCreditOrDebit() {
        return creditOrDebit;
    }

    public void setCreditOrDebit(String creditOrDebit) {
        this.creditOrDebit = creditOrDebit;
    }

    public String getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public String getUrlForCheckImage() {
        return urlForCheckImage;
    }

    public void setUrlForCheckImage(String urlForCheckImage) {
        this.urlForCheckImage = urlForCheckImage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * executerName and executerNameFormatted never update each other; each setter writes only its
     * own field.
     */
    public void setExecuterName(String executerName) {
        this.executerName = executerName;
    }

    public String getExecuterName() {
        return executerName;
    }

    public void setExecuterNameFormatted(String executerNameFormatted) {
        this.executerNameFormatted = executerNameFormatted;
    }

    public String getExecuterNameFormatted() {
        return executerNameFormatted;
    }

    public String getFullValueDate() {
        return fullValueDate;
    }

    public void setFullValueDate(String fullValueDate) {
        this.fullValueDate = fullValueDate;
    }

    /**
     * This pair and getAmountFormatted/setAmountFormatted below both read and write
     * mAmountFormatted. A value stored through either setter is therefore returned by both
     * getters, and the second pair overwrites anything set through the first.
     */
    public String getmAmountFormatted() {
        return mAmountFormatted;
    }

    public void setmAmountFormatted(String mAmountFormatted) {
        this.mAmountFormatted = mAmountFormatted;
    }

    public String getAmountFormatted() {
        return mAmountFormatted;
    }

    public void setAmountFormatted(String mAmountFormatted) {
        this.mAmountFormatted = mAmountFormatted;
    }

}
