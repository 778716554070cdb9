/*
 * Groups four optional catalog sections, each defaulting to null, so any subset may be present.
 */
package com.ralraro.response.loan.wso2

/**
 * Every field is var, so callers can fill sections after construction.
 */
data class CatalogProductDetailsObject(
    var loanMarketingPurpose: LoanMarketingPurposeObject? = null,
    var creditProductAmountData: CreditProductAmountDataObject? = null,
    var creditProductInterestRate: List<CreditProductInterestRateObject>? = null,
    var creditProductPeriodData: CreditProductPeriodDataObject? = null
)
