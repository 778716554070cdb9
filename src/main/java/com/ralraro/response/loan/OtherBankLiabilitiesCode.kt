/*
 * Holds a nullable integer code and a nullable ValuesItem list.
 */
package com.ralraro.response.loan

data class OtherBankLiabilitiesCode(
    val code: Int? = null,
    val values: List<ValuesItem>? = null
)
