/*
 * Holds the values of a credit card redemption approval request as a Kotlin data class, so
 * equality, copy and toString come from its constructor properties, and every field has a default,
 * letting callers pass only the values that differ.
 */
package com.velvitra.api.network.model

/**
 * Numeric codes and flags are kept as strings, such as activityTypeCode "621", which matches the
 * calculation body's default. Nullable fields default to non-null text, except docId, the only
 * var, which starts null and can be set after construction.
 */
data class RedemptionCreditCardApprovalBody(val cardIssuingSpCode: String? = "",
                                       val creditCardSerialId: String? = "",
                                            val actionType: String = "SUBMIT",
                                            val activityTypeCode:String = "621",
                                            val actionTypeCode: String = "2",
                                            val issuerAuthorizationNumber: String? = "0",
                                            val cardSuffix: String? = "",
                                            val prepaymentReason: String = "0",
                                            val fullRepaymentInd: String = "0",
                                            val smsSendingSwitch: String = "0",
                                            val paymentCode: String = "1",
                                            val discountPercent: String = "",
                                            val feeDebitCode: String = "0",
                                            var docId: String ?= null,
                                            val commissionsTotalAmount: String = "",
                                            val repaymentAmt: String? = "")
