/*
 * Carries one switch value as a string, which is "1" unless the caller passes another.
 */
package com.branotec.bl.model.request.cancelCheck

data class BodyStep5(
    val partyAcceptationExistanceSwitch: String = "1"
)
