/*
 * Declares nothing itself; every field and method comes from CapitalMarketTransactionSummary.
 */
package com.branotec.entities.transaction;

public class SellFundStart extends CapitalMarketTransactionSummary {

}
