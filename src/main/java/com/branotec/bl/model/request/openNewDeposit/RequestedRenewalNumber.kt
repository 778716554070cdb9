/*
 * Holds one optional string, hidden, which stays null unless the caller supplies it.
 */
package com.branotec.bl.model.request.openNewDeposit

data class RequestedRenewalNumber(
    val hidden : String? =null,
    )
