package com.velvitra.features.flows.redemptionCreditCard.viewmodel;

import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared;
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCard;

/**
 * What the redemption steps hand on to each other: the card chosen in the lobby, whether the
 * customer has another card to choose, the amount to repay, and the order id and issuer
 * authorization number that the confirmation step receives for the legal and approval steps.
 */
public class RedemptionCreditCardSharedVM extends BaseWizardViewModelShared {

    private RedemptionCreditCard chosenCreditCard;
    private boolean anotherCreditCard;
    private String requiredRepaymentAmount;
    private String orderId;
    private String issuerAuthorizationNumber;

    public RedemptionCreditCard getChosenCreditCard() {
        return chosenCreditCard;
    }

    public void setChosenCreditCard(RedemptionCreditCard chosenCreditCard) {
        this.chosenCreditCard = chosenCreditCard;
    }

    public boolean isAnotherCreditCard() {
        return anotherCreditCard;
    }

    public void setAnotherCreditCard(boolean anotherCreditCard) {
        this.anotherCreditCard = anotherCreditCard;
    }

    public String getRequiredRepaymentAmount() {
        return requiredRepaymentAmount;
    }

    public void setRequiredRepaymentAmount(String requiredRepaymentAmount) {
        this.requiredRepaymentAmount = requiredRepaymentAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getIssuerAuthorizationNumber() {
        return issuerAuthorizationNumber;
    }

    public void setIssuerAuthorizationNumber(String issuerAuthorizationNumber) {
        this.issuerAuthorizationNumber = issuerAuthorizationNumber;
    }
}
