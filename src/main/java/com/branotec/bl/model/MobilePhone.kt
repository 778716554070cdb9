/*
 * Groups phone number fields, all nullable and null by default, with a Boolean switch that
 * defaults to true; the class extends BaseFlowResponse.
 */
package com.branotec.bl.model

import com.branotec.bl.model.base.BaseFlowResponse

data class MobilePhone(
    val fullPhoneNumber: String? = null,
    val phoneNumberPrefix: String? = null,
    val phoneNumber: String? = null,
    val variousAddressCode: String? = null,
    val abroadPhoneNbrPrefix: String? = null,
    val abroadPhoneNbr: String? = null,
    val israeliNumberSwitch: Boolean = true
) : BaseFlowResponse()
