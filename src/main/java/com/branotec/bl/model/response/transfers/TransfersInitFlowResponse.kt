/*
 * Holds a transfer-related server reply that Gson reads from JSON into one immutable object, plus
 * whatever BaseRestResponse declares. Each property is tied to its JSON key by SerializedName, so
 * renaming a Kotlin property still reads the same key. List and object fields are filled with the
 * nested item types.
 */
package com.branotec.bl.model.response.transfers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.branotec.bl.model.base.BaseRestResponse

data class TransfersInitFlowResponse(

	@field:Expose
	@field:SerializedName("occasionalPartyMaxAmount")
	val occasionalPartyMaxAmount: Int? = null,

	@field:Expose
	@field:SerializedName("creditedBranchNumber")
	val creditedBranchNumber: String? = null,

	@field:Expose
	@field:SerializedName("businessChannelSwitch")
	val businessChannelSwitch: String? = null,

	@field:Expose
	@field:SerializedName("commandButtonText")
	val commandButtonText: String? = null,

	@field:Expose
	@field:SerializedName("businessAmountRemark")
	val businessAmountRemark: List<AmountExplanationItem>? = null,

	@field:Expose
	@field:SerializedName("amountExplanation")
	val amountExplanation: List<AmountExplanationItem>? = null,

	@field:Expose
	@field:SerializedName("payingBankNumber")
	val payingBankNumber: Int? = null,

	@field:Expose
	@field:SerializedName("formattedDeliveryDate")
	val formattedDeliveryDate: String? = null,

	@field:Expose
	@field:SerializedName("bankFromBnhpGroupExplanation")
	val bankFromBnhpGroupExplanation: List<BankFromBnhpGroupExplanationItem>? = null,

	@field:Expose
	@field:SerializedName("creditedAccountName")
	val creditedAccountName: String? = null,

	@field:Expose
	@field:SerializedName("eventAmount")
	val eventAmount: Int? = null,

	@field:Expose
	@field:SerializedName("expectedCurrentBalance")
	val expectedCurrentBalance: Int? = null,

	@field:Expose
	@field:SerializedName("messageDescriptions")
	val messageDescriptions: String? = null,

	@field:Expose
	@field:SerializedName("retrievalMinDate")
	val retrievalMinDate: String? = null,

	@field:Expose
	@field:SerializedName("deliveryDate")
	val deliveryDate: String? = null,

	@field:Expose
	@field:SerializedName("formattedRetrievalMinDate")
	val formattedRetrievalMinDate: String? = null,

	@field:Expose
	@field:SerializedName("creditedAccountNumber")
	val creditedAccountNumber: String? = null,

	@field:Expose
	@field:SerializedName("formattedRetrievalMaxDate")
	val formattedRetrievalMaxDate: String? = null,

	@field:Expose
	@field:SerializedName("phoneNumberPrefix")
	val phoneNumberPrefix: PhoneNumberPrefix? = null,

	@field:Expose
	@field:SerializedName("retrievalMaxDate")
	val retrievalMaxDate: String? = null,

	@field:Expose
	@field:SerializedName("fullDisclosureData")
	val fullDisclosureData: String? = null,

	@field:Expose
	@field:SerializedName("currentBalance")
	val currentBalance: Double? = null,

	@field:Expose
	@field:SerializedName("activityFlowActionCode")
	val activityFlowActionCode: Int? = null,

	@field:Expose
	@field:SerializedName("payingAccountNumber")
	val payingAccountNumber: Int? = null,

	@field:Expose
	@field:SerializedName("phoneNumber")
	val phoneNumber: String? = null,

	@field:Expose
	@field:SerializedName("withdrawalBalance")
	val withdrawalBalance: Double? = null,

	@field:Expose
	@field:SerializedName("internetSubscriptionAdditionalAccountExistenceSwitch")
	val internetSubscriptionAdditionalAccountExistenceSwitch: Int? = null,

	@field:Expose
	@field:SerializedName("creditedBankNumber")
	val creditedBankNumber: CreditedBankNumber? = null,

	@field:Expose
	@field:SerializedName("dateExplanation")
	val dateExplanation: List<DateExplanationItem>? = null,

	@field:Expose
	@field:SerializedName("partyComment")
	val partyComment: String? = null,

	@field:Expose
	@field:SerializedName("payingBranchNumber")
	val payingBranchNumber: Int? = null,

	@field:Expose
	@field:SerializedName("accounts")
	val accounts: List<AccountsItem>? = null
) : BaseRestResponse()
