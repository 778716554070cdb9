/*
 * Callback that receives a computed size in pixels, which MyBankerMessageAdapter reports as its
 * total list height.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters;

public interface MessageInfalteObserver {

   public void updateLayoutParams(int val);
}
