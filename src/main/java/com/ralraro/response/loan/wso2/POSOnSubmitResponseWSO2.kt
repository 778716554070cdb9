/*
 * Groups the loan request, offered product, options, definition, calculated details, point-of-sale
 * details and submission metadata into one immutable value. Every property is nullable and
 * defaults to null, so it can be built with any subset set.
 */
package com.ralraro.response.loan.wso2

data class POSOnSubmitResponseWSO2(
    val id: String? = null,
    val creditOfferState: String? = null,
    val loanRequest: PosCarLoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val approvalMethod: String? = null,
    val needToCheckGreenLine: Boolean? = null,
    val calculatedLoanDetails: CalculatedLoanDetails? = null,
    val posDetails: PosDetails?= null,
    val branchName: String? = null,
    val requestSubmitDate: String? = null,
    val requestSubmitTime: String? = null,
    val referenceEventId: String? = null
)
