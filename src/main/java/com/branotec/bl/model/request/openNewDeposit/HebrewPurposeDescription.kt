/*
 * Holds one optional hidden string, which is null when the constructor argument is omitted.
 */
package com.branotec.bl.model.request.openNewDeposit

data class HebrewPurposeDescription(
    val hidden: String? = null
)
