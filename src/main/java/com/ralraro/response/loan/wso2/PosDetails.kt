/*
 * Provider deal details; each nullable field defaults to null when unset.
 */
package com.ralraro.response.loan.wso2

data class PosDetails(
    val providerDealAmount: Long? = null,
    val providerName: String? = null,
    val providerOrderNumber: String? = null
)
