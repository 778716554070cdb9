/*
 * Request body for the second deposit step; only currencyCode (0) and timeTypeCode (1) have
 * defaults, so every other field must be supplied.
 */
package com.branotec.bl.model.request.NewDeposit

data class NewDepositStep2Body(
    val currencyCode: Int = 0,
    val depositingAmount: String,
    val interestCreditedMethodCode: Int,
    val interestPaymentCode: Int,
    val nextExitDate: String,
    val periodUntilNextEvent: String,
    val productNumber: Int,
    val productRenewalIndication: Int,
    val requestedRenewalNumber: String,
    val timeTypeCode: Int = 1,
    val validityDate: String
)
