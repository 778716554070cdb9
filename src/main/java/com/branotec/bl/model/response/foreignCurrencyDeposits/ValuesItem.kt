/*
 * One coded value: an Int code with its long text description.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class ValuesItem(

	val valueCode: Int? = null,

	val valueLongDescription: String? = null
)
