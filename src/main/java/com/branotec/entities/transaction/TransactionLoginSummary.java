package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

/**
 * This object holds all the login summary for transactions. 
 */
public class TransactionLoginSummary extends ServiceResponse
{
    
    /**
     * Both fields start as null, so each getter returns null until its setter has run.
     */
    private TransactionsLoginInfo       transactionsLoginInfo = null;
    private ArrayList<OshAccountEntry>  oshAccountEntries     = null;
    
    /**
     * get main info of login
     * @return
     */
    public TransactionsLoginInfo getTransactionsLoginInfo()
    {
        return transactionsLoginInfo;
    }
    /**
     * Set main info of login
     * @param transactionsLoginInfo
     */
    public void setTransactionsLoginInfo( TransactionsLoginInfo transactionsLoginInfo )
    {
        this.transactionsLoginInfo = transactionsLoginInfo;
    }
    /**
     *  get account entries list 
     * @return
     */
    public ArrayList<OshAccountEntry> getOshAccountEntries()
    {
        // Returns the stored list itself, not a copy, so changes made through it show up in this
        // object.
        return oshAccountEntries;
    }
    /**
     * set account entries list 
     * @param oshAccountEntries
     */
    public void setOshAccountEntries( ArrayList<OshAccountEntry> oshAccountEntries )
    {
        this.oshAccountEntries = oshAccountEntries;
    }
    
    
}
