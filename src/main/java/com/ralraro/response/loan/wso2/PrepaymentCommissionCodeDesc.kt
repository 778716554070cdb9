package com.ralraro.response.loan.wso2

/**
 * A prepayment commission code and its description.
 */
data class PrepaymentCommissionCodeDesc(
    val code: Int? = null,
    val desc: String? = null
)
