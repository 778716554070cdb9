/*
 * Holds one checking-account transaction entry as a flat, immutable record. Every property is
 * nullable and defaults to null, so an instance can be built from any subset of values, and
 * anything not supplied reads as null. Amounts, balances and dates are kept as strings and are not
 * parsed or checked here.
 */
package com.branotec.bl.model.response.checkingAccount

/**
 * As a data class, its equals, hashCode and copy cover every property. The Any? fields have no
 * fixed type, so callers must check their runtime type before using them.
 */
data class TransactionsItem(

	val contraBranchNumber: String? = null,

	val fieldDescDisplaySwitch: Int? = null,

	val internalLinkCode: Int? = null,

	val formattedEventDate: String? = null,

	val referenceCatenatedNumber: Int? = null,

	val executingBranchNumber: Int? = null,

	val tableNumber: Int? = null,

	val referenceNumber: String? = null,

	val eventAmount: String? = null,

	val activityTypeCode: Int? = null,

	val rejectedDataEventPertainingIndication: String? = null,

	val details: Any? = null,

	val textCode: Int? = null,

	val pfmDetails: String? = null,

	val englishActionDesc: Any? = null,

	val contraAccountTypeCode: Int? = null,

	val eventId: String? = null,

	val recordNumber: Int? = null,

	val formattedValueDate: String? = null,

	val serialNumber: Int? = null,

	val commentExistenceSwitch: Int? = null,

	val currentBalance: String? = null,

	val contraAccountNumber: String? = null,

	val valueDate: String? = null,

	val marketingOfferContext: Int? = null,

	val offerActivityContext: Any? = null,

	val activityDescriptionIncludeValueDate: Any? = null,

	val transactionType: String? = null,

	val beneficiaryDetailsData: BeneficiaryDetailsData? = null,

	val eventActivityTypeCode: Int? = null,

	val differentDateIndication: String? = null,

	val contraBankNumber: String? = null,

	val dataGroupCode: Int? = null,

	val comment: Any? = null,

	val activityDescription: String? = null,

	val expandedEventDate: String? = null,

	val originalEventCreateDate: String? = null,

	val eventDate: String? = null,

	val partyHeadline: String? = null,

	val partyName: String? = null
)
