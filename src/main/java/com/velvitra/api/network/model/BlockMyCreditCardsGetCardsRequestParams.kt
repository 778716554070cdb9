/*
 * Card lookup parameters with a default for every field, so a no-argument instance carries all six
 * codes and copy can change single fields.
 */
package com.velvitra.api.network.model

data class BlockMyCreditCardsGetCardsRequestParams(
    val retrieveTypeCode: String = "byCustomerId",
    val operationalCompanyCode: String = "0",
    val cardIndicatorCode: String = "1,2",
    val cardUsageType: String = "3",
    val interCardType: String = "0",
    val partyTypeRelation: String = "1"
)
