/*
 * Mutable holder of amounts, numeric codes, dates and product text whose fields can be filled one
 * at a time after construction.
 */
package com.branotec.bl.model.request.openNewDeposit

/**
 * Both amounts default to the string "0", not null; every other field defaults to null until set.
 */
data class OpenNewDepositStep2Body(
    var depositingAmount: String? = "0",
    var standingOrderAmount: String? = "0",
    var currencyCode: Int? = null,
    var timeTypeCode: Int? = null,
    var periodUntilNextEvent: Int? = null,
    var productRenewalIndication: Int? = null,
    var requestedRenewalNumber: Int? = null,
    var interestCreditedMethodCode: Int? = null,
    var interestPaymentCode: Int? = null,
    var validityDate: String? = null,
    var nextExitDate: String?= null,
    var productNumber: String? = null,
    var productFreeText: String? = null
)
