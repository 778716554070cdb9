/*
 * Holds one offered product as an immutable value; every field is nullable and defaults to null,
 * so callers may set only the fields they have.
 */
package com.ralraro.response.loan.wso2

/**
 * Generated equality, hashing, copy and toString cover all fourteen constructor fields.
 */
data class TheOfferedProductObject (
    val creditProductUniqueCode: CreditProductUniqueCodeObject? = null,
    val creditProductCode: Long? = null,
    val loanMarketingPurpose: LoanPurposeObject? = null,
    val linkedType: Int? = null,
    val productCategory: Int?  = null,
    val levelOfProducts: Int? = null,
    val loanTypeCode: LoanTypeCodeObject? = null,
    val loanFamilyCode: Int?  = null,
    val loanFamilyCategory: String? = null,
    val populationType: Int? = null,
    val creditProductUniqueDesc: String? = null,
    val exceedEligibility: Int? = null,
    val partnershipCodeDesc: LoanPurposeObject? = null,
    val loanTypeCodeDesc: String? = null
)
