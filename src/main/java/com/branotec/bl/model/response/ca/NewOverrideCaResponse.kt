/*
 * Immutable holder for one nullable status string, which defaults to null.
 */
package com.branotec.bl.model.response.ca

data class NewOverrideCaResponse(
    val status: String? = null
)
