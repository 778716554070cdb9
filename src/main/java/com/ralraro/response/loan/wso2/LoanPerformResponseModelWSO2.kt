/*
 * Wraps a credit-offer response made of nested request, product, options, definition and
 * calculated-detail parts. getRestResponse flattens selected values from these parts into a
 * BrunchApprovalResponse.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.BrunchApprovalResponse

data class LoanPerformResponseModelWSO2(
    val id: String? = null,
    val creditOfferState: String? = null,
    val loanRequest: LoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null
) {

    /**
     * Builds a new BrunchApprovalResponse and fills it in place; any missing nested part leaves
     * its target field null.
     */
    fun getRestResponse() =
        BrunchApprovalResponse().also {
            // Kotlin's nullable toString yields the text "null" when loanDefinition or its amount
            // is absent, rather than a null field.
            it.paymentAmount = loanDefinition?.amount.toString()
            it.requestedPaymentDate = loanDefinition?.firstPaymentDate
            it.loanSN = calculatedLoanDetails?.loanSN
            it.loanTypeCode = theOfferedProduct?.loanTypeCode?.code
            it.loanTypeSubCode = theOfferedProduct?.loanTypeCode?.subCode
            // The offer's own id becomes ndlId.
            it.ndlId = id
        }


}
