/*
 * Groups a StandingOrderTypes record and a ProcessData value into one request body.
 */
package com.branotec.bl.model.request.directDebit

data class FinalApprovalUpdateDebitBody(
    val standingOrderTypes: StandingOrderTypes,
    val processData: ProcessData
)
