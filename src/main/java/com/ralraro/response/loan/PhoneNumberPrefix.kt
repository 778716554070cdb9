/*
 * Groups a nullable Int code, a list of ValuesItem and a string, and each of them defaults to
 * null.
 */
package com.ralraro.response.loan

data class PhoneNumberPrefix(
    val code: Int? = null,
    val values: List<ValuesItem>? = null,
    val hidden: String? = null
)
