/*
 * Adds no members; it only gives CapitalMarketTransactionSummary a distinct type for this step.
 */
package com.branotec.entities.transaction;

public class BuyStockEnd extends CapitalMarketTransactionSummary{
	
}
