/*
 * Holds one optional disabled string, which is null unless a caller supplies it.
 */
package com.branotec.bl.model.request.openNewDeposit

data class FullProductName(
    val disabled: String? = null
)
