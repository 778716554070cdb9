/*
 * Wraps one untyped any value, which may hold anything or null, by default null.
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
data class Links(
    val any: Any? = null
)
