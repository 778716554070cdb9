/*
 * Holds an optional survey serial id paired with a scrambled party id.
 */
package com.branotec.bl.model.response.general

data class SurveyModel(
    val surveySerialId: String? = null,
    val partyScrambledId: String? = null
)
