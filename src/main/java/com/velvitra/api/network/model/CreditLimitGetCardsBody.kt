/*
 * Request body with one card issuer code that defaults to a fixed value.
 */
package com.velvitra.api.network.model

data class CreditLimitGetCardsBody(
    val cardIssuingSpCode: String = "ISRACARD"
)
