/*
 * Groups event, status and signer-count fields and a signer list into a BaseFlowResponse; every
 * field is optional and defaults to null.
 */
package com.branotec.bl.model.response.signDocuments.step1Service2

import com.branotec.bl.model.base.BaseFlowResponse

data class GetSignerAggregationListResponse(
    val signersQuantity: Int? = null,
    val eventTypeCode: Int? = null,
    val systemCode: Int? = null,
    val channelSignersQuantity: Int? = null,
    val requiredSignersQuantity: Int? = null,
    val eventDescription: String? = null,
    val eventStatusDescription: String? = null,
    val eventStatusCode: Int? = null,
    val originalSystemEventId: String? = null,
    val channelRequiredSignersQuantity: Int? = null,
    val signer: List<SignerItem?>? = null
): BaseFlowResponse()
