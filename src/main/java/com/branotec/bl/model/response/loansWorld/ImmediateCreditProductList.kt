/*
 * Describes one credit product, the element type of all four lists in GetLoansResponseData; every
 * field is nullable and defaults to null, so any subset may be given.
 */
package com.branotec.bl.model.response.loansWorld

import java.math.BigDecimal

data class ImmediateCreditProductList(
    val loanRemainingCreditLimitAmount: BigDecimal? = null,
    val creditRequestTypeCode: Int? = null,
    val creditProductId: String? = null,
    val creditTypeCode: String? = null,
    val creditProductGroupCode: String? = null,
    val secondarySymbolization: String? = null,
    val loanMaxAmount: BigDecimal? = null,
    val fullProductName: String? = null,
    val formattedLoanRemainingCreditLimitAmount: String? = null,
)
