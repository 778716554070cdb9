/*
 * Carries a credit product id and a switch that defaults to 1.
 */
package com.ralraro.requests.loan

class FastApprovalBody (
    var creditProductId: String?,
    var partyAcceptationExistanceSwitch: Int? = 1
)
