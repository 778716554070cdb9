/*
 * Parameters for a card-list request; every field is a string with a default, so calling the
 * constructor with no arguments yields a full set.
 */
package com.velvitra.api.network.model

data class RedemptionCreditCardsGetCardsRequestParams(
    val retrieveTypeCode: String = "byCustomerId",
    val operationalCompanyCode: String = "0",
    val cardIndicatorCode: String = "1",
    val interCardType: String = "0",
    val partyTypeRelation: String = "3",
    val cardStatusHapoalim: String = "3"

)
