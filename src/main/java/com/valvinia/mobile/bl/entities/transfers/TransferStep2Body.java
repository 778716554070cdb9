/*
 * Carries the nine values of a transfer request as public string fields. The constructor sets them
 * once, and they stay open to direct reads and writes, with no checks.
 */
package com.valvinia.mobile.bl.entities.transfers;

public class TransferStep2Body {

    public String creditedAccountName;
    public String creditedAccountNumber;
    public String creditedBankNumber;
    public String creditedBranchNumber;
    public String deliveryDate;
    public String eventAmount;
    public String partyComment;
    public String phoneNumberPrefix;
    public String phoneNumber;

    /**
     * Every parameter is a String, so arguments given in the wrong order still compile. The order
     * is account name, account number, bank, branch, date, amount, comment, phone prefix, phone
     * number.
     */
    public TransferStep2Body(String creditedAccountName, String creditedAccountNumber,
                             String creditedBankNumber, String creditedBranchNumber,
                             String deliveryDate, String eventAmount, String partyComment,
                             String phoneNumberPrefix, String phoneNumber) {
        this.creditedAccountName = creditedAccountName;
        this.creditedAccountNumber = creditedAccountNumber;
        this.creditedBankNumber = creditedBankNumber;
        this.creditedBranchNumber = creditedBranchNumber;
        this.deliveryDate = deliveryDate;
        this.eventAmount = eventAmount;
        this.partyComment = partyComment;
        this.phoneNumberPrefix = phoneNumberPrefix;
        this.phoneNumber = phoneNumber;
    }
}
