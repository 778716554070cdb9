package com.branotec.entities.transaction;

/**
 * Empty subclass whose fields and methods all come from CapitalMarketTransactionSummary.
 */
public class CancelStockConfirm extends CapitalMarketTransactionSummary {

}
