/*
 * Holds one nullable string, which is left null when no value is supplied.
 */
package com.ralraro.response.loan

data class PhoneNumber(
    val hidden: String? = null
)
