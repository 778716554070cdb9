/*
 * Pairs an optional numeric message code with its optional text description.
 */
package com.branotec.bl.model.response.foreignCurrencyDepositsWorld

data class RevaluatedForeignCurrencyDepositsRowsMsg(
    val messageCode: Int? = null,
    val messageDescription: String? = null
)
