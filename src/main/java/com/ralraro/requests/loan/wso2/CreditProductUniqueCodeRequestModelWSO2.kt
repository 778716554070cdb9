/*
 * Data class wrapping one read-only, nullable string code that defaults to null.
 */
package com.ralraro.requests.loan.wso2

data class CreditProductUniqueCodeRequestModelWSO2 (
    val code: String? = null
)
