/*
 * Holds a flow response with phone, mail, prefix and message lists, each nullable and null by
 * default, plus numeric codes that default to 0 and their descriptions.
 */
package com.branotec.bl.model.response.marketingMail

import com.branotec.bl.model.base.BaseFlowResponse

data class MailInitResponse(
    val partyCommercialsApprovalCode: Int = 0,
    val stringMessage: List<StringMessageItem>? = null,
    val accountAttributeDescription: String? = null,
    var partyCommercialsApprovalDescription: String? = null,
    val phoneList: List<PhoneListItem>? = null,
    val mailList: List<MailListItem>? = null,
    val phonePrefixes: List<PhonePrefixesItem>? = null,
    val accountAttributeCode: Int = 0
) : BaseFlowResponse()
