/*
 * Same single-code shape as the string variant, except that the code here is an Int.
 */
package com.ralraro.requests.loan.wso2

data class CreditProductUniqueCodeRequestModelWSO2Pos (
    val code: Int? = null
)
