/*
 * Wraps one optional command string, private to this class.
 */
package com.branotec.bl.model.response.personalAssistance

data class TalviraRequest(
        private val command: String? = null
)
