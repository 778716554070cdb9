package com.branotec.entities.transaction;

/**
 * One overseas charge of a credit card.
 */
public class CardOverseasPayment {

	private String purchaseDate;
	private String description;
	private String reference;
	private String sugMeida;
	private String totalAmountWithCurrency;
	private String placeHolder;

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getSugMeida() {
		return sugMeida;
	}

	public void setSugMeida(String sugMeida) {
		this.sugMeida = sugMeida;
	}

	public String getTotalAmountWithCurrency() {
		return totalAmountWithCurrency;
	}

	public void setTotalAmountWithCurrency(String totalAmountWithCurrency) {
		this.totalAmountWithCurrency = totalAmountWithCurrency;
	}

	public String getPlaceHolder() {
		return placeHolder;
	}

	public void setPlaceHolder(String placeHolder) {
		this.placeHolder = placeHolder;
	}
}
