/*
 * Holds one nullable string, which stays null unless a value is supplied.
 */
package com.ralraro.response.loan

data class PrimeSpreadRate(
    val hidden: String? = null
)
