/*
 * Gson model that pairs a code with the list of FrequencyObj entries found under the JSON key
 * values.
 */
package com.branotec.bl.model.response.directDebit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ExecutingFrequencyCode(
    @SerializedName("code")
    @Expose
    val code: Int? = null,

    @SerializedName("values")
    @Expose
    val frequencies: List<FrequencyObj>? = null
)
