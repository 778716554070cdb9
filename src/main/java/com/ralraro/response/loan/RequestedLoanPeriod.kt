/*
 * Same shape as RequestedLoanAmount: one nullable string from key Required.
 */
package com.ralraro.response.loan

import com.google.gson.annotations.SerializedName

data class RequestedLoanPeriod(
   @SerializedName("Required")
   val required: String? = null
)
