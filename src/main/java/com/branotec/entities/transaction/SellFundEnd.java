/*
 * A distinct type with no members beyond those inherited from CapitalMarketTransactionSummary.
 */
package com.branotec.entities.transaction;

public class SellFundEnd extends CapitalMarketTransactionSummary {

}
