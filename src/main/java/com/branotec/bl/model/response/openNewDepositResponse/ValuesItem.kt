/*
 * Pairs a period range code with its description, both nullable, defaulting to null.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class ValuesItem(
    val periodRangeCode: String? = null,
    val periodRangeDescription: String? = null
)
