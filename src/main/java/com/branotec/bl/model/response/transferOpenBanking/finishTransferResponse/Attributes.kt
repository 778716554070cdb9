/*
 * Groups fourteen optional attributes, each typed as its own wrapper class rather than a raw
 * string or number.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

/**
 * Every property defaults to null, so callers must null-check each wrapper before reading it;
 * data-class equality compares all fourteen wrappers.
 */
data class Attributes(

	val accountName: AccountName? = null,

	val ibanName: IbanName? = null,

	val creditedIbanNbr: CreditedIbanNbr? = null,

	val bankName: BankName? = null,

	val deliveryAccountNumber: DeliveryAccountNumber? = null,

	val beneficiaryTypeDescription: BeneficiaryTypeDescription? = null,

	val authorizationExpirationStatusCode: AuthorizationExpirationStatusCode? = null,

	val beneficiarySerialId: BeneficiarySerialId? = null,

	val phoneNumber: PhoneNumber? = null,

	val beneficiaryName: BeneficiaryName? = null,

	val beneficiaryTypeCode: BeneficiaryTypeCode? = null,

	val deliveryBankNumber: DeliveryBankNumber? = null,

	val originalSystemBeneficiaryId: OriginalSystemBeneficiaryId? = null,

	val deliveryBranchNumber: DeliveryBranchNumber? = null
)
