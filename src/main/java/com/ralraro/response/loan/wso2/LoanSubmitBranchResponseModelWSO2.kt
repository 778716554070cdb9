/*
 * Holds a nested loan submission reply whose parts are all nullable, and copies selected values
 * from it into a CheckLoanResponse. The copying uses safe-call chains, so a missing nested object
 * sets the matching target field to null instead of throwing.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.CheckLoanResponse

data class LoanSubmitBranchResponseModelWSO2(
    val id: String? = null,
    val creditOfferState: String? = null,
    val loanRequest: LoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null
) {
    /**
     * Creates a fresh CheckLoanResponse on every call and fills it from loanDefinition,
     * theOfferedProduct and calculatedLoanDetails.
     */
    fun getRestResponse(): CheckLoanResponse {
        val response = CheckLoanResponse()
        response.loanRequestedPurposeDescription = this.loanDefinition?.loanPurposeCode?.desc
        response.requestedLoanAmount = this.loanDefinition?.amount
        response.requestedLoanPeriod = this.loanDefinition?.periodInMonth
        response.formattedFirstPaymentDate = this.loanDefinition?.firstPaymentDate
        // The offered product's loan type code supplies both its code and its subCode to two
        // separate target fields.
        response.unitedCreditTypeCode = this.theOfferedProduct?.loanTypeCode?.code
        response.secondarySymbolization = this.theOfferedProduct?.loanTypeCode?.subCode
        response.creditSerialNumber = this.calculatedLoanDetails?.loanSN
        return response
    }
}
