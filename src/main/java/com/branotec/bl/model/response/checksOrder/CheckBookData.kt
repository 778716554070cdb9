/*
 * Holds one chequebook order as read from a response: chequebook type, negotiability, delivery
 * branch and address, contact phone, SMS switches, and the owning branch and account number.
 */
package com.branotec.bl.model.response.checksOrder

/**
 * Every parameter has a default, so the class can be built with no arguments; only
 * formattedPhoneNumber cannot be reassigned, and legalTextCode alone may be null.
 */
data class CheckBookData(
        var metadata: CheckOrderStep2MetaData? = null,
        var chequebookTypeDescription: String? = null,
        var chequebookOrderedQuantity:Int = 0,
        var chequeNegotiabilityTypeDescription: String? = null,
        var chequeNegotiabilityTypeCode:Int = 0,
        var branchName: String? = null,
        var deliveryBranchNumber:Int = 0,
        var chequebookTypeCode:Int = 0,
        var deliveryAddressTypeCode:Int = 0,
        var deliveryAddressTypeDescription: String? = null,
        var phoneNumberPrefix: String? = null,
        var phoneNumber: String? = null,
        val formattedPhoneNumber: String? = null,
        var accountAddress: String? = null,
        var legalTextCode: Int? = 0,
        var smsSendingApprovalSwitch: Int = 0,
        var smsSendingMessageDisplaySwitch: Int = 0,
        var blockedUpdateIndication: Int = 0,
        var branchNumber: Int = 0,
        var accountNumber:Int = 0
)
