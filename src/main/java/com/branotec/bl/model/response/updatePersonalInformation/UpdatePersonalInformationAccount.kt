/*
 * Holds one account's nullable bank, branch and account numbers, name, untyped metadata and an
 * entitlement switch.
 */
package com.branotec.bl.model.response.updatePersonalInformation

data class UpdatePersonalInformationAccount(

    var metadata: Any? = null,

    var bankNumber: Int? = null,

    var branchNumber: Int? = null,

    var accountNumber: Int? = null,

    var accountName: String? = null,

    var addressUpdateEntitlementSwitch: Int? = null
)
