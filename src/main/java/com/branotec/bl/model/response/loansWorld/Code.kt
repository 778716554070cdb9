/*
 * Wraps a single nullable Int code, null by default; Definition uses it for its currencyCode.
 */
package com.branotec.bl.model.response.loansWorld

data class Code(
        val code: Int? = null
)
