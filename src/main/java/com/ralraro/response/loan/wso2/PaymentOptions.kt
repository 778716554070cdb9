/*
 * Holds a payment option's code, description and options text, each nullable and null by default.
 */
package com.ralraro.response.loan.wso2

data class PaymentOptions(
    val flexiblePaymentOptionCode: Int? = null,
    val paymentOptionDesc: String? = null,
    val flexiblePaymentOptions: String? = null
)
