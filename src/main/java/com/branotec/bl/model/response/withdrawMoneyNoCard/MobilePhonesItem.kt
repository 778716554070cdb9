/*
 * Holds one phone entry: the number with and without its prefix, the prefix alone, and an address
 * code.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import com.branotec.bl.model.base.BaseFlowResponse

data class MobilePhonesItem(
    val phoneNumberIncludePrefix: String? = null,
    val phoneNumberPrefix: String? = null,
    val phoneNumber: String? = null,
    val variousAddressCode: Int? = null
) : BaseFlowResponse()
