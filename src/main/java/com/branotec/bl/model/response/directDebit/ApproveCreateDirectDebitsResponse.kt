/*
 * Mutable response with a standing-order amount and the credited account's name, branch, number
 * and comment.
 */
package com.branotec.bl.model.response.directDebit

import com.branotec.bl.model.base.BaseRestResponse

/**
 * Every field has a default, and each is var, so it can be filled in after construction.
 */
data class ApproveCreateDirectDebitsResponse(
        var standingOrderAmount: Float = 0f,
        var creditedAccountName: String = "",
        var creditedBranchNumber: Int = 0,
        var creditedAccountNumber: Int = 0,
        var deliveryCreditedComment: String = ""
) : BaseRestResponse()
