/*
 * Holds a beneficiary's party id, full name, phone number and prefix, each nullable and null by
 * default.
 */
package com.branotec.bl.model.response.terminalExchange

data class ForeignCurrencyBeneficiaryDataListItem(
    val beneficiaryPartyId: String? = null,
    val beneficiaryPhoneNumber: String? = null,
    val beneficiaryPhoneNumberPrefix: String? = null,
    val beneficiaryFullName: String? = null
)
