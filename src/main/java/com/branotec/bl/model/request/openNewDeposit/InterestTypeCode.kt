/*
 * Holds one optional disabled string, defaulting to null whenever it is omitted.
 */
package com.branotec.bl.model.request.openNewDeposit

data class InterestTypeCode(
    val disabled: String? = null
)
