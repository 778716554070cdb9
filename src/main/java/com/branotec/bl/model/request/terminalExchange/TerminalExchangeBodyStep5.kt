/*
 * Carries beneficiary name and short id, a delivery date and two phone number/prefix pairs, each
 * null until set.
 */
package com.branotec.bl.model.request.terminalExchange

data class TerminalExchangeBodyStep5(
    var beneficiaryFullName : String? = null,
    var beneficiaryPartyShortId : String? = null,
    var deliveryDate : String? = null,
    var beneficiaryPhoneNumberPrefix : String? = null,
    var beneficiaryPhoneNumber : String? = null,
    var phoneNumber : String? = null,
    var phoneNumberPrefix : String? = null
)
