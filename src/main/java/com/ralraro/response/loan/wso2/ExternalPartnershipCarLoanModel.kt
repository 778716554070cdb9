/*
 * Groups the product, category, purpose, partnership, channel and population codes for an external
 * partnership car loan. Every field is nullable and defaults to null, so any subset may be
 * present.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.requests.loan.wso2.LoanPurposeCodeRequestModelWSO2

data class ExternalPartnershipCarLoanModel(
    val creditProduct: LoanPurposeCodeRequestModelWSO2? = null,
    val productCategory: Int? = null,
    val loanPurposeCode: PurposeCode? = null,
    val partnershipCode: PurposeCode? = null,
    val channelCode: LoanMarketingPurposeResponseModelWSO2? = null,
    val populationType: Int? = null
    )
