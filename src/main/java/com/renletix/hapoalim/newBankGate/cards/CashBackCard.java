package com.renletix.hapoalim.newBankGate.cards;

import android.content.Context;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * The gate's cashback card (CASHBACK_TYPE in BankGateMainActivity's order map). The nearest card
 * shows the nearest cashback deal; this card has no inner layout of its own.
 */
public class CashBackCard extends Card {

	protected int count;

	public CashBackCard(Context context) {
		super(context);
	}

	/**
	 * Card type id 3, the cashback position type of the gate's order map.
	 */
	@Override
	public int getType() {
		return 3;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
