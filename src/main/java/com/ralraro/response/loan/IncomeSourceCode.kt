/*
 * Holds a nullable code and an optional list of nullable ValuesItem entries.
 */
package com.ralraro.response.loan

data class IncomeSourceCode(val code: Int? = null, val values: List<ValuesItem?>? = null)
