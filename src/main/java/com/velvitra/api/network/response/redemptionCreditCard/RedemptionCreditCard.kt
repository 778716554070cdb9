/*
 * Holds one card's details as a value object in which every property has a default, so an instance
 * can be built from any subset of the fields.
 */
package com.velvitra.api.network.response.redemptionCreditCard

/**
 * Amounts, dates and codes stay as raw nullable strings, and this class does no parsing;
 * plasticCardImageCode is the only number. isAnimationProgressBarDone is the only var and starts
 * false; because it is a constructor property, the generated equals, hashCode and copy include it,
 * so setting it makes otherwise identical cards unequal and changes the hash of an instance
 * already stored in a hash-based collection.
 */
data class RedemptionCreditCard(
    val creditCardSerialId: String? = null,
    val cardIdServiceProvider: String? = null,
    val operationalCardStatusCode: String? = null,
    val cardStatusHapoalim: String? = null,
    val plasticCardStatusDescription: String? = null,
    val cardStatReasonBranotec: String? = null,
    val cardStatusUpdateDate: String? = null,
    val statusReasonDesc: String? = null,
    val cardTypeCode: String? = null,
    val operationalCompanyCode: String? = null,
    val partIdTypeCode: String? = null,
    val countryId: String? = null,
    val cardVendorProductId: String? = null,
    val cardVendorProductName: String? = null,
    val suffixPlasticCardNumber: String? = null,
    val cardBin: String? = null,
    val expirationDate: String? = null,
    val clubCardNumber: String? = null,
    val brandCode: String? = null,
    val plasticCardImageCode: Int? = null,
    val freezeCardRequestDays: String? = null,
    val postponementEndDate: String? = null,
    val partyFirstName: String? = null,
    val partyLastName: String? = null,
    val creditLimitAmount: String? = null,
    val batchCreditLimitAmount: String? = null,
    val batchCreditLimitUtilizationAmount: String? = null,
    val creditLimitUtilizationAmount: String? = null,
    val amountNextCycle: String? = null,
    val prepaymentSwitch: String? = null,
    val requestedDebitDate: String? = null,
    val debitDate: String? = null,
    val cardSuffix: String? = null,
    val prepaymentAmount: String? = null,
    val eventShowIndication: String? = null,
    val requestUpdateDate: String? = null,
    val cardNickName: String? = null,

    var isAnimationProgressBarDone: Boolean = false,
)
