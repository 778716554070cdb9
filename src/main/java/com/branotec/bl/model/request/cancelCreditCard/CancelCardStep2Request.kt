/*
 * Holds two delivery fields that start empty and, being var, can be reassigned after construction.
 */
package com.branotec.bl.model.request.cancelCreditCard

data class CancelCardStep2Request(
    var deliveryAddressTypeCode: String = "",
    var deliveryBranchNumber: String = ""
)
