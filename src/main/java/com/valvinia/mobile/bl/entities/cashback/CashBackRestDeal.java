package com.valvinia.mobile.bl.entities.cashback;

/**
 * One company of the nearest cash-back companies that the REST service lists. No field of it is
 * read by the code.
 */
public class CashBackRestDeal {
}
