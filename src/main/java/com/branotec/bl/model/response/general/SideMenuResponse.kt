/*
 * Groups nullable menu switches, indications and nested service objects in a BaseRestResponse
 * subtype, and each field defaults to null when omitted.
 */
package com.branotec.bl.model.response.general

import com.branotec.bl.model.base.BaseRestResponse

data class SideMenuResponse(

	val commercialsApprovalService: CommercialsApprovalService? = null,

	val emailMailingSubscriptionSwitch: Int? = null,

	val netMailSubscriptionIndication: Int? = null,

	val upServices: UpServices? = null,

	val chanelExistenceSwitch: String? = null,

	val deviceExistenceSwitch: String? = null
) : BaseRestResponse()
