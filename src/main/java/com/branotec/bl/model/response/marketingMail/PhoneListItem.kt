/*
 * One phone-list entry, with prefix, number and full number kept as separate nullable strings;
 * variousAddressCode alone has no default and must be passed.
 */
package com.branotec.bl.model.response.marketingMail

data class PhoneListItem(
    val phoneNumberPrefix: String? = null,
    val phoneType: Int = 0,
    val phoneNumber: String? = null,
    val selectedRowSwitch: Int = 0,
    val detailsTypeCode: Int = 0,
    val fullPhoneNumber: String? = null,
    val addressId: Int = 0,
    val variousAddressCode: Int
)
