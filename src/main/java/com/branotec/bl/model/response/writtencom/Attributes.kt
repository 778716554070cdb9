/*
 * Groups optional phone-number and address parts with a details type code and an address id; each
 * stays null unless supplied.
 */
package com.branotec.bl.model.response.writtencom

data class Attributes(

	val phoneNumberIncludePrefix: PhoneNumberIncludePrefix? = null,

	val phoneNumberPrefix: PhoneNumberPrefix? = null,

	val phoneNumber: PhoneNumber? = null,

	val variousAddressCode: VariousAddressCode? = null,

	val detailsTypeCode: DetailsTypeCode? = null,

	val fullPhoneNumber: FullPhoneNumber? = null,

	val addressId: AddressId? = null
)
