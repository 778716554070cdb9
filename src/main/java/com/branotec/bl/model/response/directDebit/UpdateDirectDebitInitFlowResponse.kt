/*
 * Gson fills this direct-debit update init-flow reply from the named JSON keys; any missing key
 * leaves its part null, and linkageMethodCode fills LinkageMethodsObj.
 */
package com.branotec.bl.model.response.directDebit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateDirectDebitInitFlowResponse(

    @Expose
    @SerializedName("standingOrderTypes")
    val standingOrderTypes: StandingOrderTypes? = null,

    @Expose
    @SerializedName("standingOrderDetails")
    val standingOrderDetails: StandingOrderDetails? = null,

    @Expose
    @SerializedName("executingFrequencyCode")
    val executingFrequencyCode: ExecutingFrequencyCode? = null,

    @Expose
    @SerializedName("linkageMethodCode")
    val LinkageMethodsObj: LinkageMethodsObj? = null,

    )
