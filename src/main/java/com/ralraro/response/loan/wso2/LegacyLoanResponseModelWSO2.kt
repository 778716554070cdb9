/*
 * Wraps a list of legacy loan responses and maps its first entry into a
 * LoansWorldStatusLoanResponse. Most fields are copied directly or turned into text. Both dates go
 * through dateFormat with the patterns yyyy-MM-dd and yyyyMMdd. The cancel and perform flags
 * become "1" or "0", and a null flag stays null. After the response is built, each source message
 * code is translated into a fixed numeric code and sorted into either the response's messages or
 * its metadata messages.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.Metadata
import com.ralraro.response.loan.MetadataMessage
import com.branotec.utils.extenssion.dateFormat

data class LegacyLoanResponseModelWSO2(
	val data: ArrayList<LegacyLoanResponse>
) {
	/**
	 * Only the first entry is read, and an empty list throws IndexOutOfBoundsException. A null
	 * reaching toString() becomes the text "null".
	 */
	fun getRestResponse(): LoansWorldStatusLoanResponse = data[0].let { wso2Response ->
		LoansWorldStatusLoanResponse(
			requestStatusCode = wso2Response.legacyRequestDetails?.loanRequestStatusCode?.code.toString(),
			loanPurpose = wso2Response.loanDefinition.loanPurposeCode.code,
			loanRequestedPurposeDescription = wso2Response.loanDefinition.loanPurposeCode.desc,
			requestedLoanAmount = wso2Response.prevLoanDefinition.amount?.toInt()?.toString(),
			loanRequestCreateTimestamp = wso2Response.schedule?.requestSubmitDate?.dateFormat("yyyy-MM-dd", "yyyyMMdd"),
			requestedLoanPeriod = wso2Response.prevLoanDefinition.periodInMonth?.toString(),
			approvedCreditAmount = wso2Response.loanDefinition.amount?.toString(),
			calculatedExpirationDate = wso2Response.schedule?.expirationDate?.dateFormat("yyyy-MM-dd", "yyyyMMdd"),
			periodInMonths = wso2Response.loanDefinition.periodInMonth?.toString(),
			cancellingSwitch = wso2Response.legacyRequestDetails?.isCancelValid?.let { if (it) "1" else "0" },
			establishingSwitch = wso2Response.legacyRequestDetails?.isPerformValid?.let { if (it) "1" else "0" },
			loanSN = wso2Response.loanSN,
			loanTypeCode = wso2Response.loanTypeCode,
			loanFamilyCode = wso2Response.loanFamilyCode,
			indications = wso2Response.indications
		).apply {
			// Both lists are replaced with fresh ArrayLists before the loop, so the MutableList
			// casts below always add to these new lists and never to whatever the constructor set.
			messages = arrayListOf()
			metadata = Metadata().apply {
				messages = arrayListOf()
			}
			// Each message is sorted by its code. For example, "periodMessage" adds a
			// MetadataMessage with code "2040301" and the message's desc to messages. "attachment"
			// instead adds MessagesItem 2040399 to metadata.messages. Any other code, or a null
			// message, is dropped, and a null message list leaves both lists empty.
			wso2Response.messages?.message?.forEach { message ->
				when (message?.code) {
					"amountMessage" -> (messages as MutableList<MetadataMessage?>).add(MetadataMessage(messageCode = "2040201", messageDescription = message.desc))
					"periodMessage" -> (messages as MutableList<MetadataMessage?>).add(MetadataMessage(messageCode = "2040301", messageDescription = message.desc))
					"fyi" -> (messages as MutableList<MetadataMessage?>).add(MetadataMessage(messageCode = "2040402", messageDescription = message.desc))
					"fyi8" -> (messages as MutableList<MetadataMessage?>).add(MetadataMessage(messageCode = "2040804", messageDescription = message.desc))
					"fyi9" -> (messages as MutableList<MetadataMessage?>).add(MetadataMessage(messageCode = "2040805", messageDescription = message.desc))
					"attachment" -> (metadata?.messages as MutableList<MessagesItem?>).add(
						MessagesItem(
							messageCode = 2040399,
							messageDescription = message.desc
						)
					)
				}
			}
		}
	}
}
