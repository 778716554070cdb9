/*
 * Pairs a nullable integer code with an optional ValuesItem list.
 */
package com.ralraro.response.loan

data class OtherBankAssetsCode(
    val code: Int? = null,
    val values: List<ValuesItem>? = null
)
