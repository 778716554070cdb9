/*
 * Holds a nullable InterestInfoItem list, where null stays distinct from an empty list.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class NewDepositInterestInfoResponse(
    val interestInfoList: List<InterestInfoItem>? = null
)
