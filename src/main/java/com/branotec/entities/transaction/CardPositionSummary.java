/*
 * Carries a card position summary as a response object built on ServiceResponse. It holds local
 * and foreign NIS totals, dollar and euro totals, a monthly cashback text and amount, a payment
 * due date, card info and two lists of per-card entries. It only stores and returns values;
 * nothing here parses, sums or formats them. Each amount has a plain string and a separately set
 * WithCurrency string, and neither is derived from the other, so whoever fills the object must set
 * both for them to agree.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

public class CardPositionSummary extends ServiceResponse
{
    /**
     * Amounts are kept as strings, so no rounding or numeric check happens here, and an amount
     * that was never set reads back as null.
     */
    private String totalAmountNISLocal;
    private String totalAmountNISForeign;
    private String cashbackMonthText;

    /**
     * Display variants of the amounts are independent fields, so setting totalAmountNISLocal
     * leaves totalAmountNISLocalWithCurrency unchanged, and the reverse.
     */
    private String totalAmountNISLocalWithCurrency;
    private String totalAmountNISForeignWithCurrency;
    private String totalAmountDolarWithCurrency;
    private String totalAmountEuroWithCurrency;
    private String cashbackMonthAmountWithCurrency;

    public String getTotalAmountNISLocalWithCurrency() {
        return totalAmountNISLocalWithCurrency;
    }

    public void setTotalAmountNISLocalWithCurrency(String totalAmountNISLocalWithCurrency) {
        this.totalAmountNISLocalWithCurrency = totalAmountNISLocalWithCurrency;
    }

    public String getTotalAmountNISForeignWithCurrency() {
        return totalAmountNISForeignWithCurrency;
    }

    public void setTotalAmountNISForeignWithCurrency(String totalAmountNISForeignWithCurrency) {
        this.totalAmountNISForeignWithCurrency = totalAmountNISForeignWithCurrency;
    }

    public String getTotalAmountDolarWithCurrency() {
        return totalAmountDolarWithCurrency;
    }

    public void setTotalAmountDolarWithCurrency(String totalAmountDolarWithCurrency) {
        this.totalAmountDolarWithCurrency = totalAmountDolarWithCurrency;
    }

    public String getTotalAmountEuroWithCurrency() {
        return totalAmountEuroWithCurrency;
    }

    public void setTotalAmountEuroWithCurrency(String totalAmountEuroWithCurrency) {
        this.totalAmountEuroWithCurrency = totalAmountEuroWithCurrency;
    }
    private String cashbackMonthAmount;
    /**
     * This field has no private modifier, unlike the others, so code in the same package can read
     * and write it directly without the accessors.
     */
    ArrayList<CardItems> cardListNum;
    private CreditCardInfo creditCardInfo;
    private ArrayList<CardPosition> cardPositionItems;
    private String totalAmountEuro;
    private String totalAmountDolar;
    /**
     * The due date is an opaque string; no date format is checked or converted.
     */
    private String datePaymentDue;

    public ArrayList<CardItems> getCardListNum() {
        return cardListNum;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up through
     * getCardListNum; setCardPositionItems behaves the same way.
     */
    public void setCardListNum(ArrayList<CardItems> cardListNum) {
        this.cardListNum = cardListNum;
    }

    public CreditCardInfo getCreditCardInfo()
    {
        return creditCardInfo;
    }

    public void setCreditCardInfo(CreditCardInfo creditCardInfo)
    {
        this.creditCardInfo = creditCardInfo;
    }

    public ArrayList<CardPosition> getCardPositionItems()
    {
        return cardPositionItems;
    }

    public void setCardPositionItems(ArrayList<CardPosition> cardPositionItems)
    {
        this.cardPositionItems = cardPositionItems;
    }


    public String getTotalAmountDolar() {
        return totalAmountDolar;
    }

    public void setTotalAmountDolar(String totalAmountDolar) {
        this.totalAmountDolar = totalAmountDolar;
    }

    public String getTotalAmountEuro()
    {
        return totalAmountEuro;
    }

    public void setTotalAmountEuro(String totalAmountEuro)
    {
        this.totalAmountEuro = totalAmountEuro;
    }


    public String getDatePaymentDue()
    {
        return datePaymentDue;
    }

    public void setDatePaymentDue(String datePaymentDue)
    {
        this.datePaymentDue = datePaymentDue;
    }

    public String getTotalAmountNISLocal()
    {
        return totalAmountNISLocal;
    }

    public void setTotalAmountNISLocal(String totalAmountNISLocal)
    {
        this.totalAmountNISLocal = totalAmountNISLocal;
    }

    public String getTotalAmountNISForeign()
    {
        return totalAmountNISForeign;
    }

    public void setTotalAmountNISForeign(String totalAmountNISForeign)
    {
        this.totalAmountNISForeign = totalAmountNISForeign;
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

    public String getCashbackMonthAmountWithCurrency() {
        return cashbackMonthAmountWithCurrency;
    }

    public void setCashbackMonthAmountWithCurrency(String cashbackMonthAmountWithCurrency) {
        this.cashbackMonthAmountWithCurrency = cashbackMonthAmountWithCurrency;
    }
}
