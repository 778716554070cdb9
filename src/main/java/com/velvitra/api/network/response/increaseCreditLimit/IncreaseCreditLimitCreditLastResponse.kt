/*
 * Carries card suffix, limit amounts and dates as nullable strings; each defaults to null, so any
 * may be left out.
 */
package com.velvitra.api.network.response.increaseCreditLimit

data class IncreaseCreditLimitCreditLastResponse(
    val suffixPlasticCardNumber: String? = null,
    val creditLimitAmount: String? = null,
    val requestedCreditLimitAmount: String? = null,
    val eventTimeStamp: String? = null,
    val expirationDate: String? = null
)
