/*
 * Maps the Gson-parsed JSON that opens the create-direct-debit flow, giving the allowed amount
 * range, the payment count, the default day and start month, and the frequency and linkage
 * options.
 */
package com.branotec.bl.model.response.directDebit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreateDirectDebitInitFlowResponse(
    @Expose
    @SerializedName("minStandingOrderAmount")
    val minAmount: Int = 0,
    @Expose
    @SerializedName("maxStandingOrderAmount")
    val maxAmount: Int = 0,
    @Expose
    @SerializedName("paymentsNumber")
    val minPaymentsNumber: Int = 0,
    @Expose
    @SerializedName("debitDayInMonth")
    val defaultDayInMonth: Int = 0,
    @Expose
    @SerializedName("startMonth")
    val defaultMonthYear: Int = 0,
    @Expose
    @SerializedName("executingFrequencyCode")
    val executingFrequenciesList: ExecutingFrequencyCode? = null,
    @Expose
    @SerializedName("linkageMethodCode")
    val linkageMethodsObj: LinkageMethodsObj? = null
)
