package com.dravevex.network.response.base

/**
 * deposit checks response
 */
data class DepositChecks(
    val maximumDepositChecks: Int? = null
)
