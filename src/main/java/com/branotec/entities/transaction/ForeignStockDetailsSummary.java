/*
 * Adds a summary of one foreign security to the StockDetailsBase fields. The summary covers
 * identity (symbol, display name, RIC name, misparNiar, country ID, market name), the paper type
 * as a ForeignPaperTypeEnum, and market figures such as bid, ask, volume, dividend, earnings,
 * yield and yearly high and low. Every figure is stored as the text its setter receives, so
 * nothing here converts, rounds or compares numbers. Each getter returns the last value set, or
 * null.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.transaction.enums.ForeignPaperTypeEnum;

public class ForeignStockDetailsSummary extends StockDetailsBase {
    /**
     * Ask and bid are independent strings; no code here orders them or derives a spread from them.
     */
    private String ask;
    private String bid;
    private String bursaOpeningTime;
    /**
     * chgFromBase and sign are set independently, and this class never combines them.
     */
    private String chgFromBase;
    /**
     * countryId, marketName, misparNiar, symbol and displayName also appear with the same names
     * and String types in ForeignStockDetails.
     */
    private String countryId;
    private String dividend;
    private String earnings;
    /**
     * This is the only non-text field: it holds one ForeignPaperTypeEnum constant or null, so a
     * caller has to turn incoming text into that enum before calling setForeignPaperType.
     */
    private ForeignPaperTypeEnum foreignPaperType;
    private String mahzorBEN;
    private String marketName;
    private String misparNiar;
    private String peratio;
    private String ricName;
    private String shaar;
    private String sign;
    private String symbol;
    private String vol;
    /**
     * The yearly high and low are kept exactly as given, and no ordering between them is enforced.
     */
    private String yearlyHighSHR;
    private String yearlyLowSHR;
    private String yield;
    private String displayName;

    public String getShaar() {
        return this.shaar;
    }

    public void setShaar(String shaar) {
        this.shaar = shaar;
    }

    public String getMisparNiar() {
        return this.misparNiar;
    }

    public void setMisparNiar(String misparNiar) {
        this.misparNiar = misparNiar;
    }

    public String getYearlyHighSHR() {
        return this.yearlyHighSHR;
    }

    public void setYearlyHighSHR(String yearlyHighSHR) {
        this.yearlyHighSHR = yearlyHighSHR;
    }

    public String getYearlyLowSHR() {
        return this.yearlyLowSHR;
    }

    public void setYearlyLowSHR(String yearlyLowSHR) {
        this.yearlyLowSHR = yearlyLowSHR;
    }

    public String getDividend() {
        return this.dividend;
    }

    public void setDividend(String dividend) {
        this.dividend = dividend;
    }

    public String getPeratio() {
        return this.peratio;
    }

    public void setPeratio(String peratio) {
        this.peratio = peratio;
    }

    public String getEarnings() {
        return this.earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public String getYield() {
        return this.yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getAsk() {
        return this.ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getVol() {
        return this.vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The opening time is text, so its format is whatever the supplier sent; it is never parsed
     * here.
     */
    public String getBursaOpeningTime() {
        return this.bursaOpeningTime;
    }

    public void setBursaOpeningTime(String bursaOpeningTime) {
        this.bursaOpeningTime = bursaOpeningTime;
    }

    public String getMahzorBEN() {
        return this.mahzorBEN;
    }

    public void setMahzorBEN(String mahzorBEN) {
        this.mahzorBEN = mahzorBEN;
    }

    public String getCountryId() {
        return this.countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getMarketName() {
        return this.marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRicName() {
        return this.ricName;
    }

    public void setRicName(String ricName) {
        this.ricName = ricName;
    }

    /**
     * Returns null when setForeignPaperType was never called. Switching on a null enum throws
     * NullPointerException, so check for null first.
     */
    public ForeignPaperTypeEnum getForeignPaperType() {
        return this.foreignPaperType;
    }

    public void setForeignPaperType(ForeignPaperTypeEnum foreignPaperType) {
        this.foreignPaperType = foreignPaperType;
    }

    public String getChgFromBase() {
        return this.chgFromBase;
    }

    public void setChgFromBase(String chgFromBase) {
        this.chgFromBase = chgFromBase;
    }
}
