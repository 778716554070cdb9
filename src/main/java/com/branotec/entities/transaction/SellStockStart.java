/*
 * Extends CapitalMarketTransactionSummary with no added fields, so its data is entirely inherited.
 */
package com.branotec.entities.transaction;

public class SellStockStart extends CapitalMarketTransactionSummary {

}
