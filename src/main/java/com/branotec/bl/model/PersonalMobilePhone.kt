/*
 * Holds six nullable phone and address strings, all defaulting to null, as a BaseFlowResponse
 * subtype.
 */
package com.branotec.bl.model

import com.branotec.bl.model.base.BaseFlowResponse

data class PersonalMobilePhone(
	val phoneNumberIncludePrefix: String? = null,
	val phoneNumberPrefix: String? = null,
	val phoneNumber: String? = null,
	val addressId: String? = null,
	val addressSubTypeCode: String? = null,
	val variousAddressCode: String? = null
) : BaseFlowResponse()
