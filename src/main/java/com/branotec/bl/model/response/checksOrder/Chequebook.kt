/*
 * Holds one chequebook order's details as a data class whose fields all default to null, so an
 * instance can be built with no arguments; equals, hashCode and copy cover every field, including
 * the nested metadata, prefix and delivery type.
 */
package com.branotec.bl.model.response.checksOrder

import com.branotec.bl.model.base.PhoneNumberPrefix

/**
 * Most fields are var and can be reassigned later, but the formatted branch description and both
 * maximum cheque quantities are val and fixed at construction; phoneNumber is typed Any?, so it
 * accepts a value of any type.
 */
data class Chequebook(

        var metadata: CheckOrderStep1MetaData? = null,

        var serviceCode: String? = null,

        var comment: String? = null,

        var branchName: String? = null,

        var chequebookTypeCode: Int? = null,

        var chequebookOrderedQuantity: Int? = null,

        var blockedUpdateIndication: Int? = null,

        var chequeNegotiabilityTypeCode: Int? = null,

        var chequeNegotiabilityTypeDescription: String? = null,

        var chequeNegotiabilityLimitationUpdatingIndication: Int? = null,

        var deliveryBranchNumber: Int? = null,

        var deliveryBankNumber: Int? = null,

        var chequebookMaxOrderQuantity: Int? = null,

        var chequebookTypeDescription: String? = null,

        var accountAddress: String? = null,

        var smsSendingApprovalSwitch: Int? = null,

        var phoneNumberPrefix: PhoneNumberPrefix? = null,

        var phoneNumber: Any? = null,

        var legalTextCode: Int? = null,

        var deliveryAddressTypeCode: DeliveryAddressTypeCode? = null,

        val formattedMyBranchDescription: String? = null,

        var smsSendingMessageDisplaySwitch: Int? = null,

        val maxChequesQuantityForBranch: Int? = null,

        val maxChequesQuantityForAddress: Int? = null
)
