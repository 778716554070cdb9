/*
 * Groups a nullable code with its nullable list of ValuesItem entries.
 */
package com.ralraro.response.loan

data class WorkSeniorityCode(
    val code: Int? = null,
    val values: List<ValuesItem>? = null
)
