/*
 * Copies a WSO2 moment-loan calculation response onto a caller-supplied LoanRequestResponse.
 * getRestResponse reads rates, amounts, the loan period, product codes and the loan serial number
 * from the nested models, looks up the purpose description, then turns the first entry of three
 * arrays in the protocol's global messages into message lists. It mutates the passed object and
 * returns nothing.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.FyiMessageItem
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.MessagesItem
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import java.text.SimpleDateFormat
import java.util.Locale

data class MomentLoanCalcAndCheckResponseModelWSO2(
    val id: String? = null,
    val loanRequest: LoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val creditOfferState: String? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null,
) {
    /**
     * Most target fields are overwritten even when the source is null. The formatted first-payment
     * date, the purpose description and the three message lists are set only under the conditions
     * noted below.
     */
    fun getRestResponse(
        responseProtocol: ResponseProtocol<*>,
        loanRequestResponse: LoanRequestResponse
    ) {
        loanRequestResponse.annualVariableInterestRate =
            calculatedLoanDetails?.loanInterest?.annualInterestRate
        // The input date is parsed as a plain date, so the resulting time is midnight in the
        // default zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // The quoted 'Z' is a literal character, so the output still shows default-zone local time
        // and no UTC conversion happens.
        val sdfAG = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

        loanDefinition?.firstPaymentDate?.run {
            // A malformed date string makes parse throw ParseException, which this method does not
            // catch.
            sdf.parse(this)?.let {
                loanRequestResponse.formattedFirstPaymentDate = sdfAG.format(it)
            }
        }
        loanRequestResponse.requestedLoanPeriod = loanDefinition?.periodInMonth
        loanRequestResponse.nextPaymentAmountInCurrentMonth = calculatedLoanDetails?.firstPayment
        loanRequestResponse.fixedPaymentAmount = calculatedLoanDetails?.periodicPayment
        // Fixed and current payment amounts both take the same periodicPayment value.
        loanRequestResponse.currentPaymentAmount = calculatedLoanDetails?.periodicPayment
        loanRequestResponse.requestedLoanAmount = loanDefinition?.amount

        // A description the caller has already set is kept. If no option code matches, the
        // description stays null.
        if (loanRequestResponse.loanRequestedPurposeDescription == null) {
            //look up the description of the requested loan purpose code
            val loanPurposeDescription = loanOptions?.loanPurposeCode?.find {
                it.code == loanDefinition?.loanPurposeCode?.code
            }?.desc
            loanRequestResponse.loanRequestedPurposeDescription = loanPurposeDescription
        }
        loanRequestResponse.primeSpreadRate =
            calculatedLoanDetails?.loanInterest?.interestRateMargin

        loanRequestResponse.adjustedInterestRate = calculatedLoanDetails?.loanInterest?.adjustedInterestRate

        //get both code
        loanRequestResponse.unitedCreditTypeCode = theOfferedProduct?.loanTypeCode?.code
        loanRequestResponse.secondarySymbolization = theOfferedProduct?.loanTypeCode?.subCode
        loanRequestResponse.creditSerialNumber = calculatedLoanDetails?.loanSN

        //FYI, interest and fee messages from the global messages
        responseProtocol.messages?.global?.run {
            (getAsJsonArray("FYIDetails"))?.run {
                // Only the first element's "message" is used. An empty or absent array leaves
                // loanRequestResponse.messages unchanged.
                if (size() > 0) {
                    loanRequestResponse.messages = arrayListOf(
                        MessagesItem(
                            messageCode = 1021101,
                            messageDescription = get(0).asJsonObject.get("message").asString
                        )
                    )
                }
            }
            (responseProtocol.messages?.global?.getAsJsonArray("interestInfo"))?.run {
                // The interestInfo text goes to fyiMessages, again from the first element only.
                if (size() > 0) {
                    loanRequestResponse.fyiMessages = arrayListOf(
                        FyiMessageItem(
                            messageCode = 2000020,
                            messageDescription = get(0).asJsonObject.get("message").asString,
                        )
                    )
                }
            }
            (responseProtocol.messages?.global?.getAsJsonArray("FYI"))?.run {
                // The "FYI" array feeds feeMessages, not fyiMessages.
                if (size() > 0) {
                    loanRequestResponse.feeMessages = arrayListOf(
                        MessagesItem(
                            messageCode = 2000023,
                            messageDescription = get(0).asJsonObject.get("message").asString
                        )
                    )
                }
            }
        }
    }
}
