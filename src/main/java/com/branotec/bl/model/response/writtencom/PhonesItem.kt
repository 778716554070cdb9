/*
 * Describes one phone or address entry as a BaseFlowResponse subtype; every property defaults to
 * null, so PhonesItem() builds an empty entry.
 */
package com.branotec.bl.model.response.writtencom

import com.branotec.bl.model.base.BaseFlowResponse

data class PhonesItem(
	val phoneNumberIncludePrefix: String? = null,
	val phoneNumberPrefix: String? = null,
	val emailAddress: Any? = null,
	val displayAddressTypeDescription: Any? = null,
	val phoneNumber: String? = null,
	val variousAddressCode: Int? = null,
	val addressSubTypeCode: Any? = null,
	val detailsTypeCode: String? = null,
	val fullPhoneNumber: String? = null,
	val addressId: Int? = null
) :BaseFlowResponse()
