/*
 * Wraps a nullable list of NonBankCard entries together with a display switch that is kept as a
 * raw string.
 */
package com.branotec.bl.model.response.cardsWorld

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardWorldNonBankCardResponse (

    @SerializedName("additionalDetailsDisplaySwitch") val additionalDetailsDisplaySwitch : String? = null,
    @SerializedName("cards") val cards : ArrayList<NonBankCard>? = null
)
