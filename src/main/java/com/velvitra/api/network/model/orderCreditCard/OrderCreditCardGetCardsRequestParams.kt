/*
 * Holds six non-null string parameters, all defaulted, so instances need no arguments and callers
 * override single fields by name.
 */
package com.velvitra.api.network.model.orderCreditCard

data class OrderCreditCardGetCardsRequestParams(
    val retrieveTypeCode: String = "byCustomerId",
    val operationalCompanyCode: String = "0",
    val cardIndicatorCode: String = "1",
    val interCardType: String = "0",
    val partyTypeRelation: String = "3",
    val cardStatusHapoalim: String = "3"
)
