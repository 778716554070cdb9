/*
 * Wraps one nullable disabled string, which stays null unless passed at construction.
 */
package com.branotec.bl.model.request.openNewDeposit

data class ProductRenewalIndication(
    val disabled: String? = null
)
