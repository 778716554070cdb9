/*
 * Phone number with area code, primary and SMS-usage indicators, as a DetailsList entry.
 */
package com.velvitra.api.network.response.orderCreditCard

data class MobileDetails(
    val phoneNumberAreaCode: String? = null,
    val phoneNumber: String? = null,
    val phoneNumPrimaryInd: String? = null,
    val smsUsageInd: String? = null,
    override val displayString: String? = null,
    override val isChecked: String? = null
) : DetailsList()
