/*
 * Carries one optional recommended category name, null when absent.
 */
package com.branotec.bl.model.response.personalAssistance

data class Payload(
        var recommendedCategory: String? = null
)
