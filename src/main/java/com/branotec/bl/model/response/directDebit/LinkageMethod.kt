/*
 * Gson model for one linkage method option; unlike the other fields, selected has no
 * SerializedName or Expose annotation and starts as false.
 */
package com.branotec.bl.model.response.directDebit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LinkageMethod(
    @SerializedName("linkageMethodCode")
    @Expose
    var code: Int = 0,

    @SerializedName("linkageMethodDescription")
    @Expose
    val linkageMethodLabel: String? = null,

    var selected: Boolean = false
)
