/*
 * Converts an approved-repayment payload into a LoanRepaymentDetailsResponse. It copies the loan
 * figures across and wraps the PDF URL in metadata. It then attaches the first disclaimer message
 * from the global messages.
 */
package com.ralraro.response.repayment.wso2

import com.ralraro.response.loan.Attributes
import com.ralraro.response.loan.Metadata
import com.ralraro.response.loan.PdfRestUrlMetadata
import com.ralraro.response.repayment.FyiMessageItem
import com.ralraro.response.repayment.LoanRepaymentDetailsResponse
import com.branotec.networkmanager.base.wso2.Messages

class RepaymentApproveResponseModelWSO2 (
    val repaymentApprove : RepaymentApproveResponse){

    fun getRestResponse(messages: Messages): LoanRepaymentDetailsResponse {

        val repaymentDetailsReponse = LoanRepaymentDetailsResponse()
        repaymentDetailsReponse.creditSerialNumber = repaymentApprove.loanSN
        // Each Double becomes a string through Kotlin toString, so 1500.0 turns into "1500.0", not
        // "1500".
        repaymentDetailsReponse.debtAmount = repaymentApprove.loanAmount.toString()
        repaymentDetailsReponse.paymentAmount = repaymentApprove.repaymentAmount.toString()
        repaymentDetailsReponse.paymentsSpreadMethodDescription = repaymentApprove.repaymentSpreadMethodText
        repaymentDetailsReponse.prepaymentCommissionAmt = repaymentApprove.prepaymentCommissionAmount.toString()
        repaymentDetailsReponse.interestRate = repaymentApprove.interestRate.toString()
        repaymentDetailsReponse.interestTypeDescription = repaymentApprove.interestTypeDescription

        // The first Metadata argument is null, and only the PDF URL is set inside the attributes.
        repaymentDetailsReponse.metadata = Metadata (null, attributes = Attributes(pdfRestUrlMetadata = PdfRestUrlMetadata(repaymentApprove.pdfUrl)))

        val fyiMessage = FyiMessageItem()
        // Without a "disclaimer" key the item keeps its defaults but is still added below, so
        // fyiMessage always holds exactly one element.
        if (messages.global.has("disclaimer")) {
            // Only the first entry of the disclaimer array is read, for both its id and its
            // message.
            fyiMessage.messageCode = messages.global.getAsJsonArray("disclaimer").get(0).asJsonObject.get("id").asInt
            fyiMessage.messageDescription =
                messages.global.getAsJsonArray("disclaimer").get(0).asJsonObject.get("message").asString
        }
        repaymentDetailsReponse.fyiMessage = listOf(fyiMessage)

        return repaymentDetailsReponse
    }
}
