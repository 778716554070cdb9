/*
 * Bundles eight String values (credited account details, delivery date, amount, comment and
 * business channel switch) into public fields that the single constructor fills.
 */
package com.valvinia.mobile.bl.entities.onelick;

public class OneClickStep2Body
{
    public String creditedAccountName;
    public String creditedAccountNumber;
    public String creditedBankNumber;
    public String creditedBranchNumber;
    public String deliveryDate;
    public String eventAmount;
    public String partyComment;
    public String businessChannelSwitch;

    /**
     * All eight parameters are Strings, so arguments passed in the wrong order still compile. Pass
     * them in the declared order, and convert OneClickStep1Response's Object-typed
     * creditedAccountName and partyComment to Strings first.
     */
    public OneClickStep2Body(String creditedAccountName, String creditedAccountNumber,
                             String creditedBankNumber, String creditedBranchNumber, String deliveryDate, String eventAmount, String partyComment, String businessChannelSwitch)
    {
        this.creditedAccountName = creditedAccountName;
        this.creditedAccountNumber = creditedAccountNumber;
        this.creditedBankNumber = creditedBankNumber;
        this.creditedBranchNumber= creditedBranchNumber;
        this.deliveryDate = deliveryDate;
        this.eventAmount = eventAmount;
        this.partyComment = partyComment;
        this.businessChannelSwitch = businessChannelSwitch;
    }

}
