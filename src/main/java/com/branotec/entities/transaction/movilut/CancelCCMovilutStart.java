package com.branotec.entities.transaction.movilut;

import java.util.Collection;

public class CancelCCMovilutStart extends TransactionSummary {

	/**
	 * Both collections are stored by reference, not copied, and stay null until set. Code
	 * iterating them must handle null.
	 */
	private Collection<CancelCCMovilutCard> cards;

	private Collection<CancelCCMovilutCustomer> customers;

	/**
	 * A single value for the whole response, separate from the per-card fields in cards.
	 */
	private String kodKiumKartis;

	/**
	 * @return the cards
	 */
	public Collection<CancelCCMovilutCard> getCards() {
		return cards;
	}

	/**
	 * @param cards
	 *            the cards to set
	 */
	public void setCards(Collection<CancelCCMovilutCard> cards) {
		this.cards = cards;
	}

	/**
	 * @return the customers
	 */
	public Collection<CancelCCMovilutCustomer> getCustomers() {
		return customers;
	}

	/**
	 * @param customers
	 *            the customers to set
	 */
	public void setCustomers(Collection<CancelCCMovilutCustomer> customers) {
		this.customers = customers;
	}

	/**
	 * @return the kodKiumKartis
	 */
	public String getKodKiumKartis() {
		return kodKiumKartis;
	}

	/**
	 * @param kodKiumKartis
	 *            the kodKiumKartis to set
	 */
	public void setKodKiumKartis(String kodKiumKartis) {
		this.kodKiumKartis = kodKiumKartis;
	}

}
