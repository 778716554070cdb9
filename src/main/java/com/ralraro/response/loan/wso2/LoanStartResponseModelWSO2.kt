/*
 * Turns a loan-start response into a PutLoanRequest. getRestResponse copies the offer id and the
 * amount, period and grace ranges from loanOptions, and rewrites dates from yyyy-MM-dd to
 * yyyyMMdd. It also builds the purpose list and reads display texts from the protocol's message
 * JSON. collectGraceMessages reads the grace-range messages on their own, and a JSON structure it
 * does not expect is logged rather than thrown.
 */
package com.ralraro.response.loan.wso2

import android.util.Log
import com.google.gson.JsonObject
import com.ralraro.response.loan.LoanPurpose
import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.base.wso2.Messages
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import java.text.SimpleDateFormat
import java.util.Locale

data class LoanStartResponseModelWSO2(
        val id: String? = null,
        val creditOfferState: String? = null,
        val loanRequest: LoanRequestResponseModelWSO2? = null,
        val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
        val loanOptions: LoanOptionsResponseModelWSO2? = null,
        val loanDefinition: LoanDefinitionResponseModelWSO2? = null
) {
    fun getRestResponse(responseProtocol: ResponseProtocol<*>): PutLoanRequest {
        val responseModel = PutLoanRequest()
        // Dates arrive as yyyy-MM-dd and are sent on as yyyyMMdd
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val formatRequired = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val sdfSend = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // Each date is set only when it is present. A string in any other format makes parse throw
        // ParseException, and nothing here catches it.
        loanOptions?.let {
            it.defaultFirstPaymentDate?.let { date ->
                responseModel.firstPaymentDate = sdfSend.format(sdf.parse(date))
            }
            it.firstPaymentDate?.also {
                it.max?.let {
                    responseModel.possibleMaxFirstPaymentDate = formatRequired.format(sdf.parse(it))
                }
                it.min?.let {
                    responseModel.possibleMinFirstPaymentDate = formatRequired.format(sdf.parse(it))
                }
            }
        }

        responseModel.possibleMinLoanAmount = loanOptions?.amountRange?.min
        responseModel.possibleMaxLoanAmount = loanOptions?.amountRange?.max
        responseModel.loanMinPeriod = loanOptions?.periodRangeInMonth?.min
        responseModel.loanMaxPeriod = loanOptions?.periodRangeInMonth?.max
        responseModel.loanPurpose = LoanPurpose().also { it.values = arrayListOf() }
        // A null loanOptions or loanPurposeCode throws NullPointerException here. Each entry's
        // code fills three code fields and its desc fills two description fields.
        loanOptions?.loanPurposeCode!!.forEach {
            val purpose = ValuesItem()
            purpose.loanPurpose = it.code
            purpose.valueCode = it.code
            purpose.productPurposeCode = it.code
            purpose.loanRequestedPurposeDescription = it.desc
            purpose.hebrewPurposeDescription = it.desc
            responseModel.loanPurpose?.values?.add(purpose)
        }
        responseProtocol.messages?.data?.let {
            // When message data has no loanDefinition object, the amount messages are left unset.
            (it.get("loanDefinition") as? JsonObject)?.let { definition ->
                responseModel.bothSexesAmountMessages = definition.getAsJsonArray("amount")
            }
            // If a key is missing, the periodInMonth array is empty or the element is not an
            // object, the call throws and periodCommentText becomes null. Only the message of the
            // first periodInMonth entry is used.
            responseModel.periodCommentText = try {
                ((responseProtocol.messages.data.get("loanDefinition") as JsonObject).getAsJsonArray("periodInMonth").get(0) as JsonObject).get("message").asString
            }
            catch (e: Exception) {
                null
            }
        }
        responseModel.creditOfferId = id
        // Execution reaches this line only when the non-null assertion on loanOptions above did
        // not throw.
        responseModel.graceRangeInMonth = loanOptions!!.graceRangeInMonth

        responseModel.messages = collectGraceMessages(responseProtocol.messages)

        return responseModel
    }

    private fun collectGraceMessages(messages: Messages?): ArrayList<MessagesItem> {
        var messageList = arrayListOf<MessagesItem>()

        messages?.data?.let {
            try {
                // The data must hold loanOptions.graceRangeInMonth as an array of objects with id
                // and message. On a mismatch, the error is logged and the entries collected before
                // the failure are returned.
                it.getAsJsonObject(LOAN_OPTIONS_MESSAGE_KEY).getAsJsonArray(GRACE_RANGE).forEach { message ->
                    val id = message.asJsonObject.get("id")?.asInt
                    val messageText = message.asJsonObject.get("message").asString

                    // Entries without an id are skipped. An entry without a message throws and
                    // ends the loop through the catch below.
                    if (id != null && messageText != null) {
                        messageList.add(MessagesItem(messageDescription = messageText, messageCode = id))
                    }
                }
            } catch (exception: Exception) {
                Log.e(TAG, "Unable to get loanOptions from response, Unexpected json structure")
            }
        }
        return messageList
    }

    /**
     * These are the keys looked up in the message JSON, plus the log tag.
     */
    companion object {
        const val GRACE_RANGE = "graceRangeInMonth"
        const val LOAN_OPTIONS_MESSAGE_KEY = "loanOptions"
        const val TAG = "LoanStartResModelWSO2"
    }
}
