/*
 * Wraps only the prepayment commission code description, null by default.
 */
package com.ralraro.response.loan.wso2

data class PosLoanCommisionResponseModelWSO2(
    val prepaymentCommissionCodeDesc: PrepaymentCommissionCodeDesc? = null
)
