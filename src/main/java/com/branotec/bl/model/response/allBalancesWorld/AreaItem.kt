/*
 * Holds one balance area: its code, description and total as strings, plus its list of products.
 */
package com.branotec.bl.model.response.allBalancesWorld

data class AreaItem(
		var balanceAreaDescription: String? = null,
		var balanceAreaCode: String? = null,
		var nisAreaTotalBalance: String? = null,
		var productsList: ArrayList<ProductItem>? = null)
