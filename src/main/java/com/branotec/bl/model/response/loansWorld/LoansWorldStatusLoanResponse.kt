/*
 * Holds a loan request's status for the flow, on top of BaseFlowResponse; each field is nullable
 * and defaults to null, so only the known values need naming.
 */
package com.branotec.bl.model.response.loansWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class LoansWorldStatusLoanResponse(
    val requestStatusCode: String? = null,
    val loanRequestedPurposeDescription: String? = null,
    val requestedLoanAmount: String? = null,
    val loanRequestCreateTimestamp: String? = null,
    val requestedLoanPeriod: String? = null,
    val approvedCreditAmount: String? = null,
    val calculatedExpirationDate: String? = null,
    val periodInMonths: String? = null,
    val cancellingSwitch: String? = null,
    val establishingSwitch: String? = null,
    val loanPurpose: String? = null,
    val loanSN: Int? = null,
    val loanTypeCode: TypeCode? = null,
    val loanFamilyCode: Int? = null,
    val indications: Indications? = null,
) : BaseFlowResponse()
