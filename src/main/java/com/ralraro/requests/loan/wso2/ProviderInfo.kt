/*
 * All four provider details are optional and default to null.
 */
package com.ralraro.requests.loan.wso2

class ProviderInfo(
    var providerNumber: Long? = null,
    var providerDealAmount: Double? = null,
    var providerOrderNumber: String? = null,
    var carsProviderInfo: CarsProviderInfo? = null
)
