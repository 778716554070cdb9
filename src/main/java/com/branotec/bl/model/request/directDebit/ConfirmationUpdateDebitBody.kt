/*
 * Update confirmation body; its codes are Strings here, and the three nested objects default to
 * fresh instances, so they are never null.
 */
package com.branotec.bl.model.request.directDebit

data class ConfirmationUpdateDebitBody(
    val linkageMethodCode: String? = "",
    val executingFrequencyCode: String? = "",
    val standingOrderDetails: StandingOrderDetails = StandingOrderDetails(),
    val standingOrderTypes: StandingOrderTypes = StandingOrderTypes(),
    val processData: ProcessData = ProcessData(),
)
