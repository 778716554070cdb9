/*
 * Converts a loan-submit payload with nullable fields into a FinalApprovalResponse.
 * getRestResponse reads the loan definition, the calculated details and the purpose options,
 * reformats two dates, builds the purpose list and copies the first global FYI message from the
 * ResponseProtocol envelope. A missing part leaves its target field unset or empty, but malformed
 * date strings or a malformed FYI entry make the call throw.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.JsonObject
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.FyiMessageItem
import com.ralraro.response.loan.LoanDataForPB
import com.ralraro.response.loan.LoanPurpose
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import java.text.SimpleDateFormat
import java.util.Locale

data class LoanSubmitResponseModelWSO2(val id : String? = null,
                                       val creditOfferState: String? = null,
                                       val loanRequest: LoanRequestResponseModelWSO2? = null,
                                       val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
                                       val loanOptions: LoanOptionsResponseModelWSO2? = null,
                                       val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
                                       val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null){


    /**
     * Builds a new result on each call and leaves this model's fields unchanged.
     */
    fun getRestResponse(responseProtocol: ResponseProtocol<*>): FinalApprovalResponse {
        val loanSubmitResponse = FinalApprovalResponse()
        // parse dates
        val sdfPattern : SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Both formatters use the default locale and time zone; a date string that does not match
        // yyyy-MM-dd makes parse throw ParseException, which is not caught here.
        val convertseFormat  = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        if (loanDefinition != null && loanDefinition.firstPaymentDate != null){
            loanSubmitResponse.formattedRequestedPaymentDate = convertseFormat.format(sdfPattern.parse(loanDefinition.firstPaymentDate))
        }
        if (calculatedLoanDetails!=null && calculatedLoanDetails.lastPaymentDate != null) {
            loanSubmitResponse.formattedLoanEndDate = convertseFormat.format(sdfPattern.parse(calculatedLoanDetails.lastPaymentDate))
        }
        // to PB

        loanSubmitResponse.loanDataForPB = LoanDataForPB(
                loanAmount = loanDefinition?.amount,
                paymentAmount = calculatedLoanDetails?.firstPayment)


        // Takes the first option whose code equals the definition's purpose code; with no match
        // the description stays null.
        loanSubmitResponse.loanRequestedPurposeDescription = loanOptions?.loanPurposeCode?.find { it.code == loanDefinition?.loanPurposeCode?.code }?.desc
        loanSubmitResponse.periodInMonths = loanDefinition?.periodInMonth
        loanSubmitResponse.loanPurposeNdl = LoanPurpose()
        // The list must exist before the loop, because otherwise the safe call on add would
        // silently skip every item.
        loanSubmitResponse.loanPurposeNdl?.values = arrayListOf()

        // Uses loanOptions.loanPurposeCode; a null at either level leaves the list empty.
        loanOptions?.loanPurposeCode?.forEach {
            val valuesItem = ValuesItem()
            // The option's code fills three fields of each item.
            valuesItem.loanPurpose = it.code
            valuesItem.valueCode = it.code
            valuesItem.productPurposeCode = it.code
            valuesItem.loanRequestedPurposeDescription = it.desc
            loanSubmitResponse.loanPurposeNdl?.values?.add(valuesItem)
        }
        // Only the first FYI element is used; it must be a JSON object with a string message,
        // otherwise the cast or asString throws.
        if (responseProtocol.messages?.global?.getAsJsonArray("FYI") != null && responseProtocol.messages.global.getAsJsonArray("FYI").size() > 0){
            loanSubmitResponse.fyiMessage = arrayListOf(FyiMessageItem(messageCode = 2000015, messageDescription = (responseProtocol.messages.global.getAsJsonArray("FYI").get(0) as JsonObject)["message"].asString))
        }

        return loanSubmitResponse
    }
}
