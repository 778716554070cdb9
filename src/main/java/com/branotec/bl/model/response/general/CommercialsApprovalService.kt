/*
 * Pairs an approval code with its description; both default to null.
 */
package com.branotec.bl.model.response.general

data class CommercialsApprovalService(
        val partyCommercialsApprovalCode: Int? = null,
        val partyCommercialsApprovalDescription: String? = null
)
