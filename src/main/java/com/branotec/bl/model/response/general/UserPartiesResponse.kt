/*
 * Carries one party's identifying, naming and classification details as a BaseFlowResponse
 * subtype, so it can be used wherever that base type is expected.
 */
package com.branotec.bl.model.response.general

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Every property is nullable with a null default, so an instance can be built with any subset of
 * fields, including none.
 */
data class UserPartiesResponse(
	val bankNumber: String? = null,
	val partyShortId: String? = null,
	val partyIdSerialNumber: String? = null,
	val partyFullName: String? = null,
	val partyFirstName: String? = null,
	val countryId: Int? = null,
	val partyIdTypeCode: Int? = null,
	val genderCode: Int? = null,
	val cashManagementAgreement: Boolean? = null,
	val businessPartySector: String? = null,
	val partySerialId: String? = null,
	val lastEntryDate: String? = null,
	val partyId: String? = null
) : BaseFlowResponse()
