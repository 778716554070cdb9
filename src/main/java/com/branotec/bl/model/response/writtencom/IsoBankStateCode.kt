/*
 * Pairs an optional numeric code with an optional mutable list of State values.
 */
package com.branotec.bl.model.response.writtencom

data class IsoBankStateCode(
        val code: Int? = null,
        val values: ArrayList<State>? = null
)
