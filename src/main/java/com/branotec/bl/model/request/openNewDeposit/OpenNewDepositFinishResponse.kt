/*
 * Holds the fields of a deposit-opening finish response as one immutable value with no behaviour
 * of its own. Every property is nullable and defaults to null, so an instance can be built from
 * any subset of fields, and readers must handle null for each. Many values come in pairs, such as
 * executingDate as an Int beside formattedExecutingDate as a String.
 */
package com.branotec.bl.model.request.openNewDeposit

/**
 * Properties typed Any? carry no shape, so callers must check or cast them before use. Being a
 * data class, two responses with the same field values are equal and share a hash code, and copy
 * can change single fields.
 */
data class OpenNewDepositFinishResponse(

	val executingTime: Int? = null,

	val metadata: Metadata? = null,

	val depositInterestDataList: List<DepositInterestDataListItem>? = null,

	val formattedExecutingTime: String? = null,

	val productFreeText: Any? = null,

	val productPurposeCode: Int? = null,

	val formattedPaymentDate: String? = null,

	val fullProductName: String? = null,

	val agreementDisplaySwitch: Int? = null,

	val oldAgreementDisplaySwitch: Int? = null,

	val subscriptionDate: Int? = null,

	val interestCreditingMethodDescription: String? = null,

	val interestPaymentDescription: String? = null,

	val referenceNumber: Long? = null,

	val executingDate: Int? = null,

	val minDepositAmount: Int? = null,

	val formattedNextExitDate: String? = null,

	val interestCalculatingMethodDescription: String? = null,

	val objectiveAmount: Int? = null,

	val formattedExecutingDate: String? = null,

	val periodRangeDescription: String? = null,

	val productLaunchingStartDate: Int? = null,

	val periodUntilNextEvent: Int? = null,

	val currencyDescription: Any? = null,

	val fullDisclosureData: FullDisclosureData? = null,

	val depositingAmount: Double? = null,

	val productRenewalIndication: Int? = null,

	val eventNumber: Int? = null,

	val productGeneralAgreementDisplaySwitch: Int? = null,

	val formatBranchAccount: Any? = null,

	val hebrewPurposeDescription: Any? = null,

	val legalAgreement: List<Any?>? = null,

	val productNumber: Int? = null,

	val interestPaymentCode: Int? = null,

	val formattedValidityDate: String? = null,

	val objectiveDate: Int? = null,

	val formattedObjectiveDate: Any? = null,

	val nextExitDate: Int? = null,

	val systemCode: Int? = null,

	val validityDate: Int? = null,

	val messages: List<MessagesItem>? = null,

	val requestedRenewalNumber: Int? = null,

	val newAgreementDisplaySwitch: Int? = null,

	val standingOrderAmount: Double? = null,

	val paymentDate: Int? = null
)
