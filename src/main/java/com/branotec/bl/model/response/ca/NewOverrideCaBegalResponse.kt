/*
 * Immutable holder for one nullable cabypass string, which defaults to null.
 */
package com.branotec.bl.model.response.ca

data class NewOverrideCaBegalResponse(
    val cabypass: String? = null
)
