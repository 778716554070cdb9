/*
 * Inherits all its state from CapitalMarketTransactionSummary and declares no fields or methods.
 */
package com.branotec.entities.transaction;

public class SellOptionEnd extends CapitalMarketTransactionSummary {

}
