/*
 * Holds a portfolio summary as strings: a combined value, daily change and change percentage,
 * separate Israeli and foreign variants of each, a list of PortfolioHoldingItem rows and a list of
 * PortfolioGraphItem points. It extends TransactionSummary and implements ConnectorDataType. The
 * accessors only store and return values and none is derived from another, so setting a split
 * figure never updates the combined one. Compared with MyPortfolioLandscapeSummary, it adds the
 * split fields and the graph list, and it names its change-sum field sumShinuyMealutShah instead
 * of sumShinuyMealutShaar.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

import java.util.ArrayList;

public class MyPortfolioSummary extends TransactionSummary implements ConnectorDataType {

    private String changePerc;
    private String realTimeText;
    private String sumShinuyMealutPercent;
    private String noChangePaperCount;
    private String paperInPortfolio;
    private String downPaperCount;
    private String taarichNechonut;
    /**
     * Named sumShinuyMealutShah here but sumShinuyMealutShaar in MyPortfolioLandscapeSummary, so
     * reflection or name-based mapping between the two classes will not pair them.
     */
    private String sumShinuyMealutShah;
    private String balanceForAction;
    private String dailyChange;
    private String upPaperCount;
    private String shoviTik;
    /**
     * Independent of changePerc despite the similar name; setting either leaves the other
     * unchanged.
     */
    private String changesPerc;
    /**
     * isRealTime and realTimeText are separate strings; neither setter touches the other.
     */
    private String isRealTime;
    private String mPlaceHolder;
    /**
     * Set independently of portfolioHoldingItemList; it is not derived from that list's size or
     * contents.
     */
    private String emptyPortfolio;
    /**
     * The Israeli and foreign triples mirror changePerc, dailyChange and shoviTik but are set
     * separately; nothing here sums or splits them.
     */
    private String changePercIsraeli;
    private String dailyChangeIsraeli;
    private String shoviTikIsraeli;
    private String changePercForeign;
    private String dailyChangeForeign;
    private String shoviTikForeign;

    /**
     * Both lists are package-private and their getters return the stored reference, so changes
     * made through a returned list show up in this object.
     */
    ArrayList<PortfolioHoldingItem> portfolioHoldingItemList;
    ArrayList<PortfolioGraphItem> portfolioGraphItemList;


    public String getChangePercIsraeli() {

        return changePercIsraeli;
    }

    public void setChangePercIsraeli(String changePercIsraeli) {

        this.changePercIsraeli = changePercIsraeli;
    }

    public String getDailyChangeIsraeli() {
        return dailyChangeIsraeli;
    }

    public void setDailyChangeIsraeli(String dailyChangeIsraeli) {
        this.dailyChangeIsraeli = dailyChangeIsraeli;
    }

    public String getShoviTikIsraeli() {
        return shoviTikIsraeli;
    }

    public void setShoviTikIsraeli(String shoviTikIsraeli) {
        this.shoviTikIsraeli = shoviTikIsraeli;
    }

    public String getChangePercForeign() {
        return changePercForeign;
    }

    public void setChangePercForeign(String changePercForeign) {
        this.changePercForeign = changePercForeign;
    }

    public String getDailyChangeForeign() {

        return dailyChangeForeign;
    }

    public void setDailyChangeForeign(String dailyChangeForeign) {
        this.dailyChangeForeign = dailyChangeForeign;
    }

    public String getShoviTikForeign() {
        return shoviTikForeign;
    }

    public void setShoviTikForeign(String shoviTikForeign) {
        this.shoviTikForeign = shoviTikForeign;
    }

    public String getSumShinuyMealutShah() {
        return sumShinuyMealutShah;
    }

    public void setSumShinuyMealutShah(String sumShinuyMealutShah) {
        this.sumShinuyMealutShah = sumShinuyMealutShah;
    }

    /**
     * Returns null until setPortfolioGraphItemList is called, because no empty list is created by
     * default.
     */
    public ArrayList<PortfolioGraphItem> getPortfolioGraphItemList() {
        return this.portfolioGraphItemList;
    }

    public void setPortfolioGraphItemList(ArrayList<PortfolioGraphItem> portfolioGraphItemList) {
        this.portfolioGraphItemList = portfolioGraphItemList;
    }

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

    @Override
    public String getmPlaceHolder() {
        return mPlaceHolder;
    }

    @Override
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
     * Overrides the supertype setter with an empty body, so the argument is dropped;
     * getPlaceHolder is inherited rather than overridden, and setmPlaceHolder is the setter that
     * stores a value.
     */
    @Override
    public void setPlaceHolder(String aPlaceHolder) {

    }
}
