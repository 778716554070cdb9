/*
 * Read-only response pairing two nullable description strings with standing-order details and
 * types, each defaulted so no arguments are required.
 */
package com.branotec.bl.model.response.directDebit

data class ConfirmationUpdateDirectDebitResponse (
    val linkageMethodDescription : String? = "",
    val executingFrequencyDescription: String? = "",
    val standingOrderDetails: StandingOrderDetails = StandingOrderDetails(),
    val standingOrderTypes: StandingOrderTypes = StandingOrderTypes()
    )
