/*
 * Two constants, WITH_BANKER and ONLY_BANKER, with no behaviour attached here.
 */
package com.valvinia.commonbankappservices.webmail.logic;

public enum BankerMail {
    WITH_BANKER,
    ONLY_BANKER
}
