/*
 * Holds the reply to a new transfer-approval request as one immutable value with no logic of its
 * own. Every property is nullable and defaults to null, so the object can be built from any subset
 * of fields, even none. Several values come in pairs, such as eventAmount with
 * formattedEventAmount and executingDate with formattedExecutingDate. Nothing here derives one
 * member of a pair from the other, so the two can disagree or be present alone.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

import com.branotec.bl.model.base.FullDisclosure

/**
 * As a data class, its equals, hashCode, toString and copy use every constructor property. Callers
 * must null-check each field before use. The lists typed List<Any?>, such as acceptanceMessage,
 * infoMessages and the amountMessages lists, give their elements no compile-time shape, so readers
 * must test element types at runtime.
 */
data class NewTransferApprovalResponse(

	val executingTime: Int? = null,

	val metadata: Metadata? = null,

	val partyShortId: Int? = null,

	val transferredToBranchApprovalSwitch: Int? = null,

	val creditedBranchNumber: Int? = null,

	val payingBankNumber: Int? = null,

	val formattedDeliveryDate: String? = null,

	val creditedAccountName: String? = null,

	val referenceNumber: Int? = null,

	val executingDate: Int? = null,

	val beneficiaryName: String? = null,

	val expectedCurrentBalance: Double? = null,

	val directChannelFirstTransferSwitch: Int? = null,

	val lastApproverSwitch: Int? = null,

	val fullDisclosureData: FullDisclosure? = null,

	val currentBalance: Double? = null,

	val formattedEventAmount: String? = null,

	val createTimezone: Int? = null,

	val acceptanceMessage: List<Any?>? = null,

	val deliveryAmountExceedingCode: Int? = null,

	val payingAccountName: String? = null,

	val partyFullName: String? = null,

	val futureEventSwitch: Int? = null,

	val beneficiaryPhoneNumberData: BeneficiaryPhoneNumberData? = null,

	val commissionSavingAmount: Double? = null,

	val phoneNumber: String? = null,

	val withdrawalBalance: Double? = null,

	val creditedBankNumber: Int? = null,

	val approvalButtonTextCode: Int? = null,

	val messages: List<MessagesItem>? = null,

	val businessChannelSwitch: Int? = null,

	val payingBranchNumber: Int? = null,

	val eventStatusCode: Int? = null,

	val fintechInfo: FintechInfo? = null,

	val formattedPhoneNumber: String? = null,

	val bankFromBnhpGroupSwitch: Int? = null,

	val serviceCode: Int? = null,

	val amountMessages3: List<Any?>? = null,

	val amountMessages2: List<Any?>? = null,

	val amountMessages1: List<Any?>? = null,

	val creditedBranchName: String? = null,

	val obFyiMessages: List<FyiMessagesItem>? = null,

	val eventAmount: Double? = null,

	val conservatorExistenceSwitch: Int? = null,

	val commissionSavingSwitch: Int? = null,

	val creditedBankName: String? = null,

	val deliveryDate: Int? = null,

	val formattedExecutingDate: String? = null,

	val formattedCreateTimezone: String? = null,

	val creditedAccountNumber: Int? = null,

	val phoneNumberPrefix: String? = null,

	val powerOfAttorneySwitch: Int? = null,

	val eventNumber: Int? = null,

	val deliveryBeneficiaryTypeCode: Int? = null,

	val payingBranchName: String? = null,

	val businessAmountRemark: List<Any?>? = null,

	val branchNetCommissionAmount: Double? = null,

	val infoMessages: List<Any?>? = null,

	val obLegalDisclaimers: List<LegalDisclaimersItem>? = null
)
