/*
 * Wraps one optional activity description string, which defaults to null.
 */
package com.branotec.bl.model

data class TransactionActivity(
        val caActivityDesc: String? = null
)
