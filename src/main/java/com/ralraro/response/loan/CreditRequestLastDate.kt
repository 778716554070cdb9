/*
 * Wraps a single nullable hidden string, null when built without arguments.
 */
package com.ralraro.response.loan

data class CreditRequestLastDate(
    val hidden: String? = null
)
