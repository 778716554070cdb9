/*
 * Holds two independent optional strings, hidden and disabled, each defaulting to null.
 */
package com.branotec.bl.model.request.openNewDeposit

data class StandingOrderAmount(
    val hidden : String? =null,
    val disabled : String? =null,
    )
