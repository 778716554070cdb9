/*
 * Extends ContactTransferEnd, and so gets every ContactTransferConfirm field, with one more text
 * value, phoneCancelationText, which starts null.
 */
package com.branotec.entities.transaction.movilut;

public class ContactTransferCancel extends ContactTransferEnd {

  private String phoneCancelationText = null;

  public String getPhoneCancelationText() {
    return phoneCancelationText;
  }

  public void setPhoneCancelationText(String phoneCancelationText) {
    this.phoneCancelationText = phoneCancelationText;
  }
}
