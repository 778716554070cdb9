/*
 * No members of its own; instances carry only what CapitalMarketTransactionSummary defines.
 */
package com.branotec.entities.transaction;

public class SellOptionStart extends CapitalMarketTransactionSummary {

}
