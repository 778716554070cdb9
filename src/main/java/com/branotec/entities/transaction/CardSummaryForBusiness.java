/*
 * Carries a business card summary split by currency, as a response object built on
 * ServiceResponse. It holds one list of local CardPayment entries and three lists of
 * CardOverseasPayment entries for dollar, euro and NIS charges, together with matching purchase
 * totals. It also carries cashback month text, amount and label, two descriptions, a number and a
 * list of card items. It holds values only: no total is computed from the lists, and
 * allPurchaseAmountTotal is not checked against the per-currency totals. Each setter stores the
 * reference it is given, so lists passed in stay shared with the caller.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

public class CardSummaryForBusiness extends ServiceResponse
{

    /**
     * The three cashback values are independent strings; the label has its own setter and getter
     * and is not built from the text or the amount.
     */
    private String cashbackMonthText;
    private String cashbackMonthAmount;
    private String cashbackMonthLabel;
    private String descriptionLocal;
    /**
     * Local payments use CardPayment while the foreign lists below use CardOverseasPayment, so a
     * list cannot move between these fields without changing its element type.
     */
    private ArrayList<CardPayment> localCardPayments;

    /**
     * Local totals come in two kinds, regular and credit; like all totals here they are strings,
     * read back exactly as set, or null if never set.
     */
    private String regularLocalPurchaseAmountTotal;
    private String creditLocalPurchaseAmountTotal;

    private String euroPurchaseAmountTotal;
    private String dollarPurchaseAmountTotal;
    /**
     * Fields that start with uppercase letters keep that case in their accessor names, for example
     * getNISForeignPurchaseAmountTotal and getUSDCardPayments.
     */
    private String NISForeignPurchaseAmountTotal;
    private String allPurchaseAmountTotal;

    /**
     * Display forms of the totals exist for regular local, euro, dollar, NIS foreign and all, but
     * not for credit local. Each one is set on its own rather than built from its plain total.
     */
    private String regularLocalPurchaseAmountTotalWithCurrency;
    private String euroPurchaseAmountTotalWithCurrency;
    private String dollarPurchaseAmountTotalWithCurrency;
    private String NISForeignPurchaseAmountTotalWithCurrency;
    private String allPurchaseAmountTotalWithCurrency;

    /**
     * description and descriptionLocal are separate strings; setting one leaves the other as it
     * was.
     */
    private String description;

    /**
     * All three foreign lists share one element type. Nothing here checks that a payment sits in
     * the list matching its currency, so whoever fills the object decides where each entry goes.
     */
    private ArrayList<CardOverseasPayment> USDCardPayments;
    private ArrayList<CardOverseasPayment> euroCardPayments;
    private ArrayList<CardOverseasPayment> nisCardPayments;
    private ArrayList<CardItems> cardsItems;


    /**
     * The number is stored as a string, so leading zeros or non-digit characters are kept exactly
     * as given.
     */
    private String number;


    public String getRegularLocalPurchaseAmountTotalWithCurrency() {
        return regularLocalPurchaseAmountTotalWithCurrency;
    }

    public void setRegularLocalPurchaseAmountTotalWithCurrency(String regularLocalPurchaseAmountTotalWithCurrency) {
        this.regularLocalPurchaseAmountTotalWithCurrency = regularLocalPurchaseAmountTotalWithCurrency;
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

    public void setNISForeignPurchaseAmountTotalWithCurrency(String NISForeignPurchaseAmountTotalWithCurrency) {
        this.NISForeignPurchaseAmountTotalWithCurrency = NISForeignPurchaseAmountTotalWithCurrency;
    }

    public String getAllPurchaseAmountTotalWithCurrency() {
        return allPurchaseAmountTotalWithCurrency;
    }

    public void setAllPurchaseAmountTotalWithCurrency(String allPurchaseAmountTotalWithCurrency) {
        this.allPurchaseAmountTotalWithCurrency = allPurchaseAmountTotalWithCurrency;
    }

    public ArrayList<CardItems> getCardsItems() {
        return cardsItems;
    }

    public void setCardsItems(ArrayList<CardItems> cardsItems) {
        this.cardsItems = cardsItems;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }





    public String getCreditLocalPurchaseAmountTotal() {
        return creditLocalPurchaseAmountTotal;
    }

    public void setCreditLocalPurchaseAmountTotal(String creditLocalPurchaseAmountTotal) {
        this.creditLocalPurchaseAmountTotal = creditLocalPurchaseAmountTotal;
    }


    public String getRegularLocalPurchaseAmountTotal() {
        return regularLocalPurchaseAmountTotal;
    }

    public void setRegularLocalPurchaseAmountTotal(String regularLocalPurchaseAmountTotal) {
        this.regularLocalPurchaseAmountTotal = regularLocalPurchaseAmountTotal;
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

    public void setDollarPurchaseAmountTotal(String dollarPurchaseAmountTotal) {
        this.dollarPurchaseAmountTotal = dollarPurchaseAmountTotal;
    }

    public String getNISForeignPurchaseAmountTotal() {
        return NISForeignPurchaseAmountTotal;
    }

    public void setNISForeignPurchaseAmountTotal(String NISForeignPurchaseAmountTotal) {
        this.NISForeignPurchaseAmountTotal = NISForeignPurchaseAmountTotal;
    }

    public String getAllPurchaseAmountTotal() {
        return allPurchaseAmountTotal;
    }

    public void setAllPurchaseAmountTotal(String allPurchaseAmountTotal) {
        this.allPurchaseAmountTotal = allPurchaseAmountTotal;
    }

    public ArrayList<CardPayment> getLocalCardPayments()
    {
        return localCardPayments;
    }

    public void setLocalCardPayments(ArrayList<CardPayment> localCardPayments)
    {
        this.localCardPayments = localCardPayments;
    }

    public ArrayList<CardOverseasPayment> getUSDCardPayments()
    {
        return USDCardPayments;
    }

    public void setUSDCardPayments(ArrayList<CardOverseasPayment> USDCardPayments)
    {
        this.USDCardPayments = USDCardPayments;
    }

    public ArrayList<CardOverseasPayment> getEuroCardPayments()
    {
        return euroCardPayments;
    }

    public void setEuroCardPayments(ArrayList<CardOverseasPayment> euroCardPayments)
    {
        this.euroCardPayments = euroCardPayments;
    }

    public ArrayList<CardOverseasPayment> getNisCardPayments()
    {
        return nisCardPayments;
    }

    public void setNisCardPayments(ArrayList<CardOverseasPayment> nisCardPayments)
    {
        this.nisCardPayments = nisCardPayments;
    }

    public String getCashbackMonthText()
    {
        return cashbackMonthText;
    }

    public void setCashbackMonthText(String cashbackMonthText)
    {
        this.cashbackMonthText = cashbackMonthText;
    }

    public String getCashbackMonthAmount()
    {
        return cashbackMonthAmount;
    }

    public void setCashbackMonthAmount(String cashbackMonthAmount)
    {
        this.cashbackMonthAmount = cashbackMonthAmount;
    }

    public void setCashbackMonthLabel(String cashbackMonthLabel)
    {
        this.cashbackMonthLabel = cashbackMonthLabel;
    }

    public String getCashbackMonthLabel()
    {
        return cashbackMonthLabel;
    }
}
