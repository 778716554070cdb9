/*
 * Holds one optional disabled string, which is null if the constructor gets no value.
 */
package com.branotec.bl.model.request.openNewDeposit

data class InterestPaymentDescription(
    val disabled: String? = null
)
