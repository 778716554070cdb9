/*
 * Carries a Gson-mapped list of withdrawal request details on top of BaseRestResponse. The list
 * and each of its items may be null.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import com.google.gson.annotations.SerializedName
import com.branotec.bl.model.base.BaseRestResponse
import java.util.ArrayList

data class WithdrawalResponse(
    @SerializedName("withdrawlRequestDetailsList")
    val withdrawlRequestDetailsList: ArrayList<WithdrawalRequestDetailsItem?>? = null
) : BaseRestResponse()
