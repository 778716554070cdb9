/*
 * Holds one card's current and maximum credit limits as nullable strings, all defaulting to null.
 */
package com.velvitra.api.network.response.increaseCreditLimit

data class IncreaseCreditLimitCreditCardDetails(val maxCreditLimitAmount: String? = null, val creditLimitAmount: String? = null, val suffixPlasticCardNumber: String? = null, val batchCreditLimitUtilizationAmount: String? = null)
