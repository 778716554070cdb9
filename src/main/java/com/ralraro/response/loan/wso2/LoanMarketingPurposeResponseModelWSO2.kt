package com.ralraro.response.loan.wso2

/**
 * A marketing purpose code; the same object is sent in the suggestions request.
 */
data class LoanMarketingPurposeResponseModelWSO2(
    val code: Int? = null
)
