/*
 * Nested ranges result that holds goals from the RWso2Goals key plus nullable minimum and maximum
 * amounts.
 */
package com.ralraro.response.loan

import com.google.gson.annotations.SerializedName

data class RangesWso2Output(
   @SerializedName("RWso2Goals")
   var goals: Goals? = null,
   @SerializedName("MaxAmount")
   var maxAmount: Double? = null,
   @SerializedName("MinAmount")
   var minAmount: Double? = null,
)
