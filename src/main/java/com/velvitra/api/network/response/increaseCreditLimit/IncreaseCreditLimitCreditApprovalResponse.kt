/*
 * Carries the result of a credit limit increase, combining the requested and granted limits, card
 * and holder details, and an optional nested score.
 */
package com.velvitra.api.network.response.increaseCreditLimit

/**
 * Amounts and dates stay as unparsed strings, and any field may be null.
 */
data class IncreaseCreditLimitCreditApprovalResponse(val requestedCreditLimitAmount: String? = null, val creditLimitAmount: String? = null, val batchCreditLimitUtilizationAmount: String? = null, val cardVendorProductName: String? = null, val suffixPlasticCardNumber: String? = null, val partyFirstName: String? = null, val partyLastName: String? = null, val expirationDate: String? = null, val customerScoreOutput: CustomerScoreOutput? = null)
