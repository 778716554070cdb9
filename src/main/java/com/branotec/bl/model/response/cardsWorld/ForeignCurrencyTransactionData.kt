/*
 * Carries exchange-rate, commission and clearing values for a foreign-currency transaction as
 * nullable strings, with no parsing.
 */
package com.branotec.bl.model.response.cardsWorld

/**
 * Every field defaults to null, so any subset may be passed; rates and amounts stay text and need
 * parsing before arithmetic.
 */
data class ForeignCurrencyTransactionData(val debitExchangeRate: String? = null,
                                          val clearingExchangeRate: String? = null,
                                          val clearingCurrencyCode: String? = null,
                                          val clearingCommissionAmount: String? = null,
                                          val exchangeRateValidityDate: String? = null,
                                          val commissionPercent: String? = null,
                                          val eventCommissionsTotalAmount: String? = null,
                                          val clearingExchangeDate: String? = null)
