/*
 * Holds the summary of one card's activity: purchase totals split into local credit, local
 * regular, all, dollar, euro and NIS-foreign, each as a raw amount paired with a WithCurrency
 * string. It also holds cashback texts and amount, descriptive and info messages, a nickname, and
 * four payment lists. No value is computed from another; each setter writes one field and each
 * getter reads it. Callers must therefore fill each pair and each related field themselves, and
 * anything left unset reads as null.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class CreditCardInfo extends TransactionSummary
{
	
	/**
	 * number is a String, so any leading zeros survive. No format check is made.
	 */
	private String number;
	
	/**
	 * Each total below has a raw field and a WithCurrency twin. They are set separately and never
	 * derived from each other, so updating one leaves the other untouched.
	 */
	private String creditLocalPurchaseAmountTotal;
	private String creditLocalPurchaseAmountTotalWithCurrency;
	private String regularLocalPurchaseAmountTotal;
	private String regularLocalPurchaseAmountTotalWithCurrency;
	private String allPurchaseAmountTotal;
	private String allPurchaseAmountTotalWithCurrency;
	
	/**
	 * The foreign totals have their own raw and WithCurrency fields for dollar, euro and NIS,
	 * parallel to the three CardOverseasPayment lists.
	 */
	private String dollarPurchaseAmountTotal;
	private String dollarPurchaseAmountTotalWithCurrency;
	private String euroPurchaseAmountTotal ;
	private String euroPurchaseAmountTotalWithCurrency ;
	private String NISForeignPurchaseAmountTotal ;
	private String NISForeignPurchaseAmountTotalWithCurrency ;
	
	
	/**
	 * cashbackMonthText and cashbackMonthTextCard are separate strings. Neither setter touches the
	 * other.
	 */
	private String cashbackMonthText ;
	private String cashbackMonthTextCard ;
	
	/**
	 * Local payments use CardPayment, while the USD, euro and NIS lists use CardOverseasPayment.
	 * All four start null. Each setter stores the caller's list reference, so later changes to
	 * that list show through the getter.
	 */
	private ArrayList<CardPayment> localCardPayments ;
	
	private ArrayList<CardOverseasPayment> USDCardPayments ;
	private ArrayList<CardOverseasPayment> euroCardPayments ;
	private ArrayList<CardOverseasPayment> nisCardPayments ;
	
	/**
	 * cashbackMonthLabel and cashbackMonthAmount are independent. Setting the amount does not set
	 * the label.
	 */
	private String cashbackMonthLabel ;
	
	
	
	
	private String cashbackMonthAmount ;
	
	private String description;
	/**
	 * infoMessage and infoMessageType are set by separate calls, and nothing keeps them in step.
	 */
	private String infoMessage;
	private String infoMessageType;
	
	
	
	public String getCardNickName() {
		return cardNickName;
	}


	public void setCardNickName(String cardNickName) {
		this.cardNickName = cardNickName;
	}


	/**
	 * The field is declared after its accessors. Java resolves fields across the whole class body,
	 * so this placement changes nothing.
	 */
	private String cardNickName;
	
	
	public String getInfoMessage() {
		return infoMessage;
	}


	public void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}


	public String getInfoMessageType() {
		return infoMessageType;
	}


	public void setInfoMessageType(String infoMessageType) {
		this.infoMessageType = infoMessageType;
	}

	
	public String getEuroPurchaseAmountTotalWithCurrency() {
		return euroPurchaseAmountTotalWithCurrency;
	}


	public void setEuroPurchaseAmountTotalWithCurrency(String euroPurchaseAmountTotalWithCurrency) {
		this.euroPurchaseAmountTotalWithCurrency = euroPurchaseAmountTotalWithCurrency;
	}


	public String getDollarPurchaseAmountTotalWithCurrency() {
		return dollarPurchaseAmountTotalWithCurrency;
	}


	public void setDollarPurchaseAmountTotalWithCurrency(String dollarPurchaseAmountTotalWithCurrency) {
		this.dollarPurchaseAmountTotalWithCurrency = dollarPurchaseAmountTotalWithCurrency;
	}


	public String getNISForeignPurchaseAmountTotalWithCurrency() {
		return NISForeignPurchaseAmountTotalWithCurrency;
	}


	public void setNISForeignPurchaseAmountTotalWithCurrency(String nISForeignPurchaseAmountTotalWithCurrency) {
		// No this. prefix is needed here: the parameter starts with a lowercase n, so it does not
		// shadow NISForeignPurchaseAmountTotalWithCurrency.
		NISForeignPurchaseAmountTotalWithCurrency = nISForeignPurchaseAmountTotalWithCurrency;
	}


	public String getRegularLocalPurchaseAmountTotalWithCurrency() {
		return regularLocalPurchaseAmountTotalWithCurrency;
	}


	public void setRegularLocalPurchaseAmountTotalWithCurrency(String regularLocalPurchaseAmountTotalWithCurrency) {
		this.regularLocalPurchaseAmountTotalWithCurrency = regularLocalPurchaseAmountTotalWithCurrency;
	}


	public String getCreditLocalPurchaseAmountTotalWithCurrency() {
		return creditLocalPurchaseAmountTotalWithCurrency;
	}


	public void setCreditLocalPurchaseAmountTotalWithCurrency(String creditLocalPurchaseAmountTotalWithCurrency) {
		this.creditLocalPurchaseAmountTotalWithCurrency = creditLocalPurchaseAmountTotalWithCurrency;
	}


	public String getAllPurchaseAmountTotalWithCurrency() {
		return allPurchaseAmountTotalWithCurrency;
	}


	public void setAllPurchaseAmountTotalWithCurrency(String allPurchaseAmountTotalWithCurrency) {
		this.allPurchaseAmountTotalWithCurrency = allPurchaseAmountTotalWithCurrency;
	}
	/**
	 * descriptionLocal is kept apart from description. Each has its own accessors.
	 */
	private String descriptionLocal;
	
	public String getCashbackMonthText() {
		return cashbackMonthText;
	}


	public void setCashbackMonthText(String cashbackMonthText) {
		this.cashbackMonthText = cashbackMonthText;
	}

	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getAllPurchaseAmountTotal() {
		return allPurchaseAmountTotal;
	}


	/**
	 * The parameter name differs, but the value lands in allPurchaseAmountTotal. For example,
	 * passing "1,200.00" makes getAllPurchaseAmountTotal return "1,200.00", while
	 * allPurchaseAmountTotalWithCurrency keeps whatever it held before.
	 */
	public void setAllPurchaseAmountTotal(String creditTransAmountTotal) {
		this.allPurchaseAmountTotal = creditTransAmountTotal;
	}


	public String getCashbackMonthAmount() {
		return cashbackMonthAmount;
	}


	/**
	 * The argument, whatever its parameter name, is stored as cashbackMonthAmount.
	 */
	public void setCashbackMonthAmount(String MimshkaiMinChaial) {
		this.cashbackMonthAmount = MimshkaiMinChaial;
	}


	public void setCashbackMonthLabel(String cashbackMonthLabel) {
		this.cashbackMonthLabel = cashbackMonthLabel;
	}


	public String getCashbackMonthLabel() {
		return cashbackMonthLabel;
	}


	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}


	public String getCreditLocalPurchaseAmountTotal() {
		return creditLocalPurchaseAmountTotal;
	}


	/**
	 * The value is stored in creditLocalPurchaseAmountTotal despite the different parameter name.
	 */
	public void setCreditLocalPurchaseAmountTotal(String localCreditTransAmountTotal) {
		this.creditLocalPurchaseAmountTotal = localCreditTransAmountTotal;
	}


	public String getRegularLocalPurchaseAmountTotal() {
		return regularLocalPurchaseAmountTotal;
	}


	/**
	 * The value is stored in regularLocalPurchaseAmountTotal. Its WithCurrency twin is not
	 * changed.
	 */
	public void setRegularLocalPurchaseAmountTotal(String LocalRegTransAmountTotal) {
		this.regularLocalPurchaseAmountTotal = LocalRegTransAmountTotal;
	}


	public String getDescriptionLocal() {
		return descriptionLocal;
	}


	public void setDescriptionLocal(String descriptionLocal) {
		this.descriptionLocal = descriptionLocal;
	}


	public String getEuroPurchaseAmountTotal() {
		return euroPurchaseAmountTotal;
	}


	public void setEuroPurchaseAmountTotal(String euroPurchaseAmountTotal) {
		this.euroPurchaseAmountTotal = euroPurchaseAmountTotal;
	}


	public String getDollarPurchaseAmountTotal() {
		return dollarPurchaseAmountTotal;
	}


	public String getNISForeignPurchaseAmountTotal() {
		return NISForeignPurchaseAmountTotal;
	}


	/**
	 * Here the parameter shadows the field, so this. is required. Without it, the parameter would
	 * be assigned to itself and the field would stay null.
	 */
	public void setNISForeignPurchaseAmountTotal(String NISForeignPurchaseAmountTotal) {
		this.NISForeignPurchaseAmountTotal = NISForeignPurchaseAmountTotal;
	}


	public void setDollarPurchaseAmountTotal(String dollarPurchaseAmountTotal) {
		this.dollarPurchaseAmountTotal = dollarPurchaseAmountTotal;
	}


	public ArrayList<CardPayment> getLocalCardPayments() {
		return localCardPayments;
	}


	/**
	 * The list passed as localActions becomes localCardPayments by reference.
	 */
	public void setLocalCardPayments(ArrayList<CardPayment> localActions) {
		this.localCardPayments = localActions;
	}


	public ArrayList<CardOverseasPayment> getUSDCardPayments() {
		return USDCardPayments;
	}


	/**
	 * USDActions is stored as USDCardPayments without copying.
	 */
	public void setUSDCardPayments(ArrayList<CardOverseasPayment> USDActions) {
		this.USDCardPayments = USDActions;
	}


	public ArrayList<CardOverseasPayment> getEuroCardPayments() {
		return euroCardPayments;
	}


	

	public void setEuroCardPayments(ArrayList<CardOverseasPayment> euroCardPayments) {
		this.euroCardPayments = euroCardPayments;
	}


	public ArrayList<CardOverseasPayment> getNisCardPayments() {
		return nisCardPayments;
	}
	
	
	
	/**
	 * NisActions becomes nisCardPayments. Its elements are CardOverseasPayment, like the USD and
	 * euro lists.
	 */
	public void setNisCardPayments(ArrayList<CardOverseasPayment> NisActions) {
		this.nisCardPayments = NisActions;
	}
	public String getCashbackMonthTextCard() {
		return cashbackMonthTextCard;
	}
	public void setCashbackMonthTextCard(String cashbackMonthTextCard) {
		this.cashbackMonthTextCard = cashbackMonthTextCard;
	}
	
	
	
}
