/*
 * Wraps exactly one Card, the only property here declared non-null with no default.
 */
package com.branotec.bl.model.response.cardsWorld

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardWorldTransactionResponse (
        @SerializedName("card") val card : Card
)
