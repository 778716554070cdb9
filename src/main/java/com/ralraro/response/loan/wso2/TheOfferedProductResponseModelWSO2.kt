/*
 * Carries an offered product as an immutable value whose ten fields are optional and stay null
 * unless given.
 */
package com.ralraro.response.loan.wso2

/**
 * Unlike TheOfferedProductObject, this class types creditProductCode as Int rather than Long.
 */
data class TheOfferedProductResponseModelWSO2(
    val creditProductUniqueCode: CreditProductUniqueCodeResponseModelWSO2? = null,
    val creditProductCode: Int? = null,
    val linkedType: Int? = null,
    val productCategory: Int? = null,
    val levelOfProducts: Int? = null,
    val loanFamilyCode: Int? = null,
    val populationType: Int? = null,
    val loanMarketingPurpose: LoanMarketingPurposeResponseModelWSO2? = null,
    val loanTypeCode: LoanTypeCodeResponseModelWSO2? = null,
    val creditProductUniqueDesc: String? = null
)
