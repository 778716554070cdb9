package com.branotec.entities.transaction;

/**
 * One card of a full card position: its past and future charges.
 */
public class FullCardPosition {

	private String cardNumber;
	private String pastDate;
	private String pastAmount;
	private String futureDate;
	private String futureAmount;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getPastDate() {
		return pastDate;
	}

	public void setPastDate(String pastDate) {
		this.pastDate = pastDate;
	}

	public String getPastAmount() {
		return pastAmount;
	}

	public void setPastAmount(String pastAmount) {
		this.pastAmount = pastAmount;
	}

	public String getFutureDate() {
		return futureDate;
	}

	public void setFutureDate(String futureDate) {
		this.futureDate = futureDate;
	}

	public String getFutureAmount() {
		return futureAmount;
	}

	public void setFutureAmount(String futureAmount) {
		this.futureAmount = futureAmount;
	}
}
