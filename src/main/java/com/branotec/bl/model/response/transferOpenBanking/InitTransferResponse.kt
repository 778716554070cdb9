/*
 * Carries the reply to starting an open-banking transfer: paying and credited bank, branch and
 * account numbers, the amount and currency, balances, dates, explanation lists, disclosure data
 * and fintech details. Every property is nullable and defaults to null, so an instance can be
 * built from any subset of fields, and readers must null-check each field and each list element.
 */
package com.branotec.bl.model.response.transferOpenBanking

import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.base.metadata.Metadata

/**
 * Being a data class, equals, hashCode, copy and toString use only these constructor properties,
 * not state inherited from BaseRestResponse. Each date exists as an Int and a separate formatted
 * String that nothing here keeps in step, and businessAmountRemark holds untyped elements that
 * callers must cast.
 */
data class InitTransferResponse(

    val metadata: Metadata? = null,

    val creditedBranchNumber: Int? = null,

    val payingBankNumber: Int? = null,

    val formattedDeliveryDate: String? = null,

    val eventCurrency: String? = null,

    val bankFromBnhpGroupExplanation: List<BankFromBnhpGroupExplanationItem?>? = null,

    val fyiMessages: List<FyiMessagesItem?>? = null,

    val creditedAccountName: String? = null,

    val eventAmount: Double? = null,

    val expectedCurrentBalance: Int? = null,

    val directChannelFirstTransferSwitch: Int? = null,

    val messageDescriptions: String? = null,

    val retrievalMinDate: Int? = null,

    val deliveryDate: Int? = null,

    val formattedRetrievalMinDate: String? = null,

    val creditedAccountNumber: Int? = null,

    val formattedRetrievalMaxDate: String? = null,

    val amountExplanation: List<AmountExplanationItem?>? = null,

    val retrievalMaxDate: Int? = null,

    val fullDisclosureData: FullDisclosure? = null,

    val currentBalance: Double? = null,

    val activityFlowActionCode: Int? = null,

    val payingAccountNumber: Int? = null,

    val phoneNumber: String? = null,

    val withdrawalBalance: Double? = null,

    val internetSubscriptionAdditionalAccountExistenceSwitch:Int? = null,

    val creditedBankNumber: Int? = null,

    val dateExplanation: List<DateExplanationItem?>? = null,

    val businessAmountRemark: List<Any?>? = null,

    val partyComment: String? = null,

    val businessChannelSwitch: Int? = null,

    val payingBranchNumber: Int? = null,

    val accounts: List<AccountsItem?>? = null,

    val legalDisclaimers: List<LegalDisclaimersItem?>? = null,

    val fintechInfo: FintechInfo? = null
) : BaseRestResponse()
