/*
 * Models a loan's status response with every field nullable and defaulting to null, adding
 * loan-specific fields to BaseFlowResponse; type code and indications are nested types.
 */
package com.ralraro.response.loan

import com.ralraro.response.loan.wso2.Indications
import com.ralraro.response.loan.wso2.TypeCode

/**
 * Amounts, dates and periods are held as strings, while purpose, serial number and family code are
 * integers.
 */
data class LoansWorldStatusLoanResponse (

    val requestStatusCode: String? = null,

    val loanPurpose: Int? = null,

    val loanRequestedPurposeDescription: String? = null,

    val requestedLoanAmount: String? = null,

    val loanRequestCreateTimestamp: String? = null,

    val requestedLoanPeriod: String? = null,

    val approvedCreditAmount: String? = null,

    val calculatedExpirationDate: String? = null,

    val periodInMonths: String? = null,

    val cancellingSwitch: String? = null,

    val establishingSwitch: String? = null,

    val loanSN: Int? = null,

    val loanTypeCode: TypeCode? = null,

    val loanFamilyCode: Int? = null,

    val indications: Indications? = null

):  BaseFlowResponse()
