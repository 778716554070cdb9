/*
 * Holds one capital-market widget entry, made of string fields plus a foreign flag and a foreign
 * paper type, and converts it to and from an Android Bundle. toBundle writes each field under a
 * fixed key, and fromBundle reads the same keys back, so the two methods must be changed together.
 * A round trip turns a null foreign flag into false. The foreign paper type is carried as its enum
 * constant name.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.os.Bundle;

import com.branotec.entities.transaction.enums.ForeignPaperTypeEnum;

public class CapitalMarketWidgetItem implements Bundleable
{
    /**
     * These keys are shared by toBundle and fromBundle, so changing a value stops older Bundles
     * from being read.
     */
    private static final String KEY_PAPER_NAME = "name";
    private static final String KEY_LAST_GATE = "gate";
    private static final String KEY_CHANGE = "change";
    private static final String KEY_FOREIGN = "foreign";
    private static final String KEY_TRADE = "trade";
    private static final String KEY_PAPER_TYPE = "type";
    private static final String KEY_PAPER_NUMBER = "number";
    private static final String KEY_RIC_NAME = "ric";
    private static final String KEY_ACCOUNT_DIGITS = "account";
    private static final String KEY_FOREIGN_PAPER_TYPE = "foreignType";

    private String paperName;
    private String lastGate;
    private String change;
    /**
     * Boxed, so it is null until set; after fromBundle it is never null, because a missing key
     * reads as false.
     */
    private Boolean isForeign;
    private String tradeCode;
    private String paperType;
    private String paperNumber;
    private String ricName;
    private String accountDigits;
    /**
     * It is written to a Bundle only when it is non-null.
     */
    private ForeignPaperTypeEnum foreignPaperType;

    public CapitalMarketWidgetItem()
    {
    }

    /**
     * Fills the fields through fromBundle, so a null bundle throws NullPointerException.
     */
    public CapitalMarketWidgetItem(Bundle bundle)
    {
        fromBundle(bundle);
    }

    public String getPaperName()
    {
        return paperName;
    }

    public void setPaperName(String paperName)
    {
        this.paperName = paperName;
    }

    public String getLastGate()
    {
        return lastGate;
    }

    public void setLastGate(String lastGate)
    {
        this.lastGate = lastGate;
    }

    public String getChange()
    {
        return change;
    }

    public void setChange(String change)
    {
        this.change = change;
    }

    /**
     * Returns null for an item built with the empty constructor whose flag was never set.
     */
    public Boolean isForeign()
    {
        return isForeign;
    }

    public void setIsForeign(Boolean foreign)
    {
        isForeign = foreign;
    }

    public String getTradeCode()
    {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode)
    {
        this.tradeCode = tradeCode;
    }

    public String getPaperType()
    {
        return paperType;
    }

    public void setPaperType(String paperType)
    {
        this.paperType = paperType;
    }

    public String getPaperNumber()
    {
        return paperNumber;
    }

    public void setPaperNumber(String paperNumber)
    {
        this.paperNumber = paperNumber;
    }

    public String getRicName()
    {
        return ricName;
    }

    public void setRicName(String ricName)
    {
        this.ricName = ricName;
    }

    public String getAccountDigits()
    {
        return accountDigits;
    }

    public void setAccountDigits(String accountDigits)
    {
        this.accountDigits = accountDigits;
    }

    public ForeignPaperTypeEnum getForeignPaperType()
    {
        return foreignPaperType;
    }

    public void setForeignPaperType(ForeignPaperTypeEnum foreignPaperType)
    {
        this.foreignPaperType = foreignPaperType;
    }

    @Override
    public Bundle toBundle()
    {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PAPER_NAME, paperName);
        bundle.putString(KEY_LAST_GATE, lastGate);
        bundle.putString(KEY_CHANGE, change);
        // Null is stored as false, so the Bundle cannot tell an unset flag from an explicit false.
        bundle.putBoolean(KEY_FOREIGN, isForeign != null && isForeign);
        bundle.putString(KEY_TRADE, tradeCode);
        bundle.putString(KEY_PAPER_TYPE, paperType);
        bundle.putString(KEY_PAPER_NUMBER, paperNumber);
        bundle.putString(KEY_RIC_NAME, ricName);
        bundle.putString(KEY_ACCOUNT_DIGITS, accountDigits);
        // For a null type the key is left out entirely, which is the absence fromBundle checks
        // for.
        if (foreignPaperType != null)
        {
            // Stored by constant name, so renaming an enum constant makes older Bundles fail in
            // fromBundle.
            bundle.putString(KEY_FOREIGN_PAPER_TYPE, foreignPaperType.name());
        }
        return bundle;
    }

    // #######################################################################
    // ##  Load Data
    // #######################################################################

    @Override
    public void fromBundle(Bundle bundle)
    {
        paperName = bundle.getString(KEY_PAPER_NAME);
        lastGate = bundle.getString(KEY_LAST_GATE);
        change = bundle.getString(KEY_CHANGE);
        // getBoolean yields false when the key is missing.
        isForeign = bundle.getBoolean(KEY_FOREIGN);
        tradeCode = bundle.getString(KEY_TRADE);
        paperType = bundle.getString(KEY_PAPER_TYPE);
        paperNumber = bundle.getString(KEY_PAPER_NUMBER);
        ricName = bundle.getString(KEY_RIC_NAME);
        accountDigits = bundle.getString(KEY_ACCOUNT_DIGITS);
        // When the key is absent, the current foreignPaperType is kept rather than cleared, which
        // matters if an item is reloaded from several Bundles.
        if (bundle.getString(KEY_FOREIGN_PAPER_TYPE) != null)
        {
            // valueOf throws IllegalArgumentException if the stored name matches no constant.
            foreignPaperType = ForeignPaperTypeEnum.valueOf(bundle.getString(KEY_FOREIGN_PAPER_TYPE));
        }
    }
}
