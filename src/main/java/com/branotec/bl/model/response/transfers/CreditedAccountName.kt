/*
 * Wraps one optional string named hidden, which is null unless it is supplied.
 */
package com.branotec.bl.model.response.transfers

data class CreditedAccountName(
    val hidden: String? = null
)
