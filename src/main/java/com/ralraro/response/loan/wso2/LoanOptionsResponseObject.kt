/*
 * Carries loan options with typed min/max ranges plus flexible-payment and payment-option lists,
 * all nullable and defaulting to null.
 */
package com.ralraro.response.loan.wso2

data class LoanOptionsResponseObject(
    val defaultFirstPaymentDate: String? = null,
    val loanPurposeCode: List<LoanPurposeCodeObject>? = null,
    val amountRange: MinMaxLong? = null,
    val periodRangeInMonth: MinMaxInt? = null,
    val firstPaymentDate: MinMaxString? = null,
    val flexiblePaymentInfo: List<FlexiblePaymentInfoObject>? = null,
    val paymentOptions: List<PaymentOptionsObject>? = null
)
