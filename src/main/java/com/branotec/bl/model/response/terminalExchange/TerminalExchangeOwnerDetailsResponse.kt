/*
 * Holds the owner, beneficiary, delivery and phone details of a terminal exchange as a data class
 * extending BaseFlowResponse, and every property defaults to null so it builds from any subset of
 * fields.
 */
package com.branotec.bl.model.response.terminalExchange

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Dates and day counts stay as strings, with deliveryDate and formattedDeliveryDate kept as
 * separate fields; parties can be null or an empty list, so readers must handle both cases.
 */
data class TerminalExchangeOwnerDetailsResponse(
    val commissionCollectionMethodCode: String? = null,
    val deliveryBranchName: String? = null,
    val beneficiaryPartyLongId: String? = null,
    val phoneNumberPrefix: PhoneNumberPrefix? = null,
    val beneficiaryEnglishLastName: String? = null,
    val beneficiaryPhoneNumberPrefix: BeneficiaryPhoneNumberPrefix? = null,
    val formattedDeliveryDate: String? = null,
    val beneficiaryEnglishFirstName: String? = null,
    val automaticCancellationDaysNumber: String? = null,
    val beneficiaryPartyShortId: String? = null,
    val extraForiegnCurrencyOrderData: ExtraForiegnCurrencyOrderData? = null,
    val phoneNumber: String? = null,
    val parties: List<PartiesItem>? = null,
    val beneficiaryPhoneNumber: String? = null,
    val deliveryDate: String? = null,
    val errorParamsData: ErrorParamsData? = null,
    val beneficiaryFullName: String? = null
) : BaseFlowResponse()
