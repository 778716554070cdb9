/*
 * Holds one optional string field, which defaults to null.
 */
package com.ralraro.response.repayment

data class ArrearTotalAmount(
    val disabled: String? = null
)
