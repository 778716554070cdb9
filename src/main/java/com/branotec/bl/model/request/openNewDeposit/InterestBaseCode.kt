/*
 * Holds one optional disabled string that defaults to null if not given.
 */
package com.branotec.bl.model.request.openNewDeposit

data class InterestBaseCode(
    val disabled: String? = null
)
