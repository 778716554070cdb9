/*
 * Pairs a nullable code string with a nullable list of ValuesItem entries.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class LinkageTypeCode(
    val code: String? = null,
    val values: List<ValuesItem>? = null
)
