/*
 * Holds a portfolio snapshot as strings plus a list of PortfolioHoldingItem rows, and implements
 * ConnectorDataType directly instead of extending TransactionSummary. Counts, percentages and
 * values are all kept as text, so callers parse them; this class neither validates nor derives any
 * of them. MyPortfolioSummary carries a near-identical set of fields, but its change-sum field is
 * named sumShinuyMealutShah where this one uses sumShinuyMealutShaar, so copying between the two
 * must map that pair by hand.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

import java.util.ArrayList;

public class MyPortfolioLandscapeSummary implements ConnectorDataType {

    /**
     * Java serialization reads this constant as the class version, so changing it makes instances
     * written with the old value unreadable.
     */
    private static final long serialVersionUID = -2161516842132823316L;

    private String changePerc;
    private String realTimeText;
    private String sumShinuyMealutPercent;
    /**
     * Counts are stored as strings, so an unset count is null rather than zero, and numeric
     * comparisons need parsing first.
     */
    private String noChangePaperCount;
    private String paperInPortfolio;
    private String downPaperCount;
    private String taarichNechonut;
    private String sumShinuyMealutShaar;
    private String balanceForAction;
    private String dailyChange;
    private String upPaperCount;
    private String shoviTik;
    /**
     * Separate from changePerc; each has its own accessors, and setting one leaves the other
     * untouched.
     */
    private String changesPerc;
    private String isRealTime;
    private String mPlaceHolder;
    private String emptyPortfolio;

    /**
     * Package-private and handed out by reference: the getter returns this same list, so callers
     * that add or remove rows change this object's state.
     */
    ArrayList<PortfolioHoldingItem> portfolioHoldingItemList;


    public String getEmptyPortfolio() {
        return emptyPortfolio;
    }

    public void setEmptyPortfolio(String emptyPortfolio) {
        this.emptyPortfolio = emptyPortfolio;
    }

    public ArrayList<PortfolioHoldingItem> getPortfolioHoldingItemList() {
        return portfolioHoldingItemList;
    }

    public void setPortfolioHoldingItemList(ArrayList<PortfolioHoldingItem> portfolioHoldingItemList) {
        this.portfolioHoldingItemList = portfolioHoldingItemList;
    }

    /**
     * Stores and returns mPlaceHolder, which is unrelated to getPlaceHolder below; that method
     * returns null even after this setter runs.
     */
    public String getmPlaceHolder() {
        return mPlaceHolder;
    }

    public void setmPlaceHolder(String mPlaceHolder) {
        this.mPlaceHolder = mPlaceHolder;
    }

    public String getRealTimeText() {
        return realTimeText;
    }

    public void setRealTimeText(String realTimeText) {
        this.realTimeText = realTimeText;
    }

    public String getSumShinuyMealutPercent() {
        return sumShinuyMealutPercent;
    }

    public void setSumShinuyMealutPercent(String sumShinuyMealutPercent) {
        this.sumShinuyMealutPercent = sumShinuyMealutPercent;
    }

    public String getNoChangePaperCount() {
        return noChangePaperCount;
    }

    public void setNoChangePaperCount(String noChangePaperCount) {
        this.noChangePaperCount = noChangePaperCount;
    }

    public String getPaperInPortfolio() {
        return paperInPortfolio;
    }

    public void setPaperInPortfolio(String paperInPortfolio) {
        this.paperInPortfolio = paperInPortfolio;
    }

    public String getDownPaperCount() {
        return downPaperCount;
    }

    public void setDownPaperCount(String downPaperCount) {
        this.downPaperCount = downPaperCount;
    }

    public String getTaarichNechonut() {
        return taarichNechonut;
    }

    public void setTaarichNechonut(String taarichNechonut) {
        this.taarichNechonut = taarichNechonut;
    }

    public String getSumShinuyMealutShaar() {
        return sumShinuyMealutShaar;
    }

    public void setSumShinuyMealutShaar(String sumShinuyMealutShaar) {
        this.sumShinuyMealutShaar = sumShinuyMealutShaar;
    }

    public String getBalanceForAction() {
        return balanceForAction;
    }

    public void setBalanceForAction(String balanceForAction) {
        this.balanceForAction = balanceForAction;
    }

    public String getDailyChange() {
        return dailyChange;
    }

    public void setDailyChange(String dailyChange) {
        this.dailyChange = dailyChange;
    }

    public String getUpPaperCount() {
        return upPaperCount;
    }

    public void setUpPaperCount(String upPaperCount) {
        this.upPaperCount = upPaperCount;
    }

    public String getChangePerc() {
        return changePerc;
    }

    public void setChangePerc(String changePerc) {
        this.changePerc = changePerc;
    }

    public String getShoviTik() {
        return shoviTik;
    }

    public void setShoviTik(String shoviTik) {
        this.shoviTik = shoviTik;
    }

    public String getChangesPerc() {
        return changesPerc;
    }

    public void setChangesPerc(String changesPerc) {
        this.changesPerc = changesPerc;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }


    /**
     * Static accessor for the serialization constant; it returns the same value no matter which
     * instance asks.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Always returns null, and setPlaceHolder discards its argument, so no placeholder can be
     * stored through this pair.
     */
    @Override
    public String getPlaceHolder() {
        return null;
    }

    @Override
    public void setPlaceHolder(String aPlaceHolder) {

    }
}
