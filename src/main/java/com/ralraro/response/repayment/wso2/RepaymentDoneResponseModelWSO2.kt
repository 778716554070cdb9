/*
 * Builds the ExecutePayoffResponse for a finished payoff. Its metadata carries one message, taken
 * from the global finalApproval entry. The held repaymentApprove is never read.
 */
package com.ralraro.response.repayment.wso2

import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.Metadata
import com.ralraro.response.repayment.ExecutePayoffResponse
import com.branotec.networkmanager.base.wso2.Messages

class RepaymentDoneResponseModelWSO2 (
    val repaymentApprove : RepaymentApproveResponse){
    fun getRestResponse(messages: Messages) : ExecutePayoffResponse {

        val executePayoffResponse = ExecutePayoffResponse()

        val messageSummary = MessagesItem()
        // If "finalApproval" is absent, a default MessagesItem still goes into the metadata list;
        // otherwise only the first array entry is used.
        if (messages.global.has("finalApproval")) {
            messageSummary.messageCode = messages.global.getAsJsonArray("finalApproval").get(0).asJsonObject.get("id").asInt
            messageSummary.messageDescription =
                messages.global.getAsJsonArray("finalApproval").get(0).asJsonObject.get("message").asString
        }
        executePayoffResponse.metadata = Metadata(listOf(messageSummary))

        return executePayoffResponse
    }
}
