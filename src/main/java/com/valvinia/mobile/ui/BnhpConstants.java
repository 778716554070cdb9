/*
 * Holds bank codes as strings and a timeout used while waiting for an SMS.
 */
package com.valvinia.mobile.ui;

public class BnhpConstants {
    public final static String BANK_PRATI_CODE = "0";
    public final static String BANK_HAPOALIM_CODE = "12";
    public final static String BANK_YAAHAV_CODE = "4";

    /**
     * 1000*6 evaluates to 6000.
     */
    public final static int SMS_RECEIVE_TIMEOUT = 1000*6;
}
