/*
 * Holds one optional hidden string, left null unless a caller passes a value.
 */
package com.branotec.bl.model.request.openNewDeposit

data class InterestBaseDescription(
    val hidden: String? = null
)
