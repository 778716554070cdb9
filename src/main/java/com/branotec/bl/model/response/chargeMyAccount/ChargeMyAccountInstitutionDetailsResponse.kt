/*
 * Response model carrying institution identity, phone prefix and approval, date and amount
 * messages, all nullable and defaulting to null.
 */
package com.branotec.bl.model.response.chargeMyAccount

import com.branotec.bl.model.base.BaseFlowResponse

data class ChargeMyAccountInstitutionDetailsResponse(
    val phoneNumberPrefix: PhoneNumberPrefix? = null,
    val institutionName: String? = null,
    val payerId: String? = null,

    val existApprovalMessage: AmountMessagesItem? = null,
    val dateMessages: List<DateMessagesItem>? = null,
    val amountMessages: List<AmountMessagesItem>? = null,
    val institutionSerialId: String? = null,
    var messageDescription: String? = null,
) : BaseFlowResponse()
