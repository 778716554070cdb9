/*
 * Data class grouping deposit interest details: dates, formatted times, a list of step-two
 * interest entries, disclosure data, renewal and payment descriptions, plus metadata and messages,
 * built on BaseRestResponse.
 */
package com.branotec.bl.model.response.newDeposit

import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.base.metadata.Metadata
import com.branotec.bl.model.base.metadata.MetadataMessage

/**
 * Every property defaults to null except productRenewalIndication, which defaults to 0;
 * fullDisclosureData is the only var, so it alone can be reassigned after construction.
 */
data class DepositInterestResponse(
    val metadata: Metadata? = null,
    val validityDate: String? = null,
    val messages: MutableList<MetadataMessage>? = null,
    val depositInterestDataList: MutableList<DepositInterestDataListStep2>? = null,
    var fullDisclosureData: FullDisclosure? = null,
    val standingOrderAmount: String? = null,
    val currencyDescription: String? = null,
    val paymentDate: String? = null,
    val productRenewalIndication: Int? = 0,
    val requestedRenewalNumber: String? = null,
    val objectiveDate: String? = null,
    val formattedValidityDate: String? = null,
    val formattedExecutingTime: String? = null,
    val executingDate: String? = null,
    val eventNumber: String? = null,
    val referenceNumber: String? = null,
    val interestCreditingMethodDescription: String? = null,
    val periodUntilNextEvent: String? = null,
    val periodRangeDescription: String? = null,
    val interestPaymentDescription: String? = null,
) : BaseRestResponse()
