/*
 * Holds the loan options returned in the WSO2 model, with every field nullable and defaulting to
 * null; the period range reuses the amount-range type.
 */
package com.ralraro.response.loan.wso2

data class LoanOptionsResponseModelWSO2(
    val defaultFirstPaymentDate: String? = null,
    val loanPurposeCode: List<LoanPurposeCodeResponseModelWSO2>? = null,
    val amountRange: AmountRangeResponseModelWSO2? = null,
    val periodRangeInMonth: AmountRangeResponseModelWSO2? = null,
    val firstPaymentDate: FirstPaymentDateResponseModelWSO2? = null,
    val graceRangeInMonth: GraceRangeInMonth? = null
)
