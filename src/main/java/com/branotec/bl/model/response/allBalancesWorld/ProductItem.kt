/*
 * Describes one product category within a balance area; the converter fills every field,
 * defaulting a missing limit amount to "0".
 */
package com.branotec.bl.model.response.allBalancesWorld

data class ProductItem(

    var productDescription:                 String? = null,
    var nisProductTotalBalance:             String? = null,
    var nisLimitBalanceAmount:              String? = null,
    var productBalancePercentFromAreaTotalBalance: String? = null,
    val productCode:                        String? = null

)
