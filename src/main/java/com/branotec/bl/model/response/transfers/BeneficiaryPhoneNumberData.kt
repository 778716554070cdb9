/*
 * A beneficiary record from a transfers response, built as a data class so copies compare by
 * value; every field is nullable and defaults to null, so any value missing from the source stays
 * null.
 */
package com.branotec.bl.model.response.transfers

/**
 * Fields typed Any? have no fixed shape, so callers must check their runtime type before use; the
 * phone prefix is the only field with its own typed class.
 */
data class BeneficiaryPhoneNumberData(
    val accountName: Any? = null,
    val ibanName: Any? = null,
    val creditedIbanNbr: Any? = null,
    val minMaxDatesData: Any? = null,
    val bankName: Any? = null,
    val beneficiaryPhoneNumberPrefix: BeneficiaryPhoneNumberPrefix? = null,
    val deliveryAccountNumber: Int? = null,
    val beneficiaryTypeDescription: Any? = null,
    val beneficiarySerialId: Int? = null,
    val authorizationExpirationStatusCode: Int? = null,
    val beneficiariesGroupDesc: Any? = null,
    val phoneNumber: Any? = null,
    val beneficiariesGroupCode: Int? = null,
    val beneficiaryName: String? = null,
    val beneficiaryTypeCode: Int? = null,
    val deliveryBankNumber: Int? = null,
    val messages: List<Any?>? = null,
    val originalSystemBeneficiaryId: Any? = null,
    val deliveryBranchNumber: Int? = null
)
