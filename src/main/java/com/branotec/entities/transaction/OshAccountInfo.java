/*
 * Holds one account's display values as strings, plus two int color values, through getter/setter
 * pairs that store each argument unchanged with no validation or conversion. Every string field
 * starts as an empty string, so a getter returns "" rather than null until a caller stores
 * something else, which may itself be null.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class OshAccountInfo implements ConnectorDataType {

    /**
     * Java serialization compares this value with the version recorded in a serialized stream;
     * changing it stops instances written under the old value from being read back.
     */
    private static final long serialVersionUID = -1385630561269445551L;
    private String mPlaceHolder = "";
    private String mAccountNumber = "";
    private String mStatus = "";
    private String mBalance = "";
    private String mAccountFrame = "";
    private String mValidToDate = "";
    private String mLastEntryDate = "";
    /**
     * Both color ints default to 0 when never set, so an unset color reads the same as one
     * explicitly set to 0.
     */
    private int mBalanceColor;
    private int mAccountFrameColor;

    /**
     * Satisfies the ConnectorDataType placeholder contract by keeping the key in mPlaceHolder
     * exactly as given, with no null check.
     */
    @Override
    public String getPlaceHolder() {
        return mPlaceHolder;
    }

    @Override
    public void setPlaceHolder(String aPlaceHolder) {
        mPlaceHolder = aPlaceHolder;
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public void setAccountNumber(String aAccountNumber) {
        mAccountNumber = aAccountNumber;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String aStatus) {
        mStatus = aStatus;
    }

    public String getBalance() {
        return mBalance;
    }

    public void setBalance(String aBalance) {
        mBalance = aBalance;
    }

    public String getAccountFrame() {
        return mAccountFrame;
    }

    public void setAccountFrame(String aAccountFrame) {
        mAccountFrame = aAccountFrame;
    }

    public String getValidToDate() {
        return mValidToDate;
    }

    public void setValidToDate(String aValidToDate) {
        mValidToDate = aValidToDate;
    }

    public String getLastEntryDate() {
        return mLastEntryDate;
    }

    public void setLastEntryDate(String aLastEntryDate) {
        mLastEntryDate = aLastEntryDate;
    }

    public void setBalanceColor(int balanceColor) {
        this.mBalanceColor = balanceColor;
    }

    public int getBalanceColor() {
        return mBalanceColor;
    }

    public int getAccountFrameColor() {
        return mAccountFrameColor;
    }

    public void setAccountFrameColor(int accountFrameColor) {
        mAccountFrameColor = accountFrameColor;
    }
}
