/*
 * Response with nullable lists of address items and phone items, both defaulting to null.
 */
package com.branotec.bl.model.response.scanChecks

import com.branotec.networkmanager.base.BaseResponse

data class ContactInfoOtpResponse(

	val addresses: List<AddressesItem?>? = null,

	val phones: List<PhonesItem?>? = null
	) : BaseResponse()
