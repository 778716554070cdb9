/*
 * Holds the confirmation data of a transfer between accounts on top of the shared transaction
 * summary, so it also carries the inherited comments, amla and amala fields, order lines and
 * placeholder. Its own members are String get/set pairs for amount and balance values, the
 * ForTransfer fields and a few others. Nothing is computed here: plain and WithCurrency variants
 * are filled separately, and every field stays null until its setter runs.
 */
package com.branotec.entities.transaction;

public class TransferBetweenAccountsConfirm extends TransactionSummary
{
    /**
     * amount and amountWithCurrency are independent: setting one never fills the other, so both
     * setters must be called when both values are read.
     */
    private String     amountWithCurrency;
    /**
     * balance, balancetoday and balancetodayWithCurrency are three separate fields with no link
     * between them in this class.
     */
    private String     balance;
    private String     misgeret;
    private String     nameBankForTransfer;
    /**
     * noBankForTransfer, noSnifForTransfer and noAccountForTransfer are Strings, so leading zeros
     * and padding are kept exactly as set.
     */
    private String     noBankForTransfer;
    private String     balancetoday;
    private String     shemMutav;
    private String     prtimdata;
    private String     amount;
    private String     noSnifForTransfer;
    private String     noAccountForTransfer;
    /**
     * Its own field, separate from the inherited amla, amala and amalaAmount; setting it does not
     * touch them.
     */
    private String     kodamla;
    /**
     * Stored and returned as given; nothing here advances, orders or checks the step.
     */
    private String     xmlStep;
    
    /**
     * Kept as text, not a boolean, so any value or null is stored unchanged and its meaning rests
     * with the reader.
     */
    private String     blocked;
    private String     balancetodayWithCurrency;
    


    
    public String getBalancetodayWithCurrency()
    {
        return balancetodayWithCurrency;
    }


    public void setBalancetodayWithCurrency( String balancetodayWithCurrency )
    {
        this.balancetodayWithCurrency = balancetodayWithCurrency;
    }


    public String getAmountWithCurrency()
    {
        return amountWithCurrency;
    }


    public void setAmountWithCurrency( String amountWithCurrency )
    {
        this.amountWithCurrency = amountWithCurrency;
    }


    public String getBalance()
    {
        return balance;
    }


    public void setBalance( String balance )
    {
        this.balance = balance;
    }

    public String getMisgeret()
    {
        return misgeret;
    }


    public void setMisgeret( String misgeret )
    {
        this.misgeret = misgeret;
    }


    public String getNoBankForTransfer()
    {
        return noBankForTransfer;
    }


    public void setNoBankForTransfer( String noBankForTransfer )
    {
        this.noBankForTransfer = noBankForTransfer;
    }


    public String getBalancetoday()
    {
        return balancetoday;
    }


    public void setBalancetoday( String balancetoday )
    {
        this.balancetoday = balancetoday;
    }


    public String getShemMutav()
    {
        return shemMutav;
    }


    public void setShemMutav( String shemMutav )
    {
        this.shemMutav = shemMutav;
    }


    public String getPrtimdata()
    {
        return prtimdata;
    }


    public void setPrtimdata( String prtimdata )
    {
        this.prtimdata = prtimdata;
    }


    public String getNoSnifForTransfer()
    {
        return noSnifForTransfer;
    }


    public void setNoSnifForTransfer( String noSnifForTransfer )
    {
        this.noSnifForTransfer = noSnifForTransfer;
    }


    public String getAmount()
    {
        return amount;
    }


    public void setAmount( String amount )
    {
        this.amount = amount;
    }


    public String getNoAccountForTransfer()
    {
        return noAccountForTransfer;
    }


    public void setNoAccountForTransfer( String noAccountForTransfer )
    {
        this.noAccountForTransfer = noAccountForTransfer;
    }


    public String getKodamla()
    {
        return kodamla;
    }


    public void setKodamla( String kodamla )
    {
        this.kodamla = kodamla;
    }


    /**
     * Returns the stored text as is, null if setBlocked was never called.
     */
    public String getBlocked()
    {
        return blocked;
    }


    public void setBlocked( String blocked )
    {
        this.blocked = blocked;
    }


    public String getXmlStep()
    {
        return xmlStep;
    }


    public void setXmlStep( String xmlStep )
    {
        this.xmlStep = xmlStep;
    }

    public String getNameBankForTransfer()
    {
        return nameBankForTransfer;
    }


    public void setNameBankForTransfer( String nameBankForTransfer )
    {
        this.nameBankForTransfer = nameBankForTransfer;
    }

    
}
