/*
 * Carries nullable bank, branch and account number integers, all null when omitted.
 */
package com.ralraro.response.loan.wso2

data class AccountIdResponseModelWSO2(
    val bankNumber: Int? = null,
    val branchNumber: Int? = null,
    val accountNumber: Int? = null
)
