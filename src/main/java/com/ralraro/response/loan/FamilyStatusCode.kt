/*
 * Pairs an optional numeric code with an optional list of ValuesItem entries.
 */
package com.ralraro.response.loan

data class FamilyStatusCode(
    val code: Int? = null,
    val values : List<ValuesItem>? = null
)
