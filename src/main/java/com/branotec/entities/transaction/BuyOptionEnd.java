/*
 * Option end-step type that declares nothing and uses only inherited members.
 */
package com.branotec.entities.transaction;

public class BuyOptionEnd extends CapitalMarketTransactionSummary{
	
}
