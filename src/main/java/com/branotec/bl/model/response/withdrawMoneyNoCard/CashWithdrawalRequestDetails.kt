/*
 * Carries a cash withdrawal request as flat nullable values: party, phone and country data,
 * matching beneficiary fields, amounts and button text.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

/**
 * Every property defaults to null, so any subset can be set; the two Any? fields accept any type,
 * and currentBalance is text while deliveryAmount is an Int.
 */
data class CashWithdrawalRequestDetails(
    val accountRelationCode: Int? = null,
    val phoneNumberPrefix: String? = null,
    val accountRelationshipDescription: Any? = null,
    val beneficiaryCountryId: Int? = null,
    val commandButtonText: String? = null,
    val currentBalance: String? = null,
    val deliveryAmount: Int? = null,
    val deliveryComment: String? = null,
    val beneficiaryPhoneNumberPrefix: String? = null,
    val eventType: Int? = null,
    val birthDate: String? = null,
    val countryId: Int? = null,
    val notesPreference: String? = null,
    val phoneNumber: String? = null,
    val beneficiaryPartyId: String? = null,
    val approvalButtonTextCode: Any? = null,
    val beneficiaryPhoneNumber: String? = null,
    val countryName: String? = null,
    val relationshipTypeDetails: String? = null,
    val partyId: String? = null,
    val formattedBirthDate: String? = null,
    val beneficiaryFullName: String? = null
)
