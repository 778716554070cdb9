/*
 * Fills a caller-supplied CheckLoanResponse in place: purpose, amount and period from
 * loanDefinition, type codes from theOfferedProduct, serial number from calculatedLoanDetails, and
 * the first payment date reshaped into a timestamp string.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.CheckLoanResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LoanCheckResponseModelWSO2(
    val id: String? = null,
    val loanRequest: LoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val creditOfferState: String? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null,
    val needToCheckGreenLine: Boolean = false
) {

    fun getRestResponse(restCheckLoanResponseModel: CheckLoanResponse) {
        if (needToCheckGreenLine)
            restCheckLoanResponseModel.supportingToolQuestionnaireSwitch = 1

        // Each null-safe chain writes null when any link is missing, replacing whatever the caller
        // had set.
        restCheckLoanResponseModel.loanRequestedPurposeDescription =
                loanDefinition?.loanPurposeCode?.desc
        restCheckLoanResponseModel.requestedLoanAmount = loanDefinition?.amount
        restCheckLoanResponseModel.requestedLoanPeriod = loanDefinition?.periodInMonth

        // Z is a quoted literal, so the output shows local midnight in the default zone, not a UTC
        // conversion.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateTimeFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        val firstPaymentDate = loanDefinition?.firstPaymentDate
        if (firstPaymentDate != null) {
            // parse throws ParseException unless the text starts with a yyyy-MM-dd date; with no
            // date the target field is left untouched.
            val date: Date? = dateFormat.parse(firstPaymentDate)
            if (date != null)
                restCheckLoanResponseModel.formattedFirstPaymentDate =
                        dateTimeFormat.format(date)
        }

        // This final write yields 1 when needToCheckGreenLine is true and 0 otherwise.
        restCheckLoanResponseModel.supportingToolQuestionnaireSwitch =
                needToCheckGreenLine.toInt()
        restCheckLoanResponseModel.unitedCreditTypeCode = theOfferedProduct?.loanTypeCode?.code
        restCheckLoanResponseModel.secondarySymbolization =
                theOfferedProduct?.loanTypeCode?.subCode
        restCheckLoanResponseModel.creditSerialNumber =
                calculatedLoanDetails?.loanSN
    }

    fun Boolean.toInt(): Int = if (this) 1 else 0
}
