/*
 * Holds one nullable string named disabled, which defaults to null.
 */
package com.ralraro.response.loan

data class PeriodInMonths(
    val disabled: String?=null
)
