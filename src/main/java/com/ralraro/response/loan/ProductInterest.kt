/*
 * Holds one interest record read by Gson, with each property bound to a capitalized JSON key.
 */
package com.ralraro.response.loan

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a missing key leaves its field null.
 */
data class ProductInterest(
    @SerializedName("InterestMinRate")
     var interestMinRate: Double? = null,
    @SerializedName("LoanMaxPeriod")
     var loanMaxPeriod: Int? = null,
    @SerializedName("LoanMinPeriod")
     var loanMinPeriod: Int? = null,
    @SerializedName("MaxInterestRate")
     var maxInterestRate: Double? = null,
    @SerializedName("RecordNumber")
    val recordNumber: Int? = null
)
