/*
 * Holds one card offer's ids, two captions, an attachment, nested CardFees, lists of strengths and
 * extra information, a club code and a credit limit, all nullable.
 */
package com.velvitra.api.network.response.orderCreditCard

data class CardDetails(
    val productOfferId: String? = null,
    val cardId: String? = null,
    val cardCaptionOne: String? = null,
    val cardCaptionTwo: String? = null,
    val attachmentCardDoc: String? = null,
    val cardFees: CardFees? = null,
    val strengths: ArrayList<String>? = null,
    val additionalInformation: ArrayList<String>? = null,
    val clubCode: String? = null,
    val creditLimitAmount: String? = null
)
