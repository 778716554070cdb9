/*
 * Describes an offered credit proposal; no field has @Expose, so a Gson set to exclude unexposed
 * fields fills none of them.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor for Gson and unsent keys
 * stay null.
 */
data class CreditProposalOfferedObjectModelWSO2 (

    @SerializedName("CreditProductUniqueCode")
    val creditProductUniqueCode: LoanMarketingPurposeResponseModelWSO2? = null,

    @SerializedName("LoanTypeCode")
    val loanTypeCode: LoanTypeCodeResponseModelWSO2? = null,

    @SerializedName("LoanFamilyCode")
    val loanFamilyCode: Int? = null,

    @SerializedName("CreditProductUniqueDesc")
    val creditProductUniqueDesc: String? = null
)
