/*
 * Holds one key/value pair with two nullable flags; every field defaults to null.
 */
package com.branotec.bl.model.foreignCurrencyDeposit

class ForeignCurrencyDepositDetails(
        val key: String? = null,
        val value: String? = null,
        val isTopComment: Boolean? = null,
        val isTopTable: Boolean? = null
)
