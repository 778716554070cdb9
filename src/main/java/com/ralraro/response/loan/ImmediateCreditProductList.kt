/*
 * Describes one credit product, with every field nullable and defaulting to null.
 */
package com.ralraro.response.loan

/**
 * loanMaxAmount is the only numeric field; the remaining limit comes both raw and preformatted.
 */
data class ImmediateCreditProductList(
    val loanRemainingCreditLimitAmount: String? = null,
    val creditRequestTypeCode: String? = null,
    val creditProductId: String? = null,
    val creditTypeCode: String? = null,
    val creditProductGroupCode: String? = null,
    val secondarySymbolization: String? = null,
    val loanMaxAmount: Long? = null,
    val fullProductName: String? = null,
    val formattedLoanRemainingCreditLimitAmount: String? = null
)
