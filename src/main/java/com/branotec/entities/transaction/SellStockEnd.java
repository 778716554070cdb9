/*
 * Subclasses CapitalMarketTransactionSummary without overriding or adding anything.
 */
package com.branotec.entities.transaction;

public class SellStockEnd extends CapitalMarketTransactionSummary {

}
