/*
 * Pairs a card number with a nickname as two plain strings, set either through the two-argument
 * constructor or through the setters.
 */
package com.branotec.entities.transaction;

/**
 * Card number and nickname
 *
 */
public class CardItemData {
    private String cardNumber;
    private String cardNickName;

    /**
     * Leaves both fields null until the setters are called.
     */
    public CardItemData() {
    }

    /**
     * Stores both arguments as given, without checks, so null or empty values are kept.
     */
    public CardItemData(String aCardNumber, String aCardNickName) {
        cardNumber = aCardNumber;
        cardNickName = aCardNickName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNickName() {
        return cardNickName;
    }

    public void setCardNickName(String cardNickName) {
        this.cardNickName = cardNickName;
    }
}
