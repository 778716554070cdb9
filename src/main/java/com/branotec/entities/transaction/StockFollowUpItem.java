/*
 * Holds one row of data as a mutable bean: each field starts null, is filled through its setter
 * and is read back through the matching getter, with no logic in between. Almost all values are
 * strings kept exactly as given, so any numbers, dates or flags inside them are neither parsed nor
 * checked here. A few fields are typed instead: isForeign is a boxed Boolean, foreignPaperType is
 * an enum, and iskaMutavDetailsItemsList nests IskaMutavDetailsItem rows. It implements
 * ConnectorDataType, but the placeholder that interface asks for is not kept.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.transaction.enums.ForeignPaperTypeEnum;

import java.util.ArrayList;

public class StockFollowUpItem implements ConnectorDataType {

    private String symbol;
    private String anafName;
    private String misparNiar;
    private String sugNiar;
    private String lastDealShr;
    private String customerID;
    private String closeShrChg;
    private String moreIdent;
    private String branch;
    private String account;
    private String volume;
    private String base;
    private String label;
    private String dayLowest;
    private String buyQty;
    /**
     * A free-form string, separate from foreignPaperType; setting either one leaves the other
     * unchanged, so callers that need both must keep them in step themselves.
     */
    private String paperType;
    private String sellQty;
    private String shuraID;
    private String bank;
    private String topSug;
    private String tradeShrChg;
    /**
     * Boxed, so it has three states: null until setIsForeign is called, then TRUE or FALSE.
     * Unboxing it into a boolean while it is still null throws NullPointerException.
     */
    private Boolean isForeign;
    private String sell;
    /**
     * Stored as text like the other value fields; converting it to a number is left to whoever
     * reads it.
     */
    private String rate;
    private String dayHighest;
    private String open;
    /**
     * Kept apart from misparNiar: each has its own accessors, and neither setter writes the other
     * field.
     */
    private String NUM__NIAR;
    private String id;
    private String date;
    private String actionName;
    private String change;
    private String buy;
    private String trand;
    /**
     * Null until set, with no empty-list default, so callers that iterate it must check for null
     * first.
     */
    private ArrayList<IskaMutavDetailsItem> iskaMutavDetailsItemsList;
    private String niarZar;
    /**
     * Enum value held alongside the string fields; it is null when never set, so a switch on it
     * would throw NullPointerException.
     */
    private ForeignPaperTypeEnum foreignPaperType;
    private String event;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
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

    public String getLastDealShr() {
        return lastDealShr;
    }

    public void setLastDealShr(String lastDealShr) {
        this.lastDealShr = lastDealShr;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCloseShrChg() {
        return closeShrChg;
    }

    public void setCloseShrChg(String closeShrChg) {
        this.closeShrChg = closeShrChg;
    }

    public String getMoreIdent() {
        return moreIdent;
    }

    public void setMoreIdent(String moreIdent) {
        this.moreIdent = moreIdent;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDayLowest() {
        return dayLowest;
    }

    public void setDayLowest(String dayLowest) {
        this.dayLowest = dayLowest;
    }

    public String getBuyQty() {
        return buyQty;
    }

    public void setBuyQty(String buyQty) {
        this.buyQty = buyQty;
    }

    public String getAnafName() {
        return anafName;
    }

    public void setAnafName(String anafName) {
        this.anafName = anafName;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public String getSellQty() {
        return sellQty;
    }

    public void setSellQty(String sellQty) {
        this.sellQty = sellQty;
    }

    public String getShuraID() {
        return shuraID;
    }

    public void setShuraID(String shuraID) {
        this.shuraID = shuraID;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getTopSug() {
        return topSug;
    }

    public void setTopSug(String topSug) {
        this.topSug = topSug;
    }

    public String getTradeShrChg() {
        return tradeShrChg;
    }

    public void setTradeShrChg(String tradeShrChg) {
        this.tradeShrChg = tradeShrChg;
    }

    /**
     * Returns the boxed value as stored, which may be null; a caller testing it in an if must
     * guard for null or use Boolean.TRUE.equals.
     */
    public Boolean getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(Boolean isForeign) {
        this.isForeign = isForeign;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getSell() {
        return sell;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDayHighest() {
        return dayHighest;
    }

    public void setDayHighest(String dayHighest) {
        this.dayHighest = dayHighest;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    /**
     * Getter and setter names repeat the field name with its double underscore unchanged.
     */
    public String getNUM__NIAR() {
        return NUM__NIAR;
    }

    public void setNUM__NIAR(String NUM__NIAR) {
        this.NUM__NIAR = NUM__NIAR;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getTrand() {
        return trand;
    }

    public void setTrand(String trand) {
        this.trand = trand;
    }

    /**
     * Required by ConnectorDataType but not backed by a field: it returns null whatever
     * setPlaceHolder received.
     */
    @Override
    public String getPlaceHolder() {
        return null;
    }

    /**
     * Discards its argument, so a later getPlaceHolder still returns null.
     */
    @Override
    public void setPlaceHolder(String aPlaceHolder) {

    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this item's contents.
     */
    public ArrayList<IskaMutavDetailsItem> getIskaMutavDetailsItemsList() {
        return iskaMutavDetailsItemsList;
    }

    /**
     * Keeps the caller's list by reference; later changes the caller makes to that list show up
     * here, and passing null clears it.
     */
    public void setIskaMutavDetailsItemsList(ArrayList<IskaMutavDetailsItem> iskaMutavDetailsItemsList) {
        this.iskaMutavDetailsItemsList = iskaMutavDetailsItemsList;
    }

    public String getNiarZar() {
        return niarZar;
    }

    public void setNiarZar(String niarZar) {
        this.niarZar = niarZar;
    }

    public ForeignPaperTypeEnum getForeignPaperType() {
        return foreignPaperType;
    }

    public void setForeignPaperType(ForeignPaperTypeEnum foreignPaperType) {
        this.foreignPaperType = foreignPaperType;
    }
}
