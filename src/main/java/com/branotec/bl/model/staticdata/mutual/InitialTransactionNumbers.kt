/*
 * Wraps a single optional Int, recentActivityDefaultNumber, which stays null unless supplied.
 */
package com.branotec.bl.model.staticdata.mutual

data class InitialTransactionNumbers(
    val recentActivityDefaultNumber: Int? = null
)
