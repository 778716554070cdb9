/*
 * Carries the data for the first step of creating a permission: bank account, payer, phone, date
 * limits, maximum amount and lists of date and amount messages, added to what BaseFlowResponse
 * holds.
 */
package com.branotec.bl.model.response.chargeMyAccount

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * fields; dates and amounts stay strings, with raw and formatted date pairs side by side.
 */
data class ChargeMyAccountStep1InitPermissionCreationResponse (

	val bankNumber : String? = null,
	val phoneNumberPrefix : String? = null,
	val branchNumber : String? = null,
	val endDate : String? = null,
	val formattedMaxInputDate : String? = null,
	val payerId : String? = null,
	val accountNumber : String? = null,
	val formattedEndDate : String? = null,
	val minInputDate : String? = null,
	val maxInputDate : String? = null,
	val phoneNumber : String? = null,
	val institutionName : String? = null,
	val existApprovalMessage : String? = null,
	val dateMessages : List<DateMessagesItem>? = null,
	val amountMessages : List<AmountMessagesItem>? = null,
	val maxAmount : String? = null,
	val formattedMinInputDate : String? = null,
	val institutionSerialId : String? = null,
	val screenCommentText : String? = null
) : BaseFlowResponse()
