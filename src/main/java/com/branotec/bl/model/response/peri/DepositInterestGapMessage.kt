/*
 * Holds an optional message code, location details and screen text.
 */
package com.branotec.bl.model.response.peri

data class DepositInterestGapMessage(
        val messageCode: String? = null,
        val messageLocationDetails: String? = null,
        val screenCommentText: String? = null
)
