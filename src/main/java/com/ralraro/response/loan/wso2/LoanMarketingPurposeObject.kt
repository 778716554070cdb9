package com.ralraro.response.loan.wso2

/**
 * The marketing purpose of a catalog product.
 */
data class LoanMarketingPurposeObject(
    val code: Int? = null
)
