/*
 * Wraps an optional IsoBankStateCode value, which defaults to null.
 */
package com.branotec.bl.model.response.writtencom

data class USStateResponse(
    val isoBankStateCode: IsoBankStateCode? = null
)
