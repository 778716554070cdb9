/*
 * Holds one non-null Int month count with no default, so every construction must supply it.
 */
package com.ralraro.response.loan

data class Period(
    val periodInMonths: Int
)
