/*
 * Request body holding a numeric currency code and an optional account type code.
 */
package com.branotec.bl.model.response.currencyExchange

data class CurrencyExchangeBodyStep1(var currencyCode: Int, var detailedAccountTypeCode: String?)
