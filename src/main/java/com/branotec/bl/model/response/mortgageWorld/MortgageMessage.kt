/*
 * Holds an optional status icon code and status description, both nullable.
 */
package com.branotec.bl.model.response.mortgageWorld

data class MortgageMessage(
        val iconCode: Int? = null,
        val requestStatusDescription: String? = null,
)
