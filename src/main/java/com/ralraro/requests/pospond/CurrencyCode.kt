/*
 * Wraps a nullable currency code string as its own object for use inside
 * ExecuteRequestBodyContentWSO2.
 */
package com.ralraro.requests.pospond

data class CurrencyCode(
    val code: String?
)
