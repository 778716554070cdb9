/*
 * Has the same three nullable fields as PaymentOptions, but instances of the two classes never
 * compare equal, because data class equality checks the type.
 */
package com.ralraro.response.loan.wso2

data class PaymentOptionsObject(
    val flexiblePaymentOptionCode: Int? = null,
    val paymentOptionDesc: String? = null,
    val flexiblePaymentOptions: String? = null
)
