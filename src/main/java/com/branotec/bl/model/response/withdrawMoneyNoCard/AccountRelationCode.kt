/*
 * Holds an optional numeric code with an optional list of ValuesItem entries.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

data class AccountRelationCode(
    val code: Int? = null,
    val values: List<ValuesItem>? = null
)
