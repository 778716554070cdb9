/*
 * Groups card payment entries for one summary: a list of CardPayment, a list of
 * CardOverseasPayment, and total amounts stored as text. The totals are set on their own through
 * setters and are not computed from either list, so keeping them consistent is up to the producer.
 * Lists are stored and returned by reference, and every field is null until set.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * Card payment summary entity
 *
 */
public class CardPaymentSummary {
    /**
     * The plain total and the total with currency are separate fields; nothing here keeps them in
     * step.
     */
    private String creditPurchaseAmountTotal;
    private String description;
    private String regularPurchaseAmountTotal;
    private ArrayList<CardPayment> cardPaymentItems;
    private ArrayList<CardOverseasPayment> cardOverseasPaymentItems;
    private String creditPurchaseAmountTotalWithCurrency;

    public String getCreditPurchaseAmountTotalWithCurrency() {
        return creditPurchaseAmountTotalWithCurrency;
    }

    public void setCreditPurchaseAmountTotalWithCurrency(String creditPurchaseAmountTotalWithCurrency) {
        this.creditPurchaseAmountTotalWithCurrency = creditPurchaseAmountTotalWithCurrency;
    }

    /**
     * Returns the list that was set, not a copy, or null when none was set.
     */
    public ArrayList<CardPayment> getCardPaymentItems() {
        return cardPaymentItems;
    }

    public void setCardPaymentItems(ArrayList<CardPayment> cardPaymentItems) {
        this.cardPaymentItems = cardPaymentItems;
    }

    public String getRegularPurchaseAmountTotal() {
        return regularPurchaseAmountTotal;
    }

    public void setRegularPurchaseAmountTotal(String regularPurchaseAmountTotal) {
        this.regularPurchaseAmountTotal = regularPurchaseAmountTotal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreditPurchaseAmountTotal() {
        return creditPurchaseAmountTotal;
    }

    public void setCreditPurchaseAmountTotal(String creditPurchaseAmountTotal) {
        this.creditPurchaseAmountTotal = creditPurchaseAmountTotal;
    }

    public ArrayList<CardOverseasPayment> getCardOverseasPaymentItems() {
        return cardOverseasPaymentItems;
    }

    /**
     * Replaces the overseas list reference; later changes to the caller's list are visible through
     * the getter.
     */
    public void setCardOverseasPaymentItems(ArrayList<CardOverseasPayment> cardOverseasPaymentItems) {
        this.cardOverseasPaymentItems = cardOverseasPaymentItems;
    }
}
