/*
 * Wraps a single untyped nullable value, null when constructed without arguments.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class Links(
    val any: Any? = null
)
