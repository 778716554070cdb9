/*
 * A service response pairing a list of CardItemData with one CreditCardInfo. Both start null and
 * are stored by reference through their setters.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

public class CreditCardsFutureTrxSummary extends ServiceResponse
{

	/**
	 * The card list and creditCardInfo are independent fields. Nothing ties the info to an entry
	 * in the list.
	 */
	private ArrayList<CardItemData> cardsNumbersItems;
	private CreditCardInfo creditCardInfo;
	
	
	
	
	public ArrayList<CardItemData> getCardsNumbersItems() {
		return cardsNumbersItems;
	}




	public void setCardsNumbersItems(ArrayList<CardItemData> cardsNumbersItems) {
		this.cardsNumbersItems = cardsNumbersItems;
	}




	public CreditCardInfo getCreditCardInfo() {
		return creditCardInfo;
	}




	public void setCreditCardInfo(CreditCardInfo creditCardInfo) {
		this.creditCardInfo = creditCardInfo;
	} 
	
	
	
	
}
