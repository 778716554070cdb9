/*
 * Copies a loan calculation-and-check result into a CheckLoanResponse. Unlike the
 * ImplementLoanResponse mapping, getRestResponse overwrites every target field it touches, so a
 * missing source value sets the target field to null instead of keeping an earlier value. Besides
 * the shared loan fields, it maps the nominal interest rate, the offered product's type code and
 * sub-code, and the loan serial number. It then turns up to three arrays from the global messages
 * into three separate single-item lists.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.JsonObject
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.FyiMessageItem
import com.ralraro.response.loan.MessagesItem
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import java.text.SimpleDateFormat
import java.util.Locale

class LoanCalcAndCheckResponseModelWSO2NewLobby(
    val id: String? = null,
    val loanRequest: LoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val creditOfferState: String? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null
){
    fun getRestResponse(responseProtocol: ResponseProtocol<*>, checkLoanResponse: CheckLoanResponse) {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // This is the same conversion as in the other model: a day string becomes local midnight
        // with a literal 'Z' suffix, and a malformed date throws ParseException out of this
        // method.
        val formatForApi = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        if ( loanDefinition != null && loanDefinition.firstPaymentDate != null) {
            val date = format.parse(loanDefinition.firstPaymentDate)
            if (date != null) {
                checkLoanResponse.formattedFirstPaymentDate = formatForApi.format(date)
            }
        }
        checkLoanResponse.requestedLoanPeriod = loanDefinition?.periodInMonth
        checkLoanResponse.nextPaymentAmountInCurrentMonth = calculatedLoanDetails?.firstPayment?.toDouble()
        checkLoanResponse.currentPaymentAmount = calculatedLoanDetails?.periodicPayment?.toDouble()
        checkLoanResponse.requestedLoanAmount = loanDefinition?.amount?.toInt()
        // Stays null when no loan option matches the chosen purpose code.
        checkLoanResponse.loanRequestedPurposeDescription = loanOptions?.loanPurposeCode?.find { it.code == loanDefinition?.loanPurposeCode?.code }?.desc
        checkLoanResponse.primeSpreadRate = calculatedLoanDetails?.loanInterest?.interestRateMargin?.toDouble()
        checkLoanResponse.adjustedInterestRate = calculatedLoanDetails?.loanInterest?.adjustedInterestRate?.toDouble()
        checkLoanResponse.nominalInterestRate = calculatedLoanDetails?.loanInterest?.annualInterestRate
        checkLoanResponse.unitedCreditTypeCode = theOfferedProduct?.loanTypeCode?.code
        checkLoanResponse.secondarySymbolization = theOfferedProduct?.loanTypeCode?.subCode
        checkLoanResponse.creditSerialNumber = calculatedLoanDetails?.loanSN
        // Each array is checked on its own. Only a non-empty array produces a message, and only
        // the 'message' string of its first element is used; an absent or empty array leaves the
        // matching target list untouched.
        responseProtocol.messages?.global?.let {

            if (responseProtocol.messages?.global?.getAsJsonArray("FYIDetails") != null && responseProtocol.messages?.global?.getAsJsonArray("FYIDetails")!!.size() > 0) {
                checkLoanResponse.messages = arrayListOf(MessagesItem(messageCode = 1021101, messageDescription = (responseProtocol.messages?.global?.getAsJsonArray("FYIDetails")!!.get(0) as JsonObject).get("message").asString))
            }
            if (responseProtocol.messages?.global?.getAsJsonArray("interestInfo") != null && responseProtocol.messages?.global?.getAsJsonArray("interestInfo")!!.size() > 0) {
                // interestInfo feeds fyiMessage rather than messages, so the two lists are filled
                // independently of each other.
                checkLoanResponse.fyiMessage = arrayListOf(FyiMessageItem(messageCode = 2000020, messageDescription = (responseProtocol.messages?.global?.getAsJsonArray("interestInfo")!!.get(0) as JsonObject).get("message").asString))
            }

            if (responseProtocol.messages?.global?.getAsJsonArray("FYI") != null && responseProtocol.messages?.global?.getAsJsonArray("FYI")!!.size() > 0) {
                // The plain FYI array feeds feeMessages, separate from the FYIDetails text placed
                // in messages.
                checkLoanResponse.feeMessages = arrayListOf(MessagesItem(messageCode = 2000023, messageDescription = (responseProtocol.messages?.global?.getAsJsonArray("FYI")!!.get(0) as JsonObject).get("message").asString))
            }
        }
    }
}
