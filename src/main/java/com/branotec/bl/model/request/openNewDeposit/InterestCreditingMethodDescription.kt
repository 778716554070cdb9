/*
 * Holds one optional disabled string, defaulting to null when the caller omits it.
 */
package com.branotec.bl.model.request.openNewDeposit

data class InterestCreditingMethodDescription(
    val disabled: String? = null
)
