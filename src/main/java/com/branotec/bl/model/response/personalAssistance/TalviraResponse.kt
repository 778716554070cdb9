/*
 * Holds one optional response string, null until set.
 */
package com.branotec.bl.model.response.personalAssistance

data class TalviraResponse(
        var response: String? = null
)
