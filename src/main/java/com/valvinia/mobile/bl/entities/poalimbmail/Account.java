package com.valvinia.mobile.bl.entities.poalimbmail;

import com.google.gson.annotations.Expose;

/**
 * One account of a mail subscription: the account, the e-mail address it is sent to, and whether
 * the mailing is on ("1") or off ("0").
 */
public class Account {

    @Expose
    private String emailAddress;
    @Expose
    private String accountNumber;
    @Expose
    private String bankNumber;
    @Expose
    private String branchNumber;
    @Expose
    private String emailMailingSubscriptionSwitch;

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public void setBranchNumber(String branchNumber) {
        this.branchNumber = branchNumber;
    }

    public void setEmailMailingSubscriptionSwitch(String emailMailingSubscriptionSwitch) {
        this.emailMailingSubscriptionSwitch = emailMailingSubscriptionSwitch;
    }
}
