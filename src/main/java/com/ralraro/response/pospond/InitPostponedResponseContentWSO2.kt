/*
 * Deferred-payment initialization details held as nullable strings with no defaults, so all eight
 * must be given on construction.
 */
package com.ralraro.response.pospond

data class InitPostponedResponseContentWSO2 (

    val shortCreditTypeDescription: String?,

    val loanAmount: String?,

    val graceMonths: String?,

    val deferredPaymentType: String?,

    val deferredLoanPaymentAmount: String?,

    val graceQuantity: String?,

    val historyGraceQuantity: String?,

    val deferredPaymentRequestIndicatorId: String?
    )
