/*
 * Groups nullable beneficiary, bank-routing and phone-prefix details, nesting Metadata,
 * MinMaxDatesData and BeneficiaryPhoneNumberPrefix objects; every field defaults to null.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class BeneficiaryPhoneNumberData(
	val metadata: Metadata? = null,
	val accountName: Any? = null,
	val ibanName: Any? = null,
	val creditedIbanNbr: Any? = null,
	val minMaxDatesData: MinMaxDatesData? = null,
	val bankName: String? = null,
	val beneficiaryPhoneNumberPrefix: BeneficiaryPhoneNumberPrefix? = null,
	val deliveryAccountNumber: Int? = null,
	val beneficiaryTypeDescription: Any? = null,
	val beneficiarySerialId: Int? = null,
	val authorizationExpirationStatusCode: Int? = null,
	val beneficiariesGroupDesc: String? = null,
	val phoneNumber: Any? = null,
	val beneficiariesGroupCode: Int? = null,
	val beneficiaryName: String? = null,
	val beneficiaryTypeCode: Int? = null,
	val deliveryBankNumber: Int? = null,
	val messages: List<Any?>? = null,
	val originalSystemBeneficiaryId: Any? = null,
	val deliveryBranchNumber: Int? = null
)
