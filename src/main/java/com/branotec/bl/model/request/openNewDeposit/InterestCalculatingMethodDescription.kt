/*
 * Holds one optional disabled string, which is null when no argument is given.
 */
package com.branotec.bl.model.request.openNewDeposit

data class InterestCalculatingMethodDescription(
    val disabled: String? = null
)
