/*
 * Plain holder of two optional date strings, both null by default.
 */
package com.branotec.bl.model

data class FutureTransactionTitle(
    val fromDate: String? = null,
    val toDate: String? = null
)
