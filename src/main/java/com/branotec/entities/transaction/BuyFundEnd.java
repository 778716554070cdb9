/*
 * End-step type that inherits every field and accessor from the capital market summary.
 */
package com.branotec.entities.transaction;

public class BuyFundEnd extends CapitalMarketTransactionSummary{

	public BuyFundEnd(){
		
	}
	
}
