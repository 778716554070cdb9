/*
 * Converts a WSO2 credit-proposal payload into a RangesAndGoalsResponse through getRestResponse,
 * which builds the response in three stages: the scalar constructor fields, then the amount range
 * and purpose goals under rangesWso2Output, then metadata messages copied from the
 * ResponseProtocol's global footerText and FYI arrays. Each call builds a new response from this
 * model's fields and the protocol passed in.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.JsonArray
import com.ralraro.requests.loan.wso2.LoanPurposeCodeRequestModelWSO2
import com.ralraro.response.loan.CreditLobbyProductGoals
import com.ralraro.response.loan.Goals
import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.Metadata
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.ralraro.response.loan.RangesWso2Output
import com.branotec.networkmanager.base.wso2.ResponseProtocol

data class CreditProposalsResponseModelWSO2(
    val populationType: Int? = null,
    val isOpenRequests: Boolean? = null,
    val amountRange: AmountRangeResponseModelWSO2? = null,
    val purposesList: List<LoanPurposeCodeRequestModelWSO2>? = null,
    val creditProposalBundleId: String? = null,
    val advancedModelDetails: AdvancedModelDetails
) {
    /**
     * The protocol supplies only the messages; all range and goal data comes from this model.
     */
    fun getRestResponse(responseProtocol: ResponseProtocol<*>): RangesAndGoalsResponse {
        // Null inputs become defaults rather than errors: populationType falls back to 0,
        // isOpenRequests gives 1 only when exactly true (null or false give 0), and a null bundle
        // id becomes an empty string.
        val reponse = RangesAndGoalsResponse(
            populationType ?: 0,
            0,
            0,
            0,
            if (isOpenRequests == true) 1 else 0,
            creditProposalBundleId.orEmpty(),
            advancedModelDetails = advancedModelDetails
        )
        // The output and goals containers are always created, so the goals list exists, empty,
        // when purposesList is null or empty; min and max stay null when amountRange or that bound
        // is null.
        reponse.rangesWso2Output = RangesWso2Output()
        reponse.rangesWso2Output?.maxAmount = amountRange?.max?.toDouble()
        reponse.rangesWso2Output?.minAmount = amountRange?.min?.toDouble()
        reponse.rangesWso2Output?.goals = Goals()
        reponse.rangesWso2Output?.goals?.branotecRuleEngineNativLobiProductGoals= ArrayList()

        val list: List<LoanPurposeCodeRequestModelWSO2>? = purposesList
        list?.let {
            if (it.isNotEmpty()) {
                val arrayList: ArrayList<CreditLobbyProductGoals> = ArrayList()
                // Each purpose yields one goal whose productPurposeCode and loanPurpose both hold
                // the converted code, so a code of 7 sets both to 7, with desc as the description;
                // input order is kept.
                for (loanPurposeCodeRequestModelWSO2 in it) {
                    val creditLobbyProductGoals = CreditLobbyProductGoals()
                    creditLobbyProductGoals.productPurposeCode =
                        loanPurposeCodeRequestModelWSO2.code.toInt()
                    creditLobbyProductGoals.loanPurpose =
                        loanPurposeCodeRequestModelWSO2.code.toInt()
                    creditLobbyProductGoals.loanRequestedPurposeDescription =
                        loanPurposeCodeRequestModelWSO2.desc
                    arrayList.add(creditLobbyProductGoals)
                }
                reponse.rangesWso2Output?.goals?.branotecRuleEngineNativLobiProductGoals?.addAll(
                    arrayList
                )
            }
        }

        reponse.metadata = Metadata()
        // This must be an ArrayList because the message loops below cast it to
        // ArrayList<MessagesItem> to append; if messages or global is absent the list stays empty.
        reponse.metadata?.messages = ArrayList()

        responseProtocol.messages?.let { messages ->
            messages.global?.let { jObj ->
                val jsonArray: JsonArray? = jObj.getAsJsonArray("footerText")
                jsonArray?.let {
                    if (it.size() > 0) {
                        for (i1 in 0 until it.size()) {
                            val jsonObject = it.get(i1) .asJsonObject
                            // Entries lacking an id are skipped; each matching entry adds one item
                            // in array order, so repeated ids give repeated items.
                            if (jsonObject.get("id") != null) {
                                // Footer id 11401235 is remapped to message code 2000018 with the
                                // entry's message text.
                                if (jsonObject.get("id").asInt == 11401235) {
                                    (reponse.metadata?.messages as ArrayList<MessagesItem>).add(
                                        MessagesItem(
                                            messageCode = 2000018,
                                            messageDescription=jsonObject.get("message").asString
                                        )
                                    )
                                }
                                // Id 11401237 maps to code 2000017.
                                if (jsonObject.get("id").asInt == 11401237) {
                                    (reponse.metadata?.messages as ArrayList<MessagesItem>).add(
                                        MessagesItem(
                                            messageCode = 2000017,
                                            messageDescription=jsonObject.get("message").asString
                                        )
                                    )
                                }
                                // Id 11401240 keeps the same value as its message code.
                                if (jsonObject.get("id").asInt == 11401240) {
                                    (reponse.metadata?.messages as ArrayList<MessagesItem>).add(
                                        MessagesItem(
                                            messageCode = 11401240,
                                            messageDescription=jsonObject.get("message").asString
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // FYI entries are read after the footer entries, so their items follow them in the
                // list; global is non-null here because this runs inside its let.
                val jsonArray2: JsonArray? = responseProtocol.messages.global!!.getAsJsonArray("FYI")
                jsonArray2?.let {
                    if (it.size() > 0) {
                        for (i1 in 0 until it.size()) {
                            val jsonObject = it.get(i1) .asJsonObject
                            if (jsonObject.get("id") != null) {
                                // Only FYI id 11401260 is copied, as code 2000019.
                                if (jsonObject.get("id").asInt == 11401260) {
                                    (reponse.metadata?.messages as ArrayList<MessagesItem>).add(
                                        MessagesItem(
                                            messageCode =2000019,
                                            messageDescription = jsonObject
                                                .get("message").asString
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        return reponse
    }
}
