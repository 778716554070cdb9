/*
 * Mutable name and value pair of nullable strings, both defaulting to null.
 */
package com.branotec.bl.model.response.personalAssistance

data class MessageTextsItem(
    var parameterName: String? = null,
    var parameterValue: String? = null
)
