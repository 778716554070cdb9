/*
 * Holds one optional value of any type, which defaults to null.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class Links(

	val any: Any? = null
) {
}
