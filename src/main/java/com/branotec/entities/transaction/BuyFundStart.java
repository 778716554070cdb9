/*
 * Start-step type whose state and behaviour all come from its capital market summary parent.
 */
package com.branotec.entities.transaction;

public class BuyFundStart extends CapitalMarketTransactionSummary {
}
