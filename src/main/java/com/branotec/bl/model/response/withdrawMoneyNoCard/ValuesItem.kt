/*
 * Pairs an account relation code with its description; either may be null.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

data class ValuesItem(
        val accountRelationCode: Int? = null,
        val accountRelationshipDescription: String? = null
)
