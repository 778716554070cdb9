/*
 * Extends SearchStockResultItem with six more fields: country, market, display name, symbol,
 * ricName and a ForeignPaperTypeEnum. Inherited fields such as shemNiar and isForeign come from
 * the parent, so one instance carries both sets.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.transaction.enums.ForeignPaperTypeEnum;

public class SearchForeignStockResultItem extends SearchStockResultItem implements ConnectorDataType {
    private String countryId;
    private String marketName;
    private String displayName;
    private String symbol;
    /**
     * Typed as an enum, unlike the string fields, so only ForeignPaperTypeEnum constants or null
     * can be stored here.
     */
    private ForeignPaperTypeEnum foreignPaperType;
    private String ricName;

    public String getRicName() {
        return ricName;
    }

    public void setRicName(String ricName) {
        this.ricName = ricName;
    }

    /**
     * Overrides the parent's placeholder accessor with the same behaviour: it always returns null.
     */
    @Override
    public String getPlaceHolder() {
        return null;
    }

    /**
     * The argument is discarded, so a placeholder set on this item never comes back from
     * getPlaceHolder.
     */
    @Override
    public void setPlaceHolder(String aPlaceHolder) {

    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ForeignPaperTypeEnum getForeignPaperType() {
        return foreignPaperType;
    }

    public void setForeignPaperType(ForeignPaperTypeEnum foreignPaperType) {
        this.foreignPaperType = foreignPaperType;
    }
}
