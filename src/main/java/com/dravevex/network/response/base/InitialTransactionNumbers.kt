/*
 * Wraps a single optional Int, recentActivityDefaultNumber, which is null unless supplied.
 */
package com.dravevex.network.response.base

data class InitialTransactionNumbers(
    val recentActivityDefaultNumber: Int? = null

)
