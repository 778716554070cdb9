/*
 * Holds loan option data; the month period range reuses the amount range type, and every list or
 * object is nullable, defaulting to null.
 */
package com.ralraro.response.loan.wso2

data class PosLoanOptionsResponseModelWSO2 (
    val defaultFirstPaymentDate: String? = null,
    val loanPurposeCode: List<LoanPurposeCodeResponseModelWSO2>? = null,
    val amountRange: AmountRangeResponseModelWSO2? = null,
    val periodRangeInMonth: AmountRangeResponseModelWSO2? = null,
    val firstPaymentDate: FirstPaymentDateResponseModelWSO2? = null,
    val paymentOptions: List<PaymentOptions>? = null

)
