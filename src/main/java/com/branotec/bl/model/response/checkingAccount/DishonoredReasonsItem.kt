/*
 * Pairs a numeric dishonored-reason code with its description, both nullable.
 */
package com.branotec.bl.model.response.checkingAccount

data class DishonoredReasonsItem(
    val dishonoredReasonCode: Int? = null,
    val dishonoredReasonDescription: String? = null,
)
