/*
 * Carries a deposit action's status: channel, product, amount, activity codes, cancellation
 * indication, order status and nested executing data. Every property has a default, so an instance
 * can be built with no arguments.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.base.metadata.Metadata
import com.branotec.bl.model.response.currencyExchange.ExecutingData

/**
 * Only metadata is var, so it can be replaced after construction, and executing, create-timezone
 * and value dates each come as raw and formatted pairs.
 */
data class DepositsChancelStatusRespone(
    var metadata: Metadata? = null,
    val variousChannelDescription: String? = null,
    val formattedExecutingDate: String? = null,
    val executingDate: String? = null,
    val createTimezone: Int? = null,
    val formattedCreateTimezone: String? = null,
    val eventNumber: Int? = null,
    val fullProductName: String? = null,
    val depositingAmount: Float? = null,
    val activityTypeCode: Int? = null,
    val actionDescription: String? = null,
    val cancellationIndication: Int? = null,
    val valueDate: String? = null,
    val formattedValueDate: String? = null,
    val orderStatusDescription: String? = null,
    val executingData: ExecutingData? = null
)
