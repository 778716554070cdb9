/*
 * Empty subtype of CapitalMarketTransactionSummary, told apart from its siblings only by its
 * class.
 */
package com.branotec.entities.transaction;

public class SellOptionConfirm extends CapitalMarketTransactionSummary {

}
