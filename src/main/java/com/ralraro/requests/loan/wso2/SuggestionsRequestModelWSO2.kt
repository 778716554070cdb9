/*
 * Bundles a required loan purpose with an optional bundle id, amount and partnership code for a
 * suggestions request.
 */
package com.ralraro.requests.loan.wso2

import com.ralraro.response.loan.wso2.LoanMarketingPurposeResponseModelWSO2
import com.ralraro.response.loan.wso2.PurposeCode

data class SuggestionsRequestModelWSO2(
    var creditProposalBundleId: String? = null,
    var loanPurposeCode: LoanMarketingPurposeResponseModelWSO2,
    val requestedAmount: Double = 0.0,
    val selectedPartnershipCode: PurposeCode? = null
)
