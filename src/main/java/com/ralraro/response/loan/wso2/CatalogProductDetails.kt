/*
 * Wraps one optional period data object, which is null when built without arguments.
 */
package com.ralraro.response.loan.wso2

data class CatalogProductDetails(
    val creditProductPeriodData: CreditProductPeriodData? = null
)
