/*
 * Body is empty, so everything comes from CapitalMarketTransactionSummary unchanged.
 */
package com.branotec.entities.transaction;

public class SellStockConfirm extends CapitalMarketTransactionSummary {
	
}
