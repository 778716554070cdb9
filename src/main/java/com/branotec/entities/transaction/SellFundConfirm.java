/*
 * Adds no members, so it behaves exactly as CapitalMarketTransactionSummary does.
 */
package com.branotec.entities.transaction;

public class SellFundConfirm extends CapitalMarketTransactionSummary {

}
