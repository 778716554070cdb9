/*
 * Extends TransactionSummary with one string, passwordChangeSuccess. Because it is a string rather
 * than a boolean, any text is stored unparsed.
 */
package com.branotec.entities.transaction;

public class ChangePasswordSummary extends TransactionSummary
{
private String passwordChangeSuccess;

    public String getPasswordChangeSuccess() {
        return passwordChangeSuccess;
    }

    public void setPasswordChangeSuccess(String passwordChangeSuccess) {
        this.passwordChangeSuccess = passwordChangeSuccess;
    }
}
