/*
 * Holds the attribute block of a new-deposit response, mapped from JSON by Gson through each
 * field's SerializedName key. Apart from the PDF link, which is a MetadataAttrs, every attribute
 * is an Indicator, covering amounts, periods, interest codes and descriptions, dates and free
 * text. Every field is a nullable var, so callers must null-check each one before reading it.
 */
package com.branotec.bl.model.response.openNewDepositResponse

import com.google.gson.annotations.SerializedName
import com.branotec.bl.model.base.MetadataAttrs

/**
 * As a data class, it derives equals, hashCode, toString and copy from all constructor fields.
 * Every parameter except periodRangeDescription defaults to null, so Kotlin code that builds an
 * instance must pass periodRangeDescription explicitly, even if only as null.
 */
data class Attributes(
    @SerializedName("pdfRestUrlMetadata")
    var pdfRestUrlMetadata: MetadataAttrs? = null,
    @SerializedName("standingOrderAmount")
    var standingOrderAmount: Indicator? = null,
    @SerializedName("minDepositAmount")
    var minDepositAmount: Indicator? = null,
    @SerializedName("maxStandingOrderAmount")
    var maxStandingOrderAmount: Indicator? = null,
    @SerializedName("depositingAmount")
    var depositingAmount: Indicator? = null,
    @SerializedName("minStandingOrderAmount")
    var minStandingOrderAmount: Indicator? = null,
    @SerializedName("periodUntilNextEvent")
    var periodUntilNextEvent: Indicator? = null,
    @SerializedName("periodRangeDescription")
    var periodRangeDescription: Indicator?,
    @SerializedName("productRenewalIndication")
    var productRenewalIndication: Indicator? = null,
    @SerializedName("requestedRenewalNumber")
    var requestedRenewalNumber: Indicator? = null,
    @SerializedName("interestCreditedMethodCode")
    var interestCreditedMethodCode: Indicator? = null,
    @SerializedName("interestPaymentCode")
    var interestPaymentCode: Indicator? = null,
    @SerializedName("interestCalculatingMethodDescription")
    var interestCalculatingMethodDescription: Indicator? = null,
    @SerializedName("interestCreditingMethodDescription")
    var interestCreditingMethodDescription: Indicator? = null,
    @SerializedName("interestPaymentDescription")
    var interestPaymentDescription: Indicator? = null,
    @SerializedName("interestCommentText")
    var interestCommentText: Indicator? = null,
    @SerializedName("fullProductName")
    var fullProductName: Indicator? = null,
    @SerializedName("currencyDescription")
    var currencyDescription: Indicator? = null,
    @SerializedName("validityDate")
    var validityDate: Indicator? = null,
    @SerializedName("paymentDate")
    var paymentDate: Indicator? = null,
    @SerializedName("nextExitDate")
    var nextExitDate: Indicator? = null,
    @SerializedName("productFreeText")
    var productFreeText: Indicator? = null,

    )
