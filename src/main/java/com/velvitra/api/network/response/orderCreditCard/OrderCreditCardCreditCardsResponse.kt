/*
 * Holds one credit card entry of an order-credit-card response as plain values, with no logic of
 * its own. Every field defaults to null, except a mutable flag that starts false, so an instance
 * can be built with no arguments and any absent value stays null.
 */
package com.velvitra.api.network.response.orderCreditCard

/**
 * Amounts, dates and codes are kept as nullable strings, so callers must check for null and parse
 * them. Because the flag is a var in the constructor, setting it changes this instance's equals,
 * hashCode and copy result.
 */
data class OrderCreditCardCreditCardsResponse(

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

         val  batchCreditLimitAmount: String? = null,

         val batchCreditLimitUtilizationAmount: String? = null,

        val creditLimitUtilizationAmount: String? = null,

         val amountNextCycle: String? = null,

         val prepaymentSwitch: String? = null,

         val requestedDebitDate: String? =null,

         val debitDate: String? = null,

         val cardSuffix: String? =null,

         val prepaymentAmount: String? = null,

         val eventShowIndication: String? =null,

         val requestUpdateDate: String? =null,

         val cardNickName: String? =null,
    var isAnimationProgressBarDone: Boolean = false
)
