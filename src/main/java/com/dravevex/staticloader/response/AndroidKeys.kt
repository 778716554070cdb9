/*
 * Holds optional feature switches and a minimum app version string from a static response; every
 * field is nullable with a null default.
 */
package com.dravevex.staticloader.response

import com.branotec.networkmanager.base.BaseResponse

/**
 * Callers must handle null apart from false, because each flag is a nullable Boolean.
 */
data class AndroidKeys(
    val momentLoanKey: Boolean? = null,
    val multiChannelLoanKey: Boolean? = null,
    val postponeLoanKey: Boolean? = null,
    val repaymentLoanKey: Boolean? = null,
    val loanRequestKey: Boolean? = null,
    val uploadFileKey: Boolean? = null,
    val modernizationKey: Boolean? = null,
    val incomeExpensesKey: Boolean? = null,
    val carLoanKey: Boolean? = null,
    val posLoanKey: Boolean? = null,
    val takeLoansMinAppVersion: String? = null,
    val advancedModel: Boolean? = null
) : BaseResponse()
