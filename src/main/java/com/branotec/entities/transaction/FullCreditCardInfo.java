/*
 * Extends TransactionSummary with two CreditCardInfo objects, one for past data and one for future
 * data. Each is null until set, and its getter returns the same reference that was stored.
 */
package com.branotec.entities.transaction;

public class FullCreditCardInfo extends TransactionSummary {
    private CreditCardInfo futureCreditCardInfo;
    private CreditCardInfo pastCreditCardInfo;

    public CreditCardInfo getPastCreditCardInfo() {
        return this.pastCreditCardInfo;
    }

    public void setPastCreditCardInfo(CreditCardInfo pastCreditCardInfo) {
        this.pastCreditCardInfo = pastCreditCardInfo;
    }

    public CreditCardInfo getFutureCreditCardInfo() {
        return this.futureCreditCardInfo;
    }

    public void setFutureCreditCardInfo(CreditCardInfo futureCreditCardInfo) {
        this.futureCreditCardInfo = futureCreditCardInfo;
    }
}
