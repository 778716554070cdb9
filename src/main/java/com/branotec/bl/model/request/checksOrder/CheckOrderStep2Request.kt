/*
 * Bundles a nullable phone number and prefix with seven integer fields; none has a default, so
 * callers must pass all nine.
 */
package com.branotec.bl.model.request.checksOrder

data class CheckOrderStep2Request(
    var phoneNumber: String?,
    var phoneNumberPrefix: String?,
    var smsSendingApprovalSwitch: Int,
    var deliveryAddressTypeCode: Int,
    var chequebookOrderedQuantity: Int,
    var chequebookTypeCode: Int,
    var deliveryBankNumber: Int,
    var deliveryBranchNumber: Int,
    var chequeNegotiabilityTypeCode: Int
)
