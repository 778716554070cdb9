/*
 * Converts the first legacy loan record of a WSO2 payload into a LoansWorldStatusLoanResponse.
 * getRestResponse copies and reformats fields through the constructor, then sets up two empty
 * message lists. Each incoming message is then routed by its code into one of those lists. The
 * lists must be assigned before the loop, because the loop casts them to mutable lists and appends
 * to them.
 */
package com.branotec.bl.model.response.loansWorld

import com.branotec.bl.model.base.metadata.Metadata
import com.branotec.bl.model.base.metadata.MetadataMessage
import com.branotec.utils.extenssion.dateFormat

data class LegacyLoanResponseModelWSO2(val data: ArrayList<LegacyLoanResponse>) {
    fun getRestResponse(): LoansWorldStatusLoanResponse {
        // Only index 0 is read, so an empty data list throws and any further records are ignored.
        val body = data[0]
        // Requested amount and period come from prevLoanDefinition, approved ones from
        // loanDefinition; boolean switches become "1" or "0", and missing values stay null.
        val loansWorldRestResponse = LoansWorldStatusLoanResponse(
            requestStatusCode = body.legacyRequestDetails?.loanRequestStatusCode?.code.toString(),
            loanRequestedPurposeDescription = body.loanDefinition.loanPurposeCode.desc,
            requestedLoanAmount = body.prevLoanDefinition.amount?.toString(),
            loanRequestCreateTimestamp = body.schedule?.requestSubmitDate?.let { it.dateFormat("yyyy-MM-dd", "yyyyMMdd") },
            requestedLoanPeriod = body.prevLoanDefinition.periodInMonth?.toString(),
            approvedCreditAmount = body.loanDefinition.amount?.toString(),
            calculatedExpirationDate = body.schedule?.expirationDate?.let { it.dateFormat("yyyy-MM-dd", "yyyyMMdd") },
            periodInMonths = body.loanDefinition.periodInMonth?.toString(),
            cancellingSwitch = body.legacyRequestDetails?.isCancelValid?.let { if (it) "1" else "0" },
            establishingSwitch = body.legacyRequestDetails?.isPerformValid?.let { if (it) "1" else "0" },
            loanPurpose = body.loanDefinition.loanPurposeCode.code?.toString().orEmpty(),
            loanSN = body.loanSN,
            loanTypeCode = body.loanTypeCode,
            loanFamilyCode = body.loanFamilyCode,
            indications = body.indications
        )

        // A fresh ArrayList is what lets the later cast to MutableList succeed.
        loansWorldRestResponse.messages = arrayListOf()
        loansWorldRestResponse.metadata = Metadata()

        // Attachment messages go into this metadata list rather than the top-level messages list.
        loansWorldRestResponse.metadata?.messages = ArrayList()
        // Each known code maps to a fixed message code; for example a "periodMessage" entry keeps
        // its desc and becomes a MetadataMessage coded "2040301", while unlisted codes are
        // skipped.
        body.messages?.message?.forEach { metadataMessage ->
            when (metadataMessage.code) {
                "amountMessage" -> {
                    (loansWorldRestResponse.messages as MutableList<MetadataMessage?>).add(MetadataMessage(messageDescription = metadataMessage.desc, messageCode = "2040201"))
                }
                "periodMessage" -> {
                    (loansWorldRestResponse.messages as MutableList<MetadataMessage?>).add(MetadataMessage(messageDescription = metadataMessage.desc, messageCode = "2040301"))
                }
                "fyi" -> {
                    (loansWorldRestResponse.messages as MutableList<MetadataMessage?>).add(MetadataMessage(messageDescription = metadataMessage.desc, messageCode = "2040402"))
                }
                "fyi8" -> {
                    (loansWorldRestResponse.messages as MutableList<MetadataMessage?>).add(MetadataMessage(messageDescription = metadataMessage.desc, messageCode = "2040804"))
                }
                "fyi9" -> {
                    (loansWorldRestResponse.messages as MutableList<MetadataMessage?>).add(MetadataMessage(messageDescription = metadataMessage.desc, messageCode = "2040805"))
                }
                "attachment" -> {
                    (loansWorldRestResponse.metadata?.messages as MutableList<MessagesItem?>).add(
                        MessagesItem(
                            messageDescription = metadataMessage.desc,
                            messageCode = 2040399
                        )
                    )
                }
            }
        }


        // The returned instance is the one whose lists were filled in place above.
        return loansWorldRestResponse
    }
}
