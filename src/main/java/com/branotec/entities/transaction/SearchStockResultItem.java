/*
 * Holds one stock search hit: name, number and type strings, a foreign flag and the mDupEmpty int,
 * each kept in a field with plain accessors. SearchForeignStockResultItem builds on this class.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class SearchStockResultItem implements ConnectorDataType {

    private String shemNiar;

    private String misparNiar;

    /**
     * A Boolean wrapper, so it has three states: true, false, or null when never set; unboxing a
     * null into a boolean throws NullPointerException.
     */
    private Boolean isForeign;

    private String sugName;

    private String sugNiar;


    /**
     * Reads 0 until set; the getmDupEmpty/setmDupEmpty pair exposes a bean property named
     * mDupEmpty, unlike the getDupEmpty accessors on SecurityItem and SecurityProperty.
     */
    private int mDupEmpty;


    public String getSugNiar() {
        return sugNiar;
    }

    public void setSugNiar(String sugNiar) {
        this.sugNiar = sugNiar;
    }

    public String getMisparNiar() {
        return misparNiar;
    }

    public void setMisparNiar(String misparNiar) {
        this.misparNiar = misparNiar;
    }

    public int getmDupEmpty() {
        return mDupEmpty;
    }

    public void setmDupEmpty(int mDupEmpty) {
        this.mDupEmpty = mDupEmpty;
    }

    public String getShemNiar() {
        return shemNiar;
    }

    public void setShemNiar(String shemNiar) {
        this.shemNiar = shemNiar;
    }

    /**
     * Always returns null, and setPlaceHolder below ignores its argument, so this type holds no
     * placeholder value.
     */
    @Override
    public String getPlaceHolder() {
        return null;
    }

    @Override
    public void setPlaceHolder(String aPlaceHolder) {

    }

    public String getSugName() {
        return sugName;
    }

    public void setSugName(String sugName) {
        this.sugName = sugName;
    }

    public Boolean getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(Boolean isForeign) {
        this.isForeign = isForeign;
    }
}
