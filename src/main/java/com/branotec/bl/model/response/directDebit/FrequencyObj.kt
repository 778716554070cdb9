/*
 * Gson model for one frequency option; code stays 0 and the description stays null when the JSON
 * leaves them out.
 */
package com.branotec.bl.model.response.directDebit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FrequencyObj(
    @SerializedName("executingFrequencyCode")
    @Expose
    var code: Int = 0,

    @SerializedName("executingFrequencyDescription")
    @Expose
    val productLabel: String? = null
)
