/*
 * Holds one entry that explains an amount: a numeric message code, its description and a switch
 * value.
 */
package com.branotec.bl.model.response.transfers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AmountExplanationItem(

        @Expose
        @SerializedName("bankFromBnhpGroupSwitch")
        val bankFromBnhpGroupSwitch: Int? = null,

        @Expose
        @SerializedName("messageCode")
        val messageCode: Int? = null,

        @Expose
        @SerializedName("messageDescription")
        val messageDescription: String? = null
)
