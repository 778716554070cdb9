/*
 * Holds a single nullable flag, newVersionSwitch, which defaults to false when omitted.
 */
package com.branotec.bl.model.response.ndl

data class CoexistenceResponse(
    val newVersionSwitch: Boolean? = false
)
