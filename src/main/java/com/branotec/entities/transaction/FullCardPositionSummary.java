/*
 * Gathers the result of one card-position screen on top of TransactionSummary. It holds the card
 * numbers with the selected one, local and foreign position lists, past and future position
 * summaries, and an info message with its type and fixed comments. All fields start null. The
 * collection setters keep the caller's list and the getters return that same list, so a change
 * made through either reference shows in both.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class FullCardPositionSummary extends TransactionSummary {
    /**
     * The declared type is ArrayList, so the setters accept only an ArrayList, not any List.
     */
    private ArrayList<CardItemData> cardsNumbersItems;
    private String fixedComments;
    private ArrayList<FullCardPosition> forigenCardPositionItems;
    /**
     * infoMessage and infoMessageType are set independently, so a message may exist without a
     * type, or a type without a message.
     */
    private String infoMessage;
    private String infoMessageType;
    private ArrayList<FullCardPosition> localCardPositionItems;
    /**
     * The past and future summaries share the CardPositionSummary type; futurePositionSummary is
     * declared further down but works the same way.
     */
    private CardPositionSummary pastPositionSummary;
    /**
     * The selected card number is stored on its own and is not checked against cardsNumbersItems.
     */
    private String selectedCardNumber;

    public ArrayList<CardItemData> getCardsNumbersItems() {
        return this.cardsNumbersItems;
    }

    public void setCardsNumbersItems(ArrayList<CardItemData> cardsNumbersItems) {
        this.cardsNumbersItems = cardsNumbersItems;
    }

    public String getSelectedCardNumber() {
        return this.selectedCardNumber;
    }

    public void setSelectedCardNumber(String selectedCardNumber) {
        this.selectedCardNumber = selectedCardNumber;
    }

    public String getInfoMessage() {
        return this.infoMessage;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    public String getInfoMessageType() {
        return this.infoMessageType;
    }

    public void setInfoMessageType(String infoMessageType) {
        this.infoMessageType = infoMessageType;
    }

    public ArrayList<FullCardPosition> getLocalCardPositionItems() {
        return this.localCardPositionItems;
    }

    public void setLocalCardPositionItems(ArrayList<FullCardPosition> localCardPositionItems) {
        this.localCardPositionItems = localCardPositionItems;
    }

    public ArrayList<FullCardPosition> getForigenCardPositionItems() {
        return this.forigenCardPositionItems;
    }

    public void setForigenCardPositionItems(ArrayList<FullCardPosition> forigenCardPositionItems) {
        this.forigenCardPositionItems = forigenCardPositionItems;
    }

    public CardPositionSummary getPastPositionSummary() {
        return this.pastPositionSummary;
    }

    public void setPastPositionSummary(CardPositionSummary pastPositionSummary) {
        this.pastPositionSummary = pastPositionSummary;
    }

    private CardPositionSummary futurePositionSummary;

    public CardPositionSummary getFuturePositionSummary() {
        return this.futurePositionSummary;
    }

    public void setFuturePositionSummary(CardPositionSummary futurePositionSummary) {
        this.futurePositionSummary = futurePositionSummary;
    }

    public String getFixedComments() {
        return this.fixedComments;
    }

    public void setFixedComments(String fixedComments) {
        this.fixedComments = fixedComments;
    }
}
