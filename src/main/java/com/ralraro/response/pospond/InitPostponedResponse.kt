/*
 * Deferred-payment amount, grace months and metadata, all nullable and null by default.
 */
package com.ralraro.response.pospond

import com.ralraro.response.loan.Metadata

data class InitPostponedResponse(
    var deferredLoanPaymentAmt: String? = null,

    var graceByMonths: String? = null,

    val metadata: Metadata? = null
)
