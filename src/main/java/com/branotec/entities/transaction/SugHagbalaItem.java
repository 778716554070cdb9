/*
 * Item with three string fields that implements ConnectorDataType and sorts by sugAgbalaName.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class SugHagbalaItem implements ConnectorDataType, Comparable<SugHagbalaItem> {

    private String sugAgbalaName;
    private String sugAgbalaMF;
    private String sugAgbalaKod;

    public String getSugAgbalaName() {
        return sugAgbalaName;
    }

    public void setSugAgbalaName(String sugAgbalaName) {
        this.sugAgbalaName = sugAgbalaName;
    }

    public String getSugAgbalaMF() {
        return sugAgbalaMF;
    }

    public void setSugAgbalaMF(String sugAgbalaMF) {
        this.sugAgbalaMF = sugAgbalaMF;
    }

    public String getSugAgbalaKod() {
        return sugAgbalaKod;
    }

    public void setSugAgbalaKod(String sugAgbalaKod) {
        this.sugAgbalaKod = sugAgbalaKod;
    }

    @Override
    public String getPlaceHolder() {
        return null;
    }

    @Override
    public void setPlaceHolder(String aPlaceHolder) {}

    /**
     * Orders items by sugAgbalaName using String.compareTo, which compares char values and is
     * case-sensitive, so "B" (66) sorts before "a" (97). Both names must be non-null, or this
     * throws NullPointerException. Because equals is not overridden, two items with the same name
     * compare as 0 yet are not equal, and a TreeSet of them keeps only one.
     */
    @Override
    public int compareTo(SugHagbalaItem anotherItem) {
        return this.sugAgbalaName.compareTo(anotherItem.sugAgbalaName);
    }
}
