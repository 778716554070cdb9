/*
 * Wraps one nullable hidden string, which stays null unless passed at construction.
 */
package com.branotec.bl.model.request.openNewDeposit

data class ProductFreeText(
    val hidden: String? = null
)
