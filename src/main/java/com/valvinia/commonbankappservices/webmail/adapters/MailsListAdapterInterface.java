/*
 * Callback contract that receives the checked state of a checkbox press.
 */
package com.valvinia.commonbankappservices.webmail.adapters;

public interface MailsListAdapterInterface {
    void onBankaiCheckBoxPressed(boolean isChecked);
}
