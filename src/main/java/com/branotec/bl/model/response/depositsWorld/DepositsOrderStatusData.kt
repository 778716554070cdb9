/*
 * Holds one deposit order's status as an immutable record whose fields are all optional, with
 * several values carried both raw and preformatted, such as executing date, value date and create
 * timezone. Only metadata is a var, so it can be replaced after construction.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.base.metadata.Metadata

/**
 * Every parameter has a default, so a no-argument instance is possible; depositPertainingCode is
 * the sole non-nullable field and falls back to -1 instead of null.
 */
data class DepositsOrderStatusData(
        var metadata: Metadata? = null,

        val variousChannelDescription: String? = null,
        val formattedExecutingDate: String? = null,
        val executingDate: String? = null,
        val createTimezone: Int? = null,
        val formattedCreateTimezone: String? = null,
        val eventNumber: Int? = null,
        val fullProductName: String? = null,
        val productFreeText: String? = null,
        val depositingAmount: String? = null,
        val depositPertainingCode: Int = -1,
        val activityTypeCode: Int? = null,
        val actionDescription: String? = null,
        val cancellationIndication: Int? = null,
        val valueDate: String? = null,
        val formattedValueDate: String? = null,
        val orderStatusDescription: String? = null,
        val messageCode: Int? = null,
        val referenceNumber: String? = null,
        val productNumber: Int? = null,
        val executingChannelTypeCode: Int? = null,
        val timeUnitCode: Int? = null,
        val cancellationStatusCode: Int? = null,
        val currencyCode: Int? = null
)
