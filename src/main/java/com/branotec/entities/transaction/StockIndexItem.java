/*
 * Mutable bean for one row of the lists held by the stock summaries in this package, implementing
 * ConnectorDataType. Apart from the int mDupEmpty, every field is a string that is stored and
 * returned unchanged and is null until set. Field declarations are interleaved with the accessors.
 * mDupEmpty is exposed through two getter/setter pairs that share the one field, so either pair
 * can be used. The interface's placeholder is not stored.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class StockIndexItem implements ConnectorDataType {

    /**
     * Kept as text rather than a boolean, so any test on it must compare the string value.
     */
    private String active;

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * A primitive int, so it reads 0 until set and can never be null, unlike the string fields.
     */
    private int mDupEmpty;
    private String change__points;

    /**
     * Reads the same field as getDupEmpty; both return the last value stored by either
     * setmDupEmpty or setDupEmpty.
     */
    public int getmDupEmpty() {
        return mDupEmpty;
    }

    private String shaar;
    private String name;
    private String orderNum;
    private String dataTime;
    private String NRNUM;
    /**
     * change__p and change__points are separate fields; setting one does not update the other.
     */
    private String change__p;
    private String up;
    private String down;
    private String even;
    private String openTime;
    private String closeTime;
    /**
     * Distinct from currencyImageURLiski below; each has its own accessors.
     */
    private String currencyImageURL;
    private String color;
    private String misparNiar;
    private String sugNiar;
    private String currencyImageURLiski;


    public String getChange__points() {
        return change__points;
    }

    public void setChange__points(String change__points) {
        this.change__points = change__points;
    }


    /**
     * Writes the field that getDupEmpty also reads, so the two setters overwrite each other and
     * the last call wins. Example: setmDupEmpty(3) followed by setDupEmpty(5) leaves both getters
     * returning 5.
     */
    public void setmDupEmpty(int mDupEmpty) {
        this.mDupEmpty = mDupEmpty;
    }

    public int getDupEmpty() {
        return mDupEmpty;
    }

    public void setDupEmpty(int dupEmpty) {
        mDupEmpty = dupEmpty;
    }


    public String getShaar() {
        return shaar;
    }

    public void setShaar(String shaar) {
        this.shaar = shaar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getNRNUM() {
        return NRNUM;
    }

    public void setNRNUM(String NRNUM) {
        this.NRNUM = NRNUM;
    }

    public String getChange__p() {
        return change__p;
    }

    public void setChange__p(String change__p) {
        this.change__p = change__p;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getEven() {
        return even;
    }

    public void setEven(String even) {
        this.even = even;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getCurrencyImageURL() {
        return currencyImageURL;
    }

    public void setCurrencyImageURL(String currencyImageURL) {
        this.currencyImageURL = currencyImageURL;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMisparNiar() {
        return misparNiar;
    }

    public void setMisparNiar(String misparNiar) {
        this.misparNiar = misparNiar;
    }

    public String getSugNiar() {
        return sugNiar;
    }

    public void setSugNiar(String sugNiar) {
        this.sugNiar = sugNiar;
    }

    public String getCurrencyImageURLiski() {
        return currencyImageURLiski;
    }

    public void setCurrencyImageURLiski(String currencyImageURLiski) {
        this.currencyImageURLiski = currencyImageURLiski;
    }


    /**
     * Not backed by a field: it returns null whatever setPlaceHolder was given, and that setter
     * discards its argument.
     */
    @Override
    public String getPlaceHolder() {
        return null;
    }

    @Override
    public void setPlaceHolder(String aPlaceHolder) {

    }
}
