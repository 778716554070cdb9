package com.velvitra.api.network.response.concentrationLimitCreditCardResponse

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The utilization answer: every card of the customer and the total credit limit shown in the
 * lobby's header. Parcelable, as it travels in the flow's "data" extra.
 */
@Parcelize
data class DataConcentrationLimit(
    var totalCreditLimitAmount: Float? = null,
    var cardsData: ArrayList<ConcentrationCardArrayListResponse> = ArrayList()
) : Parcelable
