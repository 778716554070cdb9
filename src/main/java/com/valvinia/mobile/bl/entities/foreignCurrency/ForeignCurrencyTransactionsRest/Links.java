/*
 * Declares no fields, so any JSON object mapped here yields an empty instance.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

public class Links{
}
