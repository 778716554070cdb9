/*
 * Wraps a single nullable string read from the JSON key Required.
 */
package com.ralraro.response.loan

import com.google.gson.annotations.SerializedName

data class RequestedLoanAmount(
   @SerializedName("Required")
   val required: String? = null
)
