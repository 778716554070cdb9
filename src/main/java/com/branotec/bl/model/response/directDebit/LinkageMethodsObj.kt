/*
 * Gson model that pairs a code with the list of LinkageMethod entries found under the JSON key
 * values.
 */
package com.branotec.bl.model.response.directDebit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LinkageMethodsObj(
    @SerializedName("code")
    @Expose
    var code: Int = 0,

    @SerializedName("values")
    @Expose
    val linkageMethods: List<LinkageMethod>? = null
)
