/*
 * Wraps a PackageNumber together with its Metadata; either may be null.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class PackageNumberList(

	val metadata: Metadata? = null,

	val packageNumber: PackageNumber? = null
)
