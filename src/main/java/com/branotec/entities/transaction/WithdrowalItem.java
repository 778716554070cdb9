/*
 * Holds one item's fields as strings plus one int, each behind a plain getter and setter that
 * stores or returns the value unchanged. The status comes in several forms, statusCode,
 * statusDesc, statusDescExtended and statusUpdatedDate, and none is derived from another here. The
 * placeholder pair meets ConnectorDataType but keeps nothing. Unset strings read as null, and
 * mDupEmpty reads as 0.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class WithdrowalItem implements ConnectorDataType {

    private String statusCode;
    /**
     * Held as a string; no date parsing or format is enforced.
     */
    private String taarichIska;
    private String statusDesc;
    private String statusUpdatedDate;
    /**
     * Text amount; no numeric check or currency is applied.
     */
    private String amount;
    private String comment;
    private String recieverName;
    /**
     * Kept apart from recieverCelularNumber; both are free text with no format check.
     */
    private String approvalCelularNumber;
    private String recieverCelularNumber;
    private String sugIska;
    private String arutzDesc;
    private String misparIska;
    private String idMutav;
    private String stateName;
    /**
     * Stored separately from idMutav; nothing here checks that the two match.
     */
    private String idType;
    /**
     * The only non-string field; it defaults to 0 until set.
     */
    private int mDupEmpty;
    private String statusDescExtended;


    public String getSugIska() {
        return sugIska;
    }

    public void setSugIska(String sugIska) {
        this.sugIska = sugIska;
    }

    public String getStatusDescExtended() {
        return statusDescExtended;
    }

    public void setStatusDescExtended(String statusDescExtended) {
        this.statusDescExtended = statusDescExtended;
    }

    public String getArutzDesc() {
        return arutzDesc;
    }

    public void setArutzDesc(String arutzDesc) {
        this.arutzDesc = arutzDesc;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getApprovalCelularNumber() {
        return approvalCelularNumber;
    }

    public void setApprovalCelularNumber(String approvalCelularNumber) {
        this.approvalCelularNumber = approvalCelularNumber;
    }

    public String getRecieverCelularNumber() {
        return recieverCelularNumber;
    }

    public void setRecieverCelularNumber(String recieverCelularNumber) {
        this.recieverCelularNumber = recieverCelularNumber;
    }

    public String getTaarichIska() {
        return taarichIska;
    }

    public void setTaarichIska(String taarichIska) {
        this.taarichIska = taarichIska;
    }

    /**
     * Because this accessor is named getmDupEmpty, JavaBeans introspection reports the property as
     * mDupEmpty rather than dupEmpty, the name used by classes with getDupEmpty, so bean-based
     * mappers must use that name.
     */
    public int getmDupEmpty() {
        return mDupEmpty;
    }

    public void setmDupEmpty(int mDupEmpty) {
        this.mDupEmpty = mDupEmpty;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusUpdatedDate() {
        return statusUpdatedDate;
    }

    public void setStatusUpdatedDate(String statusUpdatedDate) {
        this.statusUpdatedDate = statusUpdatedDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    // No placeholder is kept for this item
    @Override
    public String getPlaceHolder() {
        // Returns null rather than an empty string, so callers that use the placeholder must check
        // for null.
        return null;
    }

    @Override
    public void setPlaceHolder(String aPlaceHolder) {

    }

    public String getRecieverName() {
        return recieverName;
    }

    public void setRecieverName(String recieverName) {
        this.recieverName = recieverName;
    }

    public String getMisparIska() {
        return misparIska;
    }

    public void setMisparIska(String misparIska) {
        this.misparIska = misparIska;
    }

    public String getIdMutav() {
        return idMutav;
    }

    public void setIdMutav(String idMutav) {
        this.idMutav = idMutav;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }
}
