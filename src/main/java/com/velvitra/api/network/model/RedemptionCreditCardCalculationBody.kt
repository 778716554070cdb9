/*
 * Holds the inputs of a credit card redemption calculation request, with an empty-string default
 * for every field except activityTypeCode and repaymentAmountRequired.
 */
package com.velvitra.api.network.model

/**
 * All fields are read-only and non-null except repaymentAmountRequired, a nullable var that starts
 * null and can be assigned after construction.
 */
data class RedemptionCreditCardCalculationBody(val cardIssuingSpCode: String = "",
                                               val creditCardSerialId: String = "",
                                               val activityTypeCode: String = "621",
                                               val cardSuffix: String = "",
                                               val partyFirstName: String = "",
                                               val partyLastName: String = "",
                                               val cardVendorProductName: String = "",
                                               var repaymentAmountRequired: String? = null)
