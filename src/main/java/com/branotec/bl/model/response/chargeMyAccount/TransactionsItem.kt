/*
 * One charge transaction, with its amount and date kept as nullable strings.
 */
package com.branotec.bl.model.response.chargeMyAccount

data class TransactionsItem(
        val eventAmount: String? = null,
        val referenceNumber: String? = null,
        val activityDescription: String? = null,
        val eventDate: String? = null
)
