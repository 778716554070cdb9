/*
 * Wraps one read-only, nullable CarsProviderInfo, so a missing car section simply stays null.
 */
package com.ralraro.requests.loan.wso2

class AdditionalExtendedInfo(
    val carsProviderInfo: CarsProviderInfo?
)
