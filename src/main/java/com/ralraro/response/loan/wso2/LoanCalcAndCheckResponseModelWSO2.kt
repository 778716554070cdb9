/*
 * Fills an ImplementLoanResponse from a parsed loan calculation-and-check result and from the
 * global messages in the response protocol. getRestResponse reads the loan definition, calculated
 * details and purpose options held in the constructor fields. Most target fields are written only
 * while they are still null, so values the caller already set are kept. The requested loan period
 * is the exception and is always overwritten.
 */
package com.ralraro.response.loan.wso2

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.MessagesItem
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every property is nullable and defaults to null, so an object can be built from a partial body,
 * and every read below uses safe calls.
 */
class LoanCalcAndCheckResponseModelWSO2(
    val id: String? = null,
    val loanRequest: LoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val creditOfferState: String? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null
){

    fun getRestResponse(responseProtocol: ResponseProtocol<*>, implementLoanResponse: ImplementLoanResponse) {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // The date is parsed as a plain day and written back at local midnight (00:00:00.000); the
        // quoted 'Z' is literal text, so no time-zone conversion happens.
        val formatForApi = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

        // The date is filled only when the target's date is null or empty; a firstPaymentDate that
        // cannot be parsed makes parse throw ParseException, which is not caught here.
        if (TextUtils.isEmpty(implementLoanResponse.formattedFirstPaymentDate) && loanDefinition != null && loanDefinition.firstPaymentDate != null) {
            val date = format.parse(loanDefinition.firstPaymentDate)
            if (date != null) {
                implementLoanResponse.formattedFirstPaymentDate = formatForApi.format(date)
            }
        }
        // Unlike the fields below, this is assigned unconditionally, so a null periodInMonth
        // clears a value the caller set.
        implementLoanResponse.requestedLoanPeriod = loanDefinition?.periodInMonth
        if (implementLoanResponse.nextPaymentAmountInCurrentMonth == null)
            implementLoanResponse.nextPaymentAmountInCurrentMonth = calculatedLoanDetails?.firstPayment?.toDouble()
        if (implementLoanResponse.currentPaymentAmount == null)
            implementLoanResponse.currentPaymentAmount = calculatedLoanDetails?.periodicPayment?.toDouble()
        if (implementLoanResponse.requestedLoanAmount == null)
            implementLoanResponse.requestedLoanAmount = loanDefinition?.amount?.toInt()
        if (implementLoanResponse.loanRequestedPurposeDescription == null)
            // Picks the option whose code equals the chosen purpose code; with no match or no
            // options the description stays null.
            implementLoanResponse.loanRequestedPurposeDescription = loanOptions?.loanPurposeCode?.find { it.code == loanDefinition?.loanPurposeCode?.code }?.desc
        if (implementLoanResponse.primeSpreadRate == null)
            implementLoanResponse.primeSpreadRate = calculatedLoanDetails?.loanInterest?.interestRateMargin?.toDouble()
        if (implementLoanResponse.adjustedInterestRate == null)
            implementLoanResponse.adjustedInterestRate = calculatedLoanDetails?.loanInterest?.adjustedInterestRate?.toDouble()
        // When the global messages hold a non-empty FYIDetails array, the 'message' of its first
        // element replaces the whole messages list with a single item, and later elements are
        // ignored.
        responseProtocol.messages?.global?.let {
            if (responseProtocol.messages?.global?.getAsJsonArray("FYIDetails") != null && responseProtocol.messages?.global?.getAsJsonArray("FYIDetails")!!.size() > 0) {
                implementLoanResponse.messages = arrayListOf(MessagesItem(messageCode = 1021101, messageDescription = (responseProtocol.messages?.global?.getAsJsonArray("FYIDetails")!!.get(0) as JsonObject).get("message").asString))
            }
        }
    }
}
