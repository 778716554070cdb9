/*
 * Converts a repayment-initiation payload, together with a set of global messages, into a
 * PayoffInitiationResponse. getRestResponse copies the scalar fields and maps repayment types and
 * spread methods into lists of code and text items. It also reads four named message arrays out of
 * messages.global. Every message item is created up front, so the metadata and FYI lists always
 * hold two entries each, whether filled or left at defaults.
 */
package com.ralraro.response.repayment.wso2

import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.Metadata
import com.ralraro.response.repayment.FyiMessageItem
import com.ralraro.response.repayment.PartialValuesItem
import com.ralraro.response.repayment.PaymentTypeCode
import com.ralraro.response.repayment.PayoffChangeCode
import com.ralraro.response.repayment.PayoffInitiationResponse
import com.ralraro.response.repayment.ValuesItem
import com.branotec.networkmanager.base.wso2.Messages
import com.branotec.utils.extenssion.dateFormat

data class RepaymentInitResponseModelWSO2(val repaymentInit: RepaymentInitResponse) {

    fun getRestResponse(messages: Messages): PayoffInitiationResponse {
        val response = PayoffInitiationResponse()
        response.apply {
            this.interestTypeDescription = repaymentInit.interestTypeDescription
            this.requestIndicatorId = repaymentInit.requestIndicatorId
            //PaymentTypeCode
            val valuesItem = mutableListOf<ValuesItem>()

            // For an empty repaymentType the range is 0..-1, so the loop adds nothing.
            for (i in 0..(repaymentInit.repaymentType.size - 1)) {
                valuesItem.add(ValuesItem(repaymentInit.repaymentType[i].repaymentTypeCode, repaymentInit.repaymentType[i].repaymentTypeText))
            }

            // Items are sorted by code, so types that arrive as codes 3 then 1 end up in the order
            // 1, 3. The leading 0 is passed unchanged.
            this.paymentTypeCode = PaymentTypeCode(
                    0,
                    valuesItem.sortedBy { it.paymentTypeCode }
            )

            //DebtAmount
            this.debtAmount = repaymentInit.loanAmount.toString()

            // Both ends of the range pass the same two patterns to dateFormat.
            this.formattedMinPayoffDate = repaymentInit.repaymentDateRange.min.dateFormat("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            this.formattedMaxPayoffDate = repaymentInit.repaymentDateRange.max.dateFormat("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

            this.minPayoffPaymentAmt = repaymentInit.repaymentAmountRange.min
            this.maxPayoffPaymentAmt = repaymentInit.repaymentAmountRange.max

            // Set payoffChangeItem
            val payoffChangeItem = mutableListOf<PartialValuesItem>()
            // The Dummy item with code 0 always sits first, so two spread methods produce a list
            // of three items.
            payoffChangeItem.add(PartialValuesItem(0, "Dummy"))
            for (i in 0..(repaymentInit.repaymentSpreadMethod.size - 1)) {
                payoffChangeItem.add(PartialValuesItem(repaymentInit.repaymentSpreadMethod[i].repaymentsSpreadMethodCode, repaymentInit.repaymentSpreadMethod[i].repaymentsSpreadMethodText))
            }
            this.payoffChangeCode = PayoffChangeCode(0, payoffChangeItem)


            val messageItem1 = MessagesItem()
            val messageItem2 = MessagesItem()
            // When a key is absent, its item keeps default values but is still added to metadata
            // below.
            if (messages.global.has("repaymentCommissionDate")) {
                messageItem1.apply {
                    // Only the first element of each array is read. An empty array throws
                    // IndexOutOfBoundsException, and a missing id or message fails on the
                    // conversion.
                    messageCode = messages.global.getAsJsonArray("repaymentCommissionDate")[0].asJsonObject.get("id").asInt
                    messageDescription = messages.global.getAsJsonArray("repaymentCommissionDate")[0].asJsonObject.get("message").asString
                }
            }

            if (messages.global.has("onlyPartialRepayment")) {
                messageItem2.apply {
                    messageCode = messages.global.getAsJsonArray("onlyPartialRepayment")[0].asJsonObject.get("id").asInt
                    messageDescription = messages.global.getAsJsonArray("onlyPartialRepayment")[0].asJsonObject.get("message").asString
                }
            }

            // The order is fixed: the commission-date message comes first and the
            // partial-repayment message second.
            this.metadata = Metadata(listOf(messageItem1, messageItem2))

            //FyiMessageItem
            val messageItem3 = FyiMessageItem()
            val messageItem4 = FyiMessageItem()

            if (messages.global.has("attention")) {
                messageItem3.apply {
                    messageCode = messages.global.getAsJsonArray("attention")[0].asJsonObject.get("id").asInt
                    messageDescription = messages.global.getAsJsonArray("attention")[0].asJsonObject.get("message").asString
                }
            }

            if (messages.global.has("disclaimer")) {
                messageItem4.apply {
                    messageCode = messages.global.getAsJsonArray("disclaimer")[0].asJsonObject.get("id").asInt
                    messageDescription = messages.global.getAsJsonArray("disclaimer")[0].asJsonObject.get("message").asString
                }

            }

            // The same fixed order applies here: attention comes first and disclaimer second.
            this.fyiMessage = listOf(messageItem3, messageItem4)
        }

        return response
    }
}
