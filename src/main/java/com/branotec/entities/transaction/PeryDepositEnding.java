/*
 * Extends TransactionSummary with the values shown when a deposit ends: branch account, deposit
 * date, amount, interest and adjusted interest, interestCharacter and depositMaxPeriodValue, all
 * as unchanged strings. It also overrides the action-completed display date accessors so that this
 * class keeps that value in its own field.
 */
package com.branotec.entities.transaction;

public class PeryDepositEnding extends TransactionSummary {

    private String branchAccount;

    private String dateForDeposit;
    /**
     * Amount and interest values are plain strings. No arithmetic or format check happens here, so
     * adjustedInterest is never derived from interest.
     */
    private String amountToDeposit;
    private String interest;
    private String adjustedInterest;
    private String interestCharacter;
    private String depositMaxPeriodValue;

    private String actionCompletedDisplayDate;

    /**
     * This override and the setter below do not call super, so a value stored here lands only in
     * this class's field. Code holding the object as a TransactionSummary still reaches these
     * versions through dynamic dispatch.
     */
    @Override
    public String getActionCompletedDisplayDate() {
        return actionCompletedDisplayDate;
    }

    @Override
    public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
        this.actionCompletedDisplayDate = actionCompletedDisplayDate;
    }

    public String getDateForDeposit() {
        return dateForDeposit;
    }

    public void setDateForDeposit(String dateForDeposit) {
        this.dateForDeposit = dateForDeposit;
    }

    public String getAmountToDeposit() {
        return amountToDeposit;
    }

    public void setAmountToDeposit(String amountToDeposit) {
        this.amountToDeposit = amountToDeposit;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getAdjustedInterest() {
        return adjustedInterest;
    }

    public void setAdjustedInterest(String adjustedInterest) {
        this.adjustedInterest = adjustedInterest;
    }

    public String getInterestCharacter() {
        return interestCharacter;
    }

    public void setInterestCharacter(String interestCharacter) {
        this.interestCharacter = interestCharacter;
    }

    public String getBranchAccount() {
        return branchAccount;
    }

    public void setBranchAccount(String branchAccount) {
        this.branchAccount = branchAccount;
    }

    public String getDepositMaxPeriodValue() {
        return depositMaxPeriodValue;
    }

    public void setDepositMaxPeriodValue(String depositMaxPeriodValue) {
        this.depositMaxPeriodValue = depositMaxPeriodValue;
    }
}
