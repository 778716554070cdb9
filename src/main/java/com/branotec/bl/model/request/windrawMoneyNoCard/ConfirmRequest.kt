/*
 * Collects the fields of a confirm request as mutable nullable strings that all default to null,
 * so an instance can start empty and be filled field by field.
 */
package com.branotec.bl.model.request.windrawMoneyNoCard

data class ConfirmRequest(
    var deliveryAmount: String? = null,
    var phoneNumberPrefix: String? = null,
    var phoneNumber: String? = null,
    var birthDate: String? = null,
    var eventType: String? = null,
    var beneficiaryFullName: String? = null,
    var beneficiaryPhoneNumberPrefix: String? = null,
    var beneficiaryPhoneNumber: String? = null,
    var beneficiaryPartyId: String? = null,
    var partyId: String? = null,
    var countryId: String? = null,
    var countryName: String? = null,
    var deliveryComment: String? = null,
)
