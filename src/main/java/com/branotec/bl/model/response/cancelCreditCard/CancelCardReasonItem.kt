/*
 * Holds one cancellation reason as a code with explanation and description texts, each of them
 * nullable.
 */
package com.branotec.bl.model.response.cancelCreditCard

data class CancelCardReasonItem(val cancellationReasonCode: String? = null,
                                val cancellationReasonExplanation: String? = null,
                                val cancellationReasonDescription: String? = null)
