/*
 * Describes one card through validity, issuer codes, a card-number suffix, and previous and next
 * debit amounts and dates.
 */
package com.branotec.bl.model.response.cardsWorld

/**
 * Only the two issuing codes are Int while the rest stay strings, and all default to null.
 */
data class NonBankCard(val validityDate: String? = null,
                       val cardIssuingSpCode: Int? = null,
                       val sourceFileCardIssuingCode: Int? = null,
                       val plasticCardNumberSuffix: String? = null,
                       val issuerCompanyCode: String? = null,
                       val totalCardPreviousAmt: String? = null,
                       val plasticCardPreviousDebitDate: String? = null,
                       val totalCardNextDateAmt: String? = null,
                       val plasticCardNextDebitDate: String? = null)
