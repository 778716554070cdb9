/*
 * Row view-type codes shared by BChatAdapter's type choice and inflation.
 */
package com.valvinia.commonbankappservices.bchat;

public class BChatConstant {
    public static final int BANKER_ROW = 0;
    public static final int USER_ROW = 1;
}
