/*
 * Holds a credit card activation request; only the card number suffix is reassignable, and the
 * action code is private with default "1".
 */
package com.branotec.bl.model.request.creditCard

data class CreditCardActivationBody(
        val plasticCardTypeCode: String = "",
        var plasticCardNumberSuffix: String = "",
        private val activityFlowActionCode: String = "1"
)
