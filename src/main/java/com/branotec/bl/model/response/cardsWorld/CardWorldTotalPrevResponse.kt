/*
 * Carries one nullable list of MonthList entries, read from the debitDateList key.
 */
package com.branotec.bl.model.response.cardsWorld

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardWorldTotalPrevResponse (

    @SerializedName("debitDateList") val debitDateList : ArrayList<MonthList>? = null
)
